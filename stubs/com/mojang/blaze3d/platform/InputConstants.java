// Stand-in for Minecraft's InputConstants: only the members this mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
}
