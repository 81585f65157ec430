package com.github.selvebex.virtuoso.example;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillHandler;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The game's part in play, kept small: loads the mod as the game does, makes a world with one
 * player, the host and an operator, and one other, the Other, five blocks in front of it and facing it; the client
 * joins the world, and the player's actions are carried out, one a line (a line that begins with
 * "other" is done by the Other, with the player as the one in front of it):
 * <pre>
 *   learn &lt;skill id&gt;          the skill is learned (its onLearnSkill runs)
 *   obtain &lt;skill id&gt;         the skill is picked in Tensura's skill-learning menu, where its learn rule decides
 *   press &lt;skill id&gt;          the skill goes in slot 1 and its key is pressed
 *   hold &lt;skill id&gt; [ticks]   its key is held for that many ticks (default 20), the world ticking
 *   release &lt;skill id&gt;        its key is let go
 *   toggle &lt;skill id&gt;         the skill is toggled on or off
 *   mode &lt;skill id&gt; [back]    the skill switches to its next (or previous) mode
 *   race &lt;race id&gt;           the player becomes a member of the race (new pools, its stats and skills)
 *   evolve [race id]           the player evolves, into that race (tracked) or its race's default evolution
 *   awaken hero|demon_lord     the player awakens as a true hero or a true demon lord, as in the harvest festival
 *   sneak                      the player starts or stops sneaking
 *   respawn                    the dead player respawns
 *   command &lt;command line&gt;   the player types the command (without its slash)
 *   choose &lt;skill id&gt;         in the screen a press opened, the skill's row is clicked, then the button
 *   wield &lt;item id&gt; [&lt;enchantment id&gt; &lt;level&gt;]...
 *                              the player takes a new stack of the item, so enchanted, in its main hand
 *   use [ticks]                the player right-clicks with its main-hand item; one that it goes on using is
 *                              held that many ticks (default 20), the world ticking, then let go
 *   attack                     the player hits the one in front of it with its main-hand item
 *   tick [n]                   the world ticks n times (default 1)
 *   show                       the player's and the Other's state
 * </pre>
 * An action that fails prints one error line, and the next one is played. The game ends with the
 * input, or when the client has stopped.
 */
public class Example {
    public final MinecraftServer server;
    public ServerPlayer player;
    public ServerPlayer other;
    private final PrintStream out;

    /**
     * Order matters: both players join before the Other is placed and turned toward the host's
     * eyes, and the client's player, level and screen are set before LoggingIn is posted, so its
     * listeners see the host.
     */
    public Example(PrintStream out) {
        this.out = out;
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        player = server.joinPlayer("Player");
        // The host of a world opened with commands allowed is an operator.
        server.m_6846_().op(player, 4);
        other = server.joinPlayer("Other");
        // Set before the turn below, since the look direction is computed from this position.
        other.m_6034_(0, 0, 5);
        other.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
        Minecraft.m_91087_().f_91074_ = player;
        Minecraft.m_91087_().f_91073_ = player.m_9236_();
        Minecraft.m_91087_().m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Plays the actions read from standard input; with "--data <folder>", runs the data generators into the folder instead. */
    public static void main(String[] args) throws IOException {
        // Only exactly two arguments starting with --data run the generators; any other arguments
        // are ignored and the game is played.
        if (args.length == 2 && args[0].equals("--data")) {
            ModLoader.runData(Path.of(args[1]));
            return;
        }
        Example example = new Example(System.out);
        Minecraft client = Minecraft.m_91087_();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // The client thread's tasks run between actions; once they have stopped the client, the game is over.
            client.runTasks();
            if (!client.isRunning()) break;
            if (!line.isBlank()) example.perform(line);
        }
        // Tasks queued by the last action still run before the final messages are printed.
        if (client.isRunning()) client.runTasks();
        example.messages();
        if (!client.isRunning()) System.out.println("the client stopped");
    }

    /** Carries out one action line, by the Other when it begins with "other". */
    public void perform(String line) {
        String action = line.trim();
        out.println("> " + action);
        // The trailing space keeps a word such as "otherwise" from counting; "other" alone is
        // played by the player as an unknown action.
        boolean byOther = action.startsWith("other ");
        // Drops the five letters of "other"; trim removes the space and any more after it.
        if (byOther) action = action.substring(5).trim();
        try {
            // Actor and target swap, so each one acts on the one in front of it.
            act(byOther ? other : player, byOther ? player : other, action);
        } catch (RuntimeException e) {
            // As the game logs a failed action and plays on.
            out.println("error: " + e);
        }
        // Runs after an error as well, so messages from a failed action are still printed.
        messages();
    }

    /** The actor carries out the action, with the target in front of it. */
    private void act(ServerPlayer actor, ServerPlayer target, String line) {
        // The line is trimmed and not blank, so words[0] is always the action word.
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "learn" -> out.println(SkillAPI.getSkillsFrom(actor).learnSkill(skill(words)) ? "learned" : "not learned");
            case "obtain" -> out.println(TensuraSkillCapability.obtainSkill(actor, skill(words)) ? "obtained" : "not obtained");
            case "press" -> {
                slot(actor, words);
                // Index 0 is slot 1, the one slot() fills.
                TensuraSkillCapability.pressSkill(actor, 0);
            }
            case "hold" -> {
                slot(actor, words);
                int ticks = words.length > 2 ? Integer.parseInt(words[2]) : 20;
                // holdSkill is asked before each tick, and the first false ends the loop without a
                // further tick; a count of zero or less holds nothing.
                for (int i = 0; i < ticks && TensuraSkillCapability.holdSkill(actor, 0); i++) server.tick();
            }
            case "release" -> {
                slot(actor, words);
                TensuraSkillCapability.releaseSkill(actor, 0);
            }
            case "toggle" -> SkillHandler.toggle(actor, instance(actor, words));
            case "mode" -> {
                slot(actor, words);
                // Any third word other than "back" switches forward.
                TensuraSkillCapability.switchMode(actor, 0, words.length > 2 && words[2].equals("back"));
                out.println("mode " + instance(actor, words).getMode());
            }
            // Without the capability nothing happens and no line is printed.
            case "race" -> TensuraPlayerCapability.getFrom(actor).ifPresent(cap -> cap.setRace(actor, race(words), true));
            case "evolve" -> {
                // The tracked evolution is set only when a race is named; evolveRace then decides.
                if (words.length > 1) TensuraPlayerCapability.getFrom(actor).ifPresent(cap -> cap.setTrackedEvolution(race(words)));
                out.println(RaceHelper.evolveRace(actor) ? "evolved" : "not evolved");
            }
            case "awaken" -> RaceHelper.awakening(actor, switch (words.length > 1 ? words[1] : "") {
                case "hero" -> true;
                case "demon_lord" -> false;
                default -> throw new IllegalArgumentException("awaken hero or awaken demon_lord");
            });
            case "sneak" -> {
                actor.m_20260_(!actor.m_6144_());
                out.println(actor.m_6144_() ? "sneaking" : "not sneaking");
            }
            case "respawn" -> respawn(actor);
            // Cut from the raw line, not the split words, so spacing inside the command is kept.
            case "command" -> server.performCommand(actor, line.substring(words[0].length()).trim());
            case "choose" -> choose(skill(words).getRegistryName());
            case "wield" -> wield(actor, words);
            // A missing count means 20 ticks; a count that is not a number throws and is printed
            // as an error.
            case "use" -> use(actor, words.length > 1 ? Integer.parseInt(words[1]) : 20);
            case "attack" -> attack(actor, target);
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) server.tick();
            }
            case "show" -> {
                // Always both, whichever one acts.
                show(player);
                show(other);
            }
            // Not an exception: it prints its own line and play goes on.
            default -> out.println("unknown action: " + words[0]);
        }
    }

    /** Prints the messages the player, then the Other, was shown since the last action. */
    private void messages() {
        for (Component message : player.messages()) out.println("message: " + message.getString());
        // Cleared after printing, so each message is shown once.
        player.messages().clear();
        for (Component message : other.messages()) out.println("other message: " + message.getString());
        other.messages().clear();
    }

    /** A dead player respawns: a new player object takes its place, at its spawn point. */
    private void respawn(ServerPlayer dead) {
        if (!dead.m_21224_()) throw new IllegalStateException(dead.m_7755_().getString() + " is not dead");
        ServerPlayer respawned = server.respawnPlayer(dead, false);
        // Compared by identity; any player that is not the Other is taken as the host.
        if (dead == other) {
            other = respawned;
            // The new Other is put back five blocks out and turned to the host, as at the start.
            other.m_6034_(0, 0, 5);
            other.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
        } else {
            player = respawned;
            // The client must point at the new object, or it keeps the dead one.
            Minecraft.m_91087_().f_91074_ = player;
        }
    }

    /**
     * A missing or unknown id throws, which perform prints as an error line.
     */
    private ManasSkill skill(String[] words) {
        ManasSkill skill = words.length > 1 ? SkillAPI.getSkillRegistry().getValue(new ResourceLocation(words[1])) : null;
        if (skill == null) throw new IllegalArgumentException("no such skill: " + (words.length > 1 ? words[1] : ""));
        return skill;
    }

    /** A new stack of the item in the main hand, with the enchantments and levels named after it put on as the game's enchanting does. */
    private void wield(ServerPlayer actor, String[] words) {
        ResourceLocation id = new ResourceLocation(words.length > 1 ? words[1] : "");
        if (!ForgeRegistries.ITEMS.containsKey(id)) throw new IllegalArgumentException("no such item: " + (words.length > 1 ? words[1] : ""));
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
        // Enchantments come in id and level pairs from the third word on; an odd count throws on
        // the missing level.
        for (int i = 2; i < words.length; i += 2) {
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(words[i]));
            if (enchantment == null) throw new IllegalArgumentException("no such enchantment: " + words[i]);
            stack.m_41663_(enchantment, Integer.parseInt(words[i + 1]));
        }
        // Set only after every enchantment is read, so a failed wield leaves the hand as it was.
        actor.m_21008_(InteractionHand.MAIN_HAND, stack);
    }

    /** As the game does on a right-click with the main-hand item, and, for one the player goes on using, when the key is let go. */
    private void use(ServerPlayer player, int ticks) {
        ItemStack stack = player.m_21205_();
        // The hand takes the stack the use returns, which may not be the one it held.
        player.m_21008_(InteractionHand.MAIN_HAND, stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19095_());
        // An item that is not being used is done after the click.
        if (!player.m_6117_()) return;
        for (int i = 0; i < ticks; i++) server.tick();
        player.m_5810_();
        // Passes the time left, the item's use duration less the ticks held: 100 - 20 = 80. It
        // uses the stack from before the click.
        stack.m_41720_().m_5551_(stack, player.m_9236_(), player, stack.m_41720_().m_8105_(stack) - ticks);
    }

    /**
     * As the game's player attack: Forge's AttackEntityEvent (cancel stops it), the attack damage (the held weapon's
     * modifiers are on while it is held), a player-attack hit, then the weapon's hurtEnemy.
     */
    private void attack(ServerPlayer player, ServerPlayer other) {
        // A cancelled event stops the attack before any damage is dealt.
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, other))) return;
        ItemStack stack = player.m_21205_();
        // hurtEnemy runs only when the hit landed.
        if (other.m_6469_(DamageSource.m_19344_(player), (float) player.m_21133_(Attributes.f_22281_))) stack.m_41720_().m_7579_(stack, other, player);
    }

    /**
     * Throws for a missing or unknown id, as skill() does.
     */
    private Race race(String[] words) {
        Race race = words.length > 1 ? TensuraRaces.RACE_REGISTRY.get().getValue(new ResourceLocation(words[1])) : null;
        if (race == null) throw new IllegalArgumentException("no such race: " + (words.length > 1 ? words[1] : ""));
        return race;
    }

    /**
     * Clicks the skill's row in the open screen, scrolled into view, then the screen's button. The
     * screen lists its menu's getSkills() in order, seven rows of 13 px from (6, 43), the button at (162, 116).
     */
    private void choose(ResourceLocation id) {
        if (!(Minecraft.m_91087_().f_91080_ instanceof AbstractContainerScreen<?> screen)) throw new IllegalStateException("no screen open");
        List<?> skills;
        try {
            // The menu's type is not fixed, so getSkills is found by reflection; a menu without it
            // is reported as listing no skills.
            skills = (List<?>) screen.m_6262_().getClass().getMethod("getSkills").invoke(screen.m_6262_());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the open screen lists no skills", e);
        }
        // The list must hold ResourceLocations for indexOf to find the id.
        int index = skills.indexOf(id);
        if (index < 0) throw new IllegalArgumentException("not in the list: " + id);
        // Each scroll step moves the list one row, so a row past the seventh is scrolled until it
        // is the seventh: index 9 takes 3 steps.
        for (int i = 6; i < index; i++) screen.m_6050_(0, 0, -1);
        // One pixel inside the row: index 9 is clicked at guiTop + 44 + 6 * 13 = guiTop + 122.
        screen.m_6375_(screen.getGuiLeft() + 7, screen.getGuiTop() + 44 + Math.min(index, 6) * 13, 0);
        // The button, one pixel inside its corner at (162, 116).
        screen.m_6375_(screen.getGuiLeft() + 163, screen.getGuiTop() + 117, 0);
    }

    private ManasSkillInstance instance(ServerPlayer player, String[] words) {
        // skill() runs first, so words[1] exists when the error is built.
        return SkillAPI.getSkillsFrom(player).getSkill(skill(words))
                .orElseThrow(() -> new IllegalArgumentException("not learned: " + words[1]));
    }

    /** Puts the skill in the first activation slot, as the player does before using its key. */
    private void slot(ServerPlayer player, String[] words) {
        // A refusal becomes an error line, and press, hold, release and mode then do nothing more.
        if (!TensuraSkillCapability.setSkillInSlot(player, instance(player, words).getSkill(), 0)) {
            throw new IllegalArgumentException("cannot be put in a slot: " + words[1]);
        }
    }

    /**
     * One line of pools, one of place and hands, then the non-empty inventory stacks, the learned
     * skills and the effects.
     */
    private void show(ServerPlayer entity) {
        out.printf("%s: health %.1f/%.1f, magicule %.1f, aura %.1f, EP %.1f, spiritual health %.1f%n", entity.m_7755_().getString(), entity.m_21223_(),
                entity.m_21233_(), TensuraPlayerCapability.getMagicule(entity), TensuraPlayerCapability.getAura(entity), TensuraEPCapability.getEP(entity),
                TensuraEPCapability.getSpiritualHealth(entity));
        out.printf("  in %s at %.1f %.1f %.1f, holding %s, off hand %s%n", entity.m_9236_().m_46472_().m_135782_(), entity.m_20185_(), entity.m_20186_(),
                entity.m_20189_(), item(entity.m_21205_()), item(entity.m_21206_()));
        for (ItemStack stack : entity.m_150109_().f_35974_) if (!stack.m_41619_()) out.println("  inventory " + item(stack));
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(entity).getLearnedSkills()) {
            out.printf("  skill %s: mastery %d, cooldown %d, toggled %b, mode %d%s%n", instance.getSkillId(), instance.getMastery(),
                    instance.getCoolDown(), instance.isToggled(), instance.getMode(), instance.getTag() == null ? "" : ", tag " + instance.getTag());
        }
        for (MobEffectInstance effect : entity.m_21220_()) out.println("  effect " + effect);
    }

    /** The stack and its tag. */
    private static String item(ItemStack stack) {
        return stack + (stack.m_41783_() == null ? "" : " " + stack.m_41783_());
    }
}
