// Stand-in for Tensura's ChargedLayer: only the members this mod calls.
package com.github.manasmods.tensura.entity.client.layer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class ChargedLayer {
    /** The charging layer drawn over a humanoid's arm; drawing does nothing here. */
    public static class HumanoidArm {
        /** The texture drawn while the entity charges; none, as nothing is drawn. */
        public ResourceLocation getChargingTexture(LivingEntity entity) {
            return null;
        }
    }
}
