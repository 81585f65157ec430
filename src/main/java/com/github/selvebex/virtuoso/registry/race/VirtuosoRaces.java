/*
 * Adds the mod's Magi and Crusader races to the race registry supplied by the tensura library. The
 * class annotation lets Forge subscribe the static handler to the mod event bus, so no manual
 * register call is needed. The ResourceLocation constants create no entries themselves. They
 * repeat the paths passed to the helper so other code can refer to a race by id, and the two lists
 * must be kept in step by hand.
 */
package com.github.selvebex.virtuoso.registry.race;

import com.github.selvebex.virtuoso.race.crusader.CommanderRace;
import com.github.selvebex.virtuoso.race.crusader.CrusaderRace;
import com.github.selvebex.virtuoso.race.crusader.EmperorRace;
import com.github.selvebex.virtuoso.race.crusader.GeneralRace;
import com.github.selvebex.virtuoso.race.crusader.PaladinRace;
import com.github.selvebex.virtuoso.race.crusader.SquireRace;
import com.github.selvebex.virtuoso.race.crusader.TriumvirateRace;
import com.github.selvebex.virtuoso.race.magi.ScholarRace;
import com.github.selvebex.virtuoso.race.magi.hermit.ApostleRace;
import com.github.selvebex.virtuoso.race.magi.hermit.DiscipleRace;
import com.github.selvebex.virtuoso.race.magi.hermit.HermitRace;
import com.github.selvebex.virtuoso.race.magi.hermit.SolomonRace;
import com.github.selvebex.virtuoso.race.magi.hermit.SorcererRace;
import com.github.selvebex.virtuoso.race.magi.wanderer.ContractorRace;
import com.github.selvebex.virtuoso.race.magi.wanderer.EnforcerRace;
import com.github.selvebex.virtuoso.race.magi.wanderer.MyrddinRace;
import com.github.selvebex.virtuoso.race.magi.wanderer.TricksterRace;
import com.github.selvebex.virtuoso.race.magi.wanderer.WandererRace;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "virtuoso", bus = Mod.EventBusSubscriber.Bus.MOD)
public class VirtuosoRaces {
    /**
     * The path must equal the name given to helper.register for the same race. A mismatch yields a
     * location that points at no registered race.
     */
    public static final ResourceLocation SOLOMON = new ResourceLocation("virtuoso", "solomon");
    public static final ResourceLocation HERMIT = new ResourceLocation("virtuoso", "hermit");
    public static final ResourceLocation WANDERER = new ResourceLocation("virtuoso", "wanderer");
    public static final ResourceLocation SCHOLAR = new ResourceLocation("virtuoso", "scholar");
    public static final ResourceLocation TRICKSTER = new ResourceLocation("virtuoso", "trickster");
    public static final ResourceLocation ENFORCER = new ResourceLocation("virtuoso", "enforcer");
    public static final ResourceLocation APOSTLE = new ResourceLocation("virtuoso", "apostle");
    public static final ResourceLocation DISCIPLE = new ResourceLocation("virtuoso", "disciple");
    public static final ResourceLocation MYRDDIN = new ResourceLocation("virtuoso", "myrddin");
    public static final ResourceLocation CONTRACTOR = new ResourceLocation("virtuoso", "contractor");
    public static final ResourceLocation SORCERER = new ResourceLocation("virtuoso", "sorcerer");


    /**
     * Crusader ids, matching the second block of registrations in the handler.
     */
    public static final ResourceLocation SQUIRE = new ResourceLocation("virtuoso", "squire");
    public static final ResourceLocation CRUSADER = new ResourceLocation("virtuoso", "crusader");
    public static final ResourceLocation PALADIN = new ResourceLocation("virtuoso", "paladin");
    public static final ResourceLocation GENERAL = new ResourceLocation("virtuoso", "general");
    public static final ResourceLocation COMMANDER = new ResourceLocation("virtuoso", "commander");
    public static final ResourceLocation TRIUMVIRATE = new ResourceLocation("virtuoso", "triumvirate");
    public static final ResourceLocation EMPEROR = new ResourceLocation("virtuoso", "emperor");


    /**
     * RegisterEvent fires once for each registry, and event.register runs its callback only for
     * the event whose key matches. The races are therefore added only while the race registry is
     * being filled.
     */
    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // The race registry must already exist when this event fires, because its key is read from
        // it here. Otherwise there is no key to match the event against.
        event.register(TensuraRaces.RACE_REGISTRY.get().getRegistryKey(), helper -> {

            //Magi
            helper.register("solomon", new SolomonRace());
            helper.register("hermit", new HermitRace());
            helper.register("wanderer", new WandererRace());
            helper.register("scholar", new ScholarRace());
            helper.register("trickster", new TricksterRace());
            helper.register("enforcer", new EnforcerRace());
            helper.register("apostle", new ApostleRace());
            helper.register("disciple", new DiscipleRace());
            helper.register("myrddin", new MyrddinRace());
            helper.register("contractor", new ContractorRace());
            helper.register("sorcerer", new SorcererRace());

            //Crusader
            helper.register("squire", new SquireRace());
            helper.register("crusader", new CrusaderRace());
            helper.register("paladin", new PaladinRace());
            helper.register("general", new GeneralRace());
            helper.register("commander", new CommanderRace());
            helper.register("triumvirate", new TriumvirateRace());
            helper.register("emperor", new EmperorRace());
        });
    }

}
