/*
 * Registers a /virtuoso command with two subcommands that act on a chosen skill for the entity
 * running the command. unassign clears that entity's ownership record for the skill. release first
 * checks that the skill is an ultimate, then either clears ownership or destroys the skill,
 * depending on whether the caller is its recorded owner. Ownership lives in static owner fields of
 * VirtuosoUtils, which canRelease and canAssign compare against.
 */
package com.github.selvebex.virtuoso.commands;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.command.TensuraPermissions;
import com.github.manasmods.tensura.command.argument.SkillArgument;
import com.github.manasmods.tensura.util.PermissionHelper;

import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribes on the Forge event bus, so register runs whenever the server builds its command tree.
 */
@Mod.EventBusSubscriber(modid = "virtuoso", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VirtuosoCommands {

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Builds two branches, "virtuoso unassign <ability>" and "virtuoso release <ability>".
        // Both suggest only skills the source has obtained, and only unassign carries a permission
        // check.
        event.getDispatcher().register(Commands.m_82127_("virtuoso")
                .then(Commands.m_82127_("unassign")
                        .requires((commandSourceStack) -> {
                            // The unassign branch is available only to a source that has
                            // PLAYER_EDIT_STAT or is the console.
                            return PermissionHelper.hasPermissionOrIsConsole(commandSourceStack, TensuraPermissions.PLAYER_EDIT_STAT);
                        }).then(Commands.m_82129_("ability", SkillArgument.skill()).suggests(SkillArgument.getObtainedSkillSuggestions()).executes(context -> unassign(context.getSource(), SkillArgument.getSkill(context,"ability")))))

                .then(Commands.m_82127_("release")
                        .then(Commands.m_82129_("ability", SkillArgument.skill()).suggests(SkillArgument.getObtainedSkillSuggestions()).executes(context -> {
                            return release(context.getSource(), SkillArgument.getSkill(context,"ability"));
                        }))));
    }

    /**
     * Returns 1 after delegating the removal to VirtuosoUtils.removeUltimateOwner with the source
     * entity. Returns 0 when the source has no entity, as when it is run from the server console.
     */
    public static int unassign(CommandSourceStack source, ManasSkill skill) {
        Player player = (Player) source.m_81373_();
        if (player == null) {
            return 0;
        } else {
            VirtuosoUtils.removeUltimateOwner(skill, source.m_81373_());
            return 1;
        }
    }

    /**
     * Has three outcomes: 0 with no entity, 0 with a red message when the skill is not an
     * ultimate, and otherwise 1 with a success message. For example, an ultimate outside the seven
     * tracked skills makes canRelease return false, so even its holder goes down the
     * destroyUltimate path.
     */
    public static int release(CommandSourceStack source, ManasSkill skill) {
        Player player = (Player) source.m_81373_();
        if (player == null) {
            return 0;
        } else if (!canDestroy(skill)) {
            source.m_81354_(Component.m_237115_("§cNot possible. This isn't an ultimate skill"),true);
            return 0;
        } else {
            // The current owner only gives the skill up; anyone else destroys it
            if (canRelease((LivingEntity) source.m_81373_(), skill)) {
                VirtuosoUtils.removeUltimateOwner(skill, source.m_81373_());
            } else {
                VirtuosoUtils.destroyUltimate(skill, source.m_81373_());
            }

            source.m_81354_(Component.m_237115_("§3Success. Skill successfully released."),true);
            return 1;
        }
    }

    /**
     * Maps each of seven skills to its owner field and compares the entity's m_20148_ value with
     * it through Objects.equals, so an unset (null) owner never matches. HAMIEL comes from
     * OptimalSkills and the other six from VUltimateSkills. Any other skill gives false.
     */
    public static boolean canRelease(LivingEntity living,ManasSkill skill){
        if (skill == VUltimateSkills.ARAWN.get()) {
            return Objects.equals(living.m_20148_(), VirtuosoUtils.arawnOwner);
        } else if (skill == VUltimateSkills.MORRIGAN.get()) {
            return Objects.equals(living.m_20148_(), VirtuosoUtils.morriganOwner);
        } else if (skill == VUltimateSkills.CLOTHO.get()) {
            return Objects.equals(living.m_20148_(), VirtuosoUtils.clothoOwner);
        } else  if (skill == OptimalSkills.HAMIEL.get()) {
            return Objects.equals(living.m_20148_(), VirtuosoUtils.hamielOwner);
        } else if (skill == VUltimateSkills.SATHARIEL.get()) {
            return Objects.equals(living.m_20148_(), VirtuosoUtils.satharielOwner);
        }else if (skill == VUltimateSkills.JANUS.get()) {
            return Objects.equals(living.m_20148_(), VirtuosoUtils.janusOwner);
        }else if (skill == VUltimateSkills.ATROPOS.get()) {
            return Objects.equals(living.m_20148_(), VirtuosoUtils.atroposOwner);
        }
        return false;
    }


    /**
     * Only Skill instances whose type is ULTIMATE qualify. Any other ManasSkill implementation
     * gives false.
     */
    public static boolean canDestroy(ManasSkill skill){
        if(skill instanceof Skill tSkill && tSkill.getType() == Skill.SkillType.ULTIMATE)
            return true;
        return false;
    }

    /**
     * True only when the skill is one of the same seven tracked in canRelease and its owner field
     * is null. An untracked skill gives false. Adding a new tracked skill needs a branch here and
     * in canRelease.
     */
    public static boolean canAssign(ManasSkill skill){
        if(skill == VUltimateSkills.ARAWN.get())
            return VirtuosoUtils.arawnOwner == null;
        else if(skill == VUltimateSkills.MORRIGAN.get())
            return VirtuosoUtils.morriganOwner == null;
        else if(skill == VUltimateSkills.CLOTHO.get())
            return VirtuosoUtils.clothoOwner == null;
        else if(skill == OptimalSkills.HAMIEL.get())
            return VirtuosoUtils.hamielOwner == null;
        else if(skill == VUltimateSkills.SATHARIEL.get())
            return VirtuosoUtils.satharielOwner == null;
        else if(skill == VUltimateSkills.JANUS.get())
            return VirtuosoUtils.janusOwner == null;
        else if(skill == VUltimateSkills.ATROPOS.get())
            return VirtuosoUtils.atroposOwner == null;
        return false;
    }

}
