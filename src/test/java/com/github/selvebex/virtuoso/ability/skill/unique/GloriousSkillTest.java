/*
 * Tests the Glorious unique skill while it is toggled on. One test runs a single tick and checks
 * the senses and regeneration granted, plus the mastery gained. The other builds a horse entity in
 * the player's level, makes it target the player twice, and reads the packets recorded on f_8906_.
 * A sound packet must follow the first targeting, and nothing must follow the repeated one.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.entity.template.TensuraHorseEntity;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

class GloriousSkillTest {
    private final Example game = new Example(new PrintStream(OutputStream.nullOutputStream()));

    @Test
    void whileToggledEachTickGrantsSensesAndRegeneration() {
        game.perform("learn virtuoso:glorious");
        // Toggling is the only setup; no magicule is given, and one tick then grants the effects.
        game.perform("toggle virtuoso:glorious");
        game.perform("tick");

        // PRESENCE_SENSE is granted at level value 2.
        assertEquals(2, game.player.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get()).m_19564_());
        assertTrue(game.player.m_21023_(TensuraMobEffects.DANGER_DETECTION.get()));
        assertTrue(game.player.m_21023_(VirtuosoMobEffects.HANIEL_REGENERATION.get()));
        // That one tick also raises mastery from 0 to 1.
        assertEquals(1, SkillAPI.getSkillsFrom(game.player).getSkill(VUniqueSkills.GLORIOUS.get()).orElseThrow().getMastery());
    }

    @Test
    void whileToggledAMobNewlyTargetingThePlayerSetsOffAWarningSound() {
        game.perform("learn virtuoso:glorious");
        game.perform("toggle virtuoso:glorious");
        TensuraHorseEntity mob = new TensuraHorseEntity(EntityType.plain(1, 1), game.player.m_9236_());
        // The list of sent packets is taken before targeting, so new packets can be found at its
        // end.
        List<Packet<?>> sent = game.player.f_8906_.sent();
        mob.m_6710_(game.player);
        // The last packet sent after the first targeting must be a ClientboundSoundPacket.
        assertInstanceOf(ClientboundSoundPacket.class, sent.get(sent.size() - 1));

        int count = sent.size();
        // Targeting the same player again must send nothing, so only a new target sets off the
        // warning.
        mob.m_6710_(game.player);
        assertEquals(count, sent.size());
    }
}
