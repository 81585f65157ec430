// Stand-in for Tensura's SpiritualMagics: the spiritual magic this mod reads, each granted by a spirit of its level.
package com.github.manasmods.tensura.registry.magic;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic.SpiritLevel;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SpiritualMagics {
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");

    public static final RegistryObject<SpiritualMagic> DARKNESS = magic("darkness", SpiritLevel.LESSER);
    public static final RegistryObject<SpiritualMagic> HELLFIRE = magic("hellfire", SpiritLevel.GREATER);
    public static final RegistryObject<SpiritualMagic> LIGHT = magic("light", SpiritLevel.LESSER);
    public static final RegistryObject<SpiritualMagic> LIGHTNING_LANCE = magic("lightning_lance", SpiritLevel.GREATER);
    public static final RegistryObject<SpiritualMagic> SHADOW_BIND = magic("shadow_bind", SpiritLevel.MEDIUM);
    public static final RegistryObject<SpiritualMagic> SHRINK = magic("shrink", SpiritLevel.GREATER);
    public static final RegistryObject<SpiritualMagic> SPACE = magic("space", SpiritLevel.LESSER);
    public static final RegistryObject<SpiritualMagic> SWIPE = magic("swipe", SpiritLevel.LESSER);
    public static final RegistryObject<SpiritualMagic> TELEPORT = magic("teleport", SpiritLevel.MEDIUM);
    public static final RegistryObject<SpiritualMagic> WATER_CUTTER = magic("water_cutter", SpiritLevel.MEDIUM);

    private static RegistryObject<SpiritualMagic> magic(String name, SpiritLevel level) {
        return REGISTRY.register(name, () -> new SpiritualMagic(level));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
