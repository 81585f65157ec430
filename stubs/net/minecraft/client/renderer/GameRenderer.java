// Stand-in for Minecraft's GameRenderer: the shaders the screens name; drawing does nothing.
package net.minecraft.client.renderer;

public class GameRenderer {
    /** getPositionTexShader */
    public static ShaderInstance m_172817_() {
        // Null here; vanilla returns the loaded position-texture shader.
        return null;
    }
}
