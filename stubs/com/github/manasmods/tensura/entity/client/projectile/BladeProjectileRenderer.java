// Stand-in for Tensura's BladeProjectileRenderer: draws a projectile, which does nothing here.
package com.github.manasmods.tensura.entity.client.projectile;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class BladeProjectileRenderer<T extends Entity> extends EntityRenderer<T> {
    public BladeProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
