/*
 * Creates a Forge deferred register for ManasSkill entries in the "virtuoso" namespace, keyed by
 * the skill registry key that SkillAPI supplies, and queues one entry per unique skill, each
 * pairing a registry path with a constructor reference. Static fields initialize in declaration
 * order when the class is first touched, so calling register triggers them and every entry is
 * queued before the register is attached to the mod event bus. Each RegistryObject resolves to the
 * built skill only after Forge fires its registry event.
 */
package com.github.selvebex.virtuoso.registry.skill;

import com.github.selvebex.virtuoso.ability.skill.unique.ApathySkill;
import com.github.selvebex.virtuoso.ability.skill.unique.DualitySkill;
import com.github.selvebex.virtuoso.ability.skill.unique.EndingSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.FaeruneSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.GloriousSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.HandlerSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.LemegetonSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.LonelySkill;
import com.github.selvebex.virtuoso.ability.skill.unique.LusterSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.MercifulSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.ModifierSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.OperatorSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.PathSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.PunisherSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.RobotnicSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.RootSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.SaviourSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.SoulShrineSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.SpinSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.ThinkerSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.TraitorSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.TuskSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.WonderSkill;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class VUniqueSkills {
    /**
     * Must stay declared above the RegistryObject fields, because static initializers run top to
     * bottom and a field moved above it would call register on a null reference during class
     * initialization.
     */
    public static DeferredRegister<ManasSkill> skillRegistry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "virtuoso");
    /**
     * Call once during mod construction, since Forge's DeferredRegister rejects new entries after
     * its registry event has fired; class initialization of the fields below has already queued
     * every entry by the time this body runs.
     */
    public static void register(IEventBus modEventBus) {skillRegistry.register(modEventBus);}

    /**
     * Each constructor reference is a supplier that Forge invokes at registration time, so no
     * skill object exists when these fields are assigned and get() on a handle fails before then;
     * ids become "virtuoso:" plus the path, e.g. "virtuoso:saviour", and each path must be unique
     * within this register.
     */
    public static final RegistryObject<SaviourSkill> SAVIOUR = skillRegistry.register("saviour", SaviourSkill::new);
    public static final RegistryObject<TraitorSkill> TRAITOR = skillRegistry.register("traitor", TraitorSkill::new);
    public static final RegistryObject<PunisherSkill> PUNISHER = skillRegistry.register("punisher", PunisherSkill::new);
    public static final RegistryObject<LemegetonSkill> LEMEGETON = skillRegistry.register("lemegeton", LemegetonSkill::new);
    public static final RegistryObject<ThinkerSkill> THINKER = skillRegistry.register("thinker", ThinkerSkill::new);
    public static final RegistryObject<DualitySkill> DUALITY = skillRegistry.register("duality", DualitySkill::new);
    public static final RegistryObject<GloriousSkill> GLORIOUS = skillRegistry.register("glorious", GloriousSkill::new);
    public static final RegistryObject<SpinSkill> SPIN = skillRegistry.register("spin", SpinSkill::new);
    public static final RegistryObject<PathSkill> PATH = skillRegistry.register("path", PathSkill::new);
    public static final RegistryObject<LonelySkill> LONELY = skillRegistry.register("lonely", LonelySkill::new);
    public static final RegistryObject<LusterSkill> LUSTER = skillRegistry.register("luster", LusterSkill::new);
    public static final RegistryObject<MercifulSkill> MERCIFUL = skillRegistry.register("merciful", MercifulSkill::new);
    public static final RegistryObject<FaeruneSkill> FAERUNE = skillRegistry.register("faerune", FaeruneSkill::new);
    public static final RegistryObject<WonderSkill> WONDER = skillRegistry.register("wonder", WonderSkill::new);
    public static final RegistryObject<ModifierSkill> MODIFIER = skillRegistry.register("modifier", ModifierSkill::new);
    public static final RegistryObject<HandlerSkill> HANDLER = skillRegistry.register("handler", HandlerSkill::new);
    /**
     * The string, not the field name, forms the id, so config lists that DefUtils matches by
     * ResourceLocation must name this skill as "virtuoso:tusk_1".
     */
    public static final RegistryObject<TuskSkill> TUSK_1 = skillRegistry.register("tusk_1", TuskSkill::new);
    public static final RegistryObject<SoulShrineSkill> SOUL_SHRINE = skillRegistry.register("soul_shrine", SoulShrineSkill::new);
    public static final RegistryObject<RootSkill> ROOT = skillRegistry.register("root", RootSkill::new);
    public static final RegistryObject<OperatorSkill> OPERATOR = skillRegistry.register("operator",OperatorSkill::new);
    public static final RegistryObject<ApathySkill> APATHY = skillRegistry.register("apathy",ApathySkill::new);
    public static final RegistryObject<EndingSkill> ENDING = skillRegistry.register("ending",EndingSkill::new);
    public static final RegistryObject<RobotnicSkill> ROBOTNIC = skillRegistry.register("robotnic", RobotnicSkill::new);
}
