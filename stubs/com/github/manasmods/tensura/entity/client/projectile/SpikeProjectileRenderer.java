// Stand-in for Tensura's SpikeProjectileRenderer: draws a projectile, which does nothing here.
package com.github.manasmods.tensura.entity.client.projectile;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class SpikeProjectileRenderer<T extends Entity> extends EntityRenderer<T> {
    public SpikeProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
