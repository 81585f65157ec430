// Stand-in for Minecraft's ShaderInstance: a shader, which draws nothing here.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
