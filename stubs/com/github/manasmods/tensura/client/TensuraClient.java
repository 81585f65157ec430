// Stand-in for Tensura's TensuraClient: the client-side checks this mod calls.
package com.github.manasmods.tensura.client;

import net.minecraft.client.Minecraft;

public class TensuraClient {
    /** Whether the client's player holds the shift key down. */
    public static boolean shiftDown() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91074_ != null && minecraft.f_91074_.m_6144_();
    }
}
