// Stand-in for Tensura's PrayingPathBlockEntity: what a spirit of an element grants its chosen one: the
// element's spiritual magic up to the spirit's level, and the element's manipulation skill.
package com.github.manasmods.tensura.block.entity;

import java.util.List;
import java.util.Map;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.RegistryObject;

public class PrayingPathBlockEntity {
    private static final Map<MagicElemental, List<RegistryObject<SpiritualMagic>>> MAGIC = Map.of(
            MagicElemental.FIRE, List.of(SpiritualMagics.HELLFIRE),
            MagicElemental.WATER, List.of(SpiritualMagics.WATER_CUTTER),
            MagicElemental.WIND, List.of(SpiritualMagics.SWIPE, SpiritualMagics.LIGHTNING_LANCE),
            MagicElemental.SPACE, List.of(SpiritualMagics.SPACE, SpiritualMagics.TELEPORT, SpiritualMagics.SHRINK),
            MagicElemental.LIGHT, List.of(SpiritualMagics.LIGHT),
            MagicElemental.DARKNESS, List.of(SpiritualMagics.DARKNESS, SpiritualMagics.SHADOW_BIND));
    private static final Map<MagicElemental, RegistryObject<Skill>> MANIPULATION = Map.of(
            MagicElemental.EARTH, ExtraSkills.EARTH_MANIPULATION,
            MagicElemental.FIRE, ExtraSkills.FLAME_MANIPULATION,
            MagicElemental.SPACE, ExtraSkills.SPATIAL_MANIPULATION,
            MagicElemental.WATER, ExtraSkills.WATER_MANIPULATION,
            MagicElemental.WIND, ExtraSkills.WIND_MANIPULATION);

    /** Teaches the player the element's spiritual magic of the level and below. */
    public static void grantSpiritMagic(Player player, MagicElemental elemental, SpiritualMagic.SpiritLevel level) {
        for (RegistryObject<SpiritualMagic> magic : MAGIC.getOrDefault(elemental, List.of())) {
            if (magic.get().getLevel().getId() <= level.getId()) SkillUtils.learnSkill(player, magic.get());
        }
    }

    /** Teaches the player the element's manipulation, if the element has one. */
    public static void grantManipulation(Player player, MagicElemental elemental) {
        RegistryObject<Skill> manipulation = MANIPULATION.get(elemental);
        if (manipulation != null) SkillUtils.learnSkill(player, manipulation.get());
    }
}
