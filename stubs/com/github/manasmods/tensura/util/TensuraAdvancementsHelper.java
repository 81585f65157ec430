// Stand-in for Tensura's TensuraAdvancementsHelper: awards advancements by id.
package com.github.manasmods.tensura.util;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class TensuraAdvancementsHelper {
    /** Awards the player the server's advancement of that id; nothing when the server has none. */
    public static void grant(ServerPlayer player, ResourceLocation id) {
        Advancement advancement = player.m_20194_() == null ? null : player.m_20194_().m_129889_().m_136041_(id);
        if (advancement != null) player.m_8960_().m_135988_(advancement, "tensura");
    }

    public static class Advancements {
        public static final ResourceLocation ELEMENTALIST = new ResourceLocation("tensura", "elementalist");
        public static final ResourceLocation HIGHER_FORM = new ResourceLocation("tensura", "higher_form");
    }
}
