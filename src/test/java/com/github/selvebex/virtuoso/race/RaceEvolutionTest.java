/*
 * Checks the mod's race tree through Example's race, evolve and awaken commands. Helpers set the
 * player's base magicule, run an evolve command and read from the output whether it evolved. The
 * tests walk a chosen evolution line and a default one, and gate steps on the true-hero flag and
 * on awakening. They also check the percentage that holds an evolution back and that three final
 * races close their lines.
 */
package com.github.selvebex.virtuoso.race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.race.VirtuosoRaces;
import com.github.selvebex.virtuoso.registry.skill.VIntrinsicSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class RaceEvolutionTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Example game = new Example(new PrintStream(out));

    /**
     * Looks a race up by id in Tensura's race registry, so the tests can compare the registered
     * objects with assertSame.
     */
    private static Race race(ResourceLocation id) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(id);
    }

    /**
     * Zeroes the base aura and sets the base magicule to ep, so the magicule is the only part the
     * tests vary; for Sorcerer, 250000 gives 50 percent and 500000 gives 100.
     */
    private void setEp(double ep) {
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> {
            cap.setBaseAura(0, game.player);
            cap.setBaseMagicule(ep, game.player);
        });
    }

    private void evolve(String line, boolean expected) {
        // Clearing out first means only this command's output is searched, so an earlier success
        // can't satisfy a later check.
        out.reset();
        game.perform(line);
        // The leading newline counts evolved only at the start of a printed line; the command line
        // doubles as the failure message.
        assertEquals(expected, out.toString().contains("\nevolved"), line);
    }

    @Test
    void scholarWithEnoughEpEvolvesDownTheWandererLineToMyrddin() {
        game.perform("race virtuoso:scholar");
        setEp(3_000_000);
        // Four chosen steps down from Scholar must each succeed with 3000000 magicule.
        for (String next : List.of("wanderer", "contractor", "trickster", "enforcer")) evolve("evolve virtuoso:" + next, true);
        // Myrddin is refused at first; the same command succeeds only after the true-hero flag is
        // set.
        evolve("evolve virtuoso:myrddin", false);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setTrueHero(true));
        evolve("evolve virtuoso:myrddin", true);

        assertSame(race(VirtuosoRaces.MYRDDIN), TensuraPlayerCapability.getRace(game.player));
        // After becoming Myrddin, the player's f_22281_ attribute reads 72 and the intrinsic skill
        // Avalon is learned.
        assertEquals(72, game.player.m_21133_(Attributes.f_22281_));
        assertTrue(SkillAPI.getSkillsFrom(game.player).getSkill(VIntrinsicSkills.AVALON.get()).isPresent());
    }

    @Test
    void squireWithEnoughEpFollowsDefaultEvolutionsToEmperorAndNoFurther() {
        game.perform("race virtuoso:squire");
        setEp(5_000_000);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setTrueHero(true));
        // A bare evolve follows the current race's default evolution, and six such steps from
        // Squire end at Emperor.
        for (int i = 0; i < 6; i++) evolve("evolve", true);
        assertSame(race(VirtuosoRaces.EMPEROR), TensuraPlayerCapability.getRace(game.player));
        // Emperor has no default evolution, so a seventh evolve fails and the race stays Emperor.
        evolve("evolve", false);
        assertSame(race(VirtuosoRaces.EMPEROR), TensuraPlayerCapability.getRace(game.player));
    }

    @Test
    void aTriumvirateEvolvesIntoEmperorOnceAwakened() {
        game.perform("race virtuoso:triumvirate");
        setEp(5_000_000);
        // Even with 5000000 magicule, Emperor is refused until the player is awakened as a demon
        // lord.
        evolve("evolve virtuoso:emperor", false);
        game.perform("awaken demon_lord");
        evolve("evolve virtuoso:emperor", true);
    }

    @Test
    void percentageBelowTheThresholdHoldsTheEvolutionBack() {
        game.perform("race virtuoso:hermit");
        Race sorcerer = race(VirtuosoRaces.SORCERER);
        setEp(250_000);
        // 250000 of the 500000 that brings Sorcerer to 100 gives 50 percent, which holds the
        // evolution back.
        assertEquals(50, sorcerer.getEvolutionPercentage(game.player), 1e-9);
        evolve("evolve virtuoso:sorcerer", false);
        setEp(500_000);
        assertEquals(100, sorcerer.getEvolutionPercentage(game.player), 1e-9);
        evolve("evolve virtuoso:sorcerer", true);
        setEp(5_000_000);
        assertEquals(100, race(VirtuosoRaces.APOSTLE).getEvolutionPercentage(game.player), 1e-9);
    }

    @Test
    void finalRacesHaveNoNextEvolutionAndFollowTheirParent() {
        // The mod registers 18 races under the virtuoso namespace, so adding or removing a race
        // changes this count.
        assertEquals(18, TensuraRaces.RACE_REGISTRY.get().getKeys().stream().filter(id -> id.m_135827_().equals("virtuoso")).count());
        // Each pair holds a parent race and the final race it leads to.
        ResourceLocation[][] lines = {{VirtuosoRaces.APOSTLE, VirtuosoRaces.SOLOMON}, {VirtuosoRaces.ENFORCER, VirtuosoRaces.MYRDDIN},
                {VirtuosoRaces.TRIUMVIRATE, VirtuosoRaces.EMPEROR}};
        for (ResourceLocation[] line : lines) {
            Race parent = race(line[0]), child = race(line[1]);
            assertTrue(parent.getNextEvolutions(game.player).contains(child));
            // The child's previous evolutions must be exactly the parent, as a one-item list.
            assertEquals(List.of(parent), child.getPreviousEvolutions(game.player));
            assertTrue(child.getNextEvolutions(game.player).isEmpty());
            // A final race has no next evolutions and no default one, which is why a bare evolve
            // stops at Emperor.
            assertNull(child.getDefaultEvolution(game.player));
        }
    }
}
