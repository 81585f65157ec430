package com.github.selvebex.virtuoso.example;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillHandler;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The game's part in play, kept small: loads the mod as the game does, makes a world with one
 * player and one other living entity five blocks in front of it, and carries out the player's
 * actions, one a line:
 * <pre>
 *   learn &lt;skill id&gt;          the skill is learned (its onLearnSkill runs)
 *   press &lt;skill id&gt;          the skill goes in slot 1 and its key is pressed
 *   hold &lt;skill id&gt; [ticks]   its key is held for that many ticks (default 20), the world ticking
 *   release &lt;skill id&gt;        its key is let go
 *   toggle &lt;skill id&gt;         the skill is toggled on or off
 *   mode &lt;skill id&gt; [back]    the skill switches to its next (or previous) mode
 *   tick [n]                   the world ticks n times (default 1)
 *   show                       the player's and the other entity's state
 * </pre>
 */
public class Example {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final ServerPlayer other;
    private final PrintStream out;

    public Example(PrintStream out) {
        this.out = out;
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        player = server.joinPlayer("Player");
        other = server.joinPlayer("Other");
        other.m_6034_(0, 0, 5);
        Minecraft.m_91087_().f_91074_ = player;
        Minecraft.m_91087_().f_91073_ = player.m_9236_();
    }

    public static void main(String[] args) throws IOException {
        Example example = new Example(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) example.perform(line);
        }
    }

    /** Carries out one action line. */
    public void perform(String line) {
        String[] words = line.trim().split("\\s+");
        out.println("> " + line.trim());
        switch (words[0]) {
            case "learn" -> out.println(SkillAPI.getSkillsFrom(player).learnSkill(skill(words)) ? "learned" : "not learned");
            case "press" -> {
                slot(words);
                TensuraSkillCapability.pressSkill(player, 0);
            }
            case "hold" -> {
                slot(words);
                int ticks = words.length > 2 ? Integer.parseInt(words[2]) : 20;
                for (int i = 0; i < ticks && TensuraSkillCapability.holdSkill(player, 0); i++) server.tick();
            }
            case "release" -> {
                slot(words);
                TensuraSkillCapability.releaseSkill(player, 0);
            }
            case "toggle" -> SkillHandler.toggle(player, instance(words));
            case "mode" -> {
                slot(words);
                TensuraSkillCapability.switchMode(player, 0, words.length > 2 && words[2].equals("back"));
                out.println("mode " + instance(words).getMode());
            }
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) server.tick();
            }
            case "show" -> {
                show(player);
                show(other);
            }
            default -> out.println("unknown action: " + words[0]);
        }
        for (Component message : player.messages()) out.println("message: " + message.getString());
        player.messages().clear();
    }

    private ManasSkill skill(String[] words) {
        ManasSkill skill = words.length > 1 ? SkillAPI.getSkillRegistry().getValue(new ResourceLocation(words[1])) : null;
        if (skill == null) throw new IllegalArgumentException("no such skill: " + (words.length > 1 ? words[1] : ""));
        return skill;
    }

    private ManasSkillInstance instance(String[] words) {
        return SkillAPI.getSkillsFrom(player).getSkill(skill(words))
                .orElseThrow(() -> new IllegalArgumentException("not learned: " + words[1]));
    }

    /** Puts the skill in the first activation slot, as the player does before using its key. */
    private void slot(String[] words) {
        if (!TensuraSkillCapability.setSkillInSlot(player, instance(words).getSkill(), 0)) {
            throw new IllegalArgumentException("cannot be put in a slot: " + words[1]);
        }
    }

    private void show(ServerPlayer entity) {
        out.printf("%s: health %.1f/%.1f, magicule %.1f, aura %.1f, EP %.1f%n", entity.m_7755_().getString(), entity.m_21223_(), entity.m_21233_(),
                TensuraPlayerCapability.getMagicule(entity), TensuraPlayerCapability.getAura(entity), TensuraEPCapability.getEP(entity));
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(entity).getLearnedSkills()) {
            out.printf("  skill %s: mastery %d, cooldown %d, toggled %b, mode %d%n", instance.getSkillId(), instance.getMastery(),
                    instance.getCoolDown(), instance.isToggled(), instance.getMode());
        }
        for (MobEffectInstance effect : entity.m_21220_()) out.println("  effect " + effect);
    }
}
