// Stand-in for Tensura's TensuraTags: the Tensura tags this mod checks (their values come from the tag data).
package com.github.manasmods.tensura.data;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class TensuraTags {
    public static class Blocks {
        /** Blocks a skill may not take. */
        public static final TagKey<Block> SKILL_UNOBTAINABLE = TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), new ResourceLocation("tensura", "skill_unobtainable"));
    }

    public static class EntityTypes {
        /** Entities whose skills cannot be plundered. */
        public static final TagKey<EntityType<?>> NO_SKILL_PLUNDER = TagKey.m_203882_(ForgeRegistries.ENTITY_TYPES.getRegistryKey(), new ResourceLocation("tensura", "no_skill_plunder"));
    }
}
