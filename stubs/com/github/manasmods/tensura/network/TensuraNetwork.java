// Stand-in for Tensura's TensuraNetwork: Tensura's channel, carrying the visual-effect requests this mod sends.
package com.github.manasmods.tensura.network;

import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class TensuraNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("tensura", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    /**
     * This stub registers only the effect-request packet, as index 0; Tensura's real channel
     * registers many more.
     */
    public static void register() {
        INSTANCE.messageBuilder(RequestFxSpawningPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(RequestFxSpawningPacket::new).encoder(RequestFxSpawningPacket::toBytes).consumerMainThread(RequestFxSpawningPacket::handle).add();
    }
}
