// Stand-in for Tensura's UniqueSkills: the unique skills this mod reads, registered as plain skills.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.unique.AntiSkill;
import com.github.manasmods.tensura.ability.skill.unique.CookSkill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class UniqueSkills {
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");

    public static final RegistryObject<AntiSkill> ANTI_SKILL = REGISTRY.register("anti_skill", AntiSkill::new);
    public static final RegistryObject<Skill> BEWILDER = skill("bewilder");
    public static final RegistryObject<Skill> COMMANDER = skill("commander");
    public static final RegistryObject<CookSkill> COOK = REGISTRY.register("cook", CookSkill::new);
    public static final RegistryObject<Skill> CREATOR = skill("creator");
    public static final RegistryObject<Skill> ENGORGER = skill("engorger");
    public static final RegistryObject<Skill> FALSIFIER = skill("falsifier");
    public static final RegistryObject<Skill> FUSIONIST = skill("fusionist");
    public static final RegistryObject<Skill> GOURMET = skill("gourmet");
    public static final RegistryObject<Skill> GREAT_SAGE = skill("great_sage");
    public static final RegistryObject<Skill> GUARDIAN = skill("guardian");
    public static final RegistryObject<Skill> INFINITY_PRISON = skill("infinity_prison");
    public static final RegistryObject<Skill> LUST = skill("lust");
    public static final RegistryObject<Skill> MARTIAL_MASTER = skill("martial_master");
    public static final RegistryObject<Skill> MATHEMATICIAN = skill("mathematician");
    public static final RegistryObject<Skill> MURDERER = skill("murderer");
    public static final RegistryObject<Skill> MUSICIAN = skill("musician");
    public static final RegistryObject<Skill> OBSERVER = skill("observer");
    public static final RegistryObject<Skill> OPPRESSOR = skill("oppressor");
    public static final RegistryObject<Skill> REAPER = skill("reaper");
    public static final RegistryObject<Skill> SEER = skill("seer");
    public static final RegistryObject<Skill> SHADOW_STRIKER = skill("shadow_striker");
    public static final RegistryObject<Skill> SLOTH = skill("sloth");
    public static final RegistryObject<Skill> SNIPER = skill("sniper");
    public static final RegistryObject<Skill> THROWER = skill("thrower");
    public static final RegistryObject<Skill> TUNER = skill("tuner");
    public static final RegistryObject<Skill> UNYIELDING = skill("unyielding");
    public static final RegistryObject<Skill> WRATH = skill("wrath");

    private static RegistryObject<Skill> skill(String name) {
        return REGISTRY.register(name, () -> new Skill(Skill.SkillType.UNIQUE));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
