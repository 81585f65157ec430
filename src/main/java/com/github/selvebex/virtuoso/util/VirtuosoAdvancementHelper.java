/*
 * Looks up an advancement by id through the server reachable from a player's or a level's world,
 * and keeps the ids of the mod's two advancements.
 */
package com.github.selvebex.virtuoso.util;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class VirtuosoAdvancementHelper {

    @Nullable
    public static Advancement getAdvancement(Player player, ResourceLocation resLoc) {
        // Delegates to the Level overload using the player's world.
        return getAdvancement(player.f_19853_, resLoc);
    }

    @Nullable
    public static Advancement getAdvancement(Level world, ResourceLocation resLoc) {
        // Goes from the level to its server's advancement list and may return null, as the
        // annotation marks.
        return world.m_7654_().m_129889_().m_136041_(resLoc);
    }

    /**
     * Id constants under the virtuoso namespace, meant to be passed to getAdvancement.
     */
    public static class Advancements {
        public static final ResourceLocation FRAGMENT_AKASHA = new ResourceLocation("virtuoso", "fragment_akasha");

        public static final ResourceLocation AKASHIC_RECORD = new ResourceLocation("virtuoso", "akashic_record");


    }

}
