// Stand-in for ManasCore's SkillAPI: the skill registry and an entity's skill storage.
package com.github.manasmods.manascore.api.skills;

import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.skill.SkillRegistry;
import com.github.manasmods.manascore.skill.SkillStorageCapability;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.IForgeRegistry;

public final class SkillAPI {
    public static IForgeRegistry<ManasSkill> getSkillRegistry() {
        return SkillRegistry.REGISTRY.get();
    }

    public static ResourceKey<Registry<ManasSkill>> getSkillRegistryKey() {
        return SkillRegistry.KEY;
    }

    /** The entity's skills; an entity without the capability gets an empty storage that keeps nothing. */
    public static SkillStorage getSkillsFrom(Entity entity) {
        return entity.getCapability(SkillStorageCapability.CAPABILITY).orElseGet(() -> new SkillStorageCapability(null));
    }
}
