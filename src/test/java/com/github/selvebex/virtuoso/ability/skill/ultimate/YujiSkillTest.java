/*
 * Tests the skill registered as IZANAGI, using a helper that learns it and returns its stored
 * instance. One test presses it and checks the spiritual damage a plain blow of 3 does. The other
 * sets full mastery, mode 2 and ample magicule, presses it, and checks that the player and
 * game.other are taken into AVALON. It then logs the player out, checks that game.other is
 * released, and finally stops the timer keyed YujiEnterDomain plus the player's UUID.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Memoires.trmysticism.util.TimerUtils;

import java.io.OutputStream;
import java.io.PrintStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class YujiSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Learns the skill and returns its instance so callers can change mastery and mode on it.
     * orElseThrow fails the test if learning did not store it.
     */
    private ManasSkillInstance yuji() {
        game.perform("learn virtuoso:izanagi");
        return SkillAPI.getSkillsFrom(game.player).getSkill(VUltimateSkills.IZANAGI.get()).orElseThrow();
    }

    @Test
    void soulDismantleHitsTheSoulForTwiceTheBlow() {
        yuji();
        game.perform("press virtuoso:izanagi");
        // Spiritual health starts at 20. After a blow of 3 it must read 14 within 1e-3, a loss of
        // 6, which is twice the blow.
        TensuraEPCapability.setSpiritualHealth(game.other, 20);
        game.other.m_6469_(DamageSource.m_19344_(game.player), 3);
        assertEquals(14, TensuraEPCapability.getSpiritualHealth(game.other), 1e-3);
    }

    @Test
    void theDomainTakesThoseNearUntilTheUserLogsOut() {
        ManasSkillInstance instance = yuji();
        instance.setMastery(100000);
        // Mode 2, together with mastery 100000 and 200000 base magicule, selects the domain.
        // m_20260_(true) is also set before the press.
        instance.setMode(2);
        TensuraPlayerCapability.getFrom(game.player).ifPresent(cap -> cap.setBaseMagicule(200000, game.player));
        game.player.m_20260_(true);
        game.perform("press virtuoso:izanagi");
        assertSame(VirtuosoDimensions.AVALON, game.player.m_9236_().m_46472_());
        // m_20185_ of game.other must read exactly 1048 after the press, which shows it was taken
        // along.
        assertEquals(1048, game.other.m_20185_());
        // The skill's InDomain tag records that the domain is active.
        assertTrue(instance.getOrCreateTag().m_128471_("InDomain"));

        // After the player logs out, game.other must be back in Level.f_46428_ and the player's
        // InsideDomain flag must be false.
        game.server.leavePlayer(game.player);
        assertSame(Level.f_46428_, game.other.m_9236_().m_46472_());
        assertFalse(game.player.getPersistentData().m_128471_("InsideDomain"));
        TimerUtils.getOrCreateTimer("YujiEnterDomain" + game.player.m_20148_()).stop();
    }
}
