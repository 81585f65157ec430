// Stand-in for Minecraft's RenderSystem: drawing state, which does nothing here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * These do nothing here; Minecraft's RenderSystem stores each as drawing state.
 */
public class RenderSystem {
    /** setShader */
    public static void m_157427_(Supplier<ShaderInstance> shader) {
    }

    /** setShaderColor */
    public static void m_157429_(float red, float green, float blue, float alpha) {
    }

    /** setShaderTexture */
    public static void m_157456_(int unit, ResourceLocation texture) {
    }
}
