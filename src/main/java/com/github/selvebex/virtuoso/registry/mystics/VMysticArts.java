/*
 * Registers sixteen mystic arts as skills under the virtuoso namespace, in the custom skill
 * registry that SkillAPI exposes. The register is created first, and each art is then added by a
 * constructor reference. Calling register attaches everything to the mod event bus, so the art
 * instances are created during the registry event. The typed RegistryObject fields let other code
 * reach a specific art class after that event.
 */
package com.github.selvebex.virtuoso.registry.mystics;

import com.github.selvebex.virtuoso.ability.art.masteryart.LightPingArt;
import com.github.selvebex.virtuoso.ability.art.skillart.DimensionalArt;
import com.github.selvebex.virtuoso.ability.art.skillart.JudgeArt;
import com.github.selvebex.virtuoso.ability.art.skillart.PurePunchArt;
import com.github.selvebex.virtuoso.ability.art.skillart.SpatialRendArt;
import com.github.selvebex.virtuoso.ability.art.spellart.BeaconArt;
import com.github.selvebex.virtuoso.ability.art.spellart.CompressArt;
import com.github.selvebex.virtuoso.ability.art.spellart.LimitArt;
import com.github.selvebex.virtuoso.ability.art.spellart.MysticFlameArt;
import com.github.selvebex.virtuoso.ability.art.spellart.MysticLanceArt;
import com.github.selvebex.virtuoso.ability.art.spellart.MysticTrapArt;
import com.github.selvebex.virtuoso.ability.art.spellart.MysticWaterArt;
import com.github.selvebex.virtuoso.ability.art.spellart.ObscureArt;
import com.github.selvebex.virtuoso.ability.art.spellart.RendArt;
import com.github.selvebex.virtuoso.ability.art.spellart.ShadeArt;
import com.github.selvebex.virtuoso.ability.art.spellart.TagArt;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class VMysticArts {

    /**
     * Keyed by SkillAPI.getSkillRegistryKey instead of a vanilla Forge registry, so these entries
     * go into the registry that holds ManasSkill types. It is declared before the entries because
     * static fields initialize in order, and a null register would fail at the first entry.
     */
    public static DeferredRegister<ManasSkill> skillRegistry = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "virtuoso");

    /**
     * Named register here, where the other registry classes use init. It must be called with the
     * mod event bus during mod setup, or the arts never register.
     */
    public static void register(IEventBus modEventBus){
        skillRegistry.register(modEventBus);
    }

    /**
     * Each register call only stores the constructor reference; the art object is built when the
     * registry event fires, and the field holds it from then on.
     */
    public final static RegistryObject<MysticFlameArt> MYSTIC_FLAME = skillRegistry.register("mystic_flame",
            MysticFlameArt::new);

    public final static RegistryObject<MysticTrapArt> MYSTIC_TRAP = skillRegistry.register("mystic_trap",
            MysticTrapArt::new);

    public final static RegistryObject<MysticWaterArt> MYSTIC_WATER = skillRegistry.register("mystic_water",
            MysticWaterArt::new);

    /**
     * The registry id is thunder_lance while the field says MYSTIC_LANCE; the id, not the field
     * name, identifies this skill in the registry, so renaming the field leaves the id unchanged.
     */
    public final static RegistryObject<MysticLanceArt> MYSTIC_LANCE = skillRegistry.register("thunder_lance",
            MysticLanceArt::new);

    public final static RegistryObject<RendArt> REND = skillRegistry.register("rend",
            RendArt::new);

    public static final RegistryObject<BeaconArt> BEACON = skillRegistry.register("beacon",
            BeaconArt::new);

    public static final RegistryObject<ShadeArt> SHADE = skillRegistry.register("shade",
            ShadeArt::new);

    public static final RegistryObject<LimitArt> LIMIT = skillRegistry.register("limit",
            LimitArt::new);

    public static final RegistryObject<TagArt> TAG = skillRegistry.register("tag",
            TagArt::new);

    public static final RegistryObject<ObscureArt> OBSCURE = skillRegistry.register("obscure",
            ObscureArt::new);

    public static final RegistryObject<CompressArt> COMPRESS = skillRegistry.register("compress",
            CompressArt::new);

    public static final RegistryObject<LightPingArt> LIGHT_PING = skillRegistry.register("light_ping",
            LightPingArt::new);

    public static final RegistryObject<PurePunchArt> PURE_PUNCH = skillRegistry.register("pure_punch",
            PurePunchArt::new);

    public static final RegistryObject<DimensionalArt> DIMENSIONAL = skillRegistry.register("dimensional",
            DimensionalArt::new);

    public static final RegistryObject<JudgeArt> JUDGE = skillRegistry.register("judge",
            JudgeArt::new);

    public static final RegistryObject<SpatialRendArt> SPATIAL_REND = skillRegistry.register("spatial_rend",
            SpatialRendArt::new);
}
