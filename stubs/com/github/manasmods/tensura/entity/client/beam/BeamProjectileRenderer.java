// Stand-in for Tensura's BeamProjectileRenderer: draws a projectile, which does nothing here.
package com.github.manasmods.tensura.entity.client.beam;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class BeamProjectileRenderer<T extends Entity> extends EntityRenderer<T> {
    public BeamProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
