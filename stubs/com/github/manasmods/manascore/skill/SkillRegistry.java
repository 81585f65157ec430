// Stand-in for ManasCore's SkillRegistry: the registry every skill is registered into.
package com.github.manasmods.manascore.skill;

import java.util.function.Supplier;

import com.github.manasmods.manascore.api.skills.ManasSkill;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

public class SkillRegistry {
    public static final ResourceKey<Registry<ManasSkill>> KEY = ResourceKey.m_135788_(new ResourceLocation("manascore", "skills"));
    private static final ForgeRegistry<ManasSkill> SKILLS = new ForgeRegistry<>(KEY);
    public static final Supplier<IForgeRegistry<ManasSkill>> REGISTRY = () -> SKILLS;
}
