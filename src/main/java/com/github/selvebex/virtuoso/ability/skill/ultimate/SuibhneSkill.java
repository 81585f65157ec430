/*
 * Ultimate skill gated on a gamerule and on a mastered Thinker. Learning a permanent copy removes
 * Thinker, and the toggle uses the same thought-acceleration modifier Thinker does. A press opens
 * SuibhneOptimizeMenu, sending the player's UUID and then a HormeUtils id list as the screen's
 * extra data, in the order the menu decodes them. canCreateSkill delegates to Horme, so both
 * skills share one creation rule.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.unique.ThinkerSkill;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.menu.SuibhneOptimizeMenu;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.HormeUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkHooks;

/**
 * Ultimate form of Thinker, as Horme is of Handler: thought acceleration while toggled and, on
 * press, the true optimize menu built from HormeUtils' Suibhne list.
 */
public class SuibhneSkill extends Skill {
    public SuibhneSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // Both checks must pass. The newEP argument plays no part; only the gamerule and Thinker's
        // mastery decide.
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
        return SkillUtils.isSkillMastered(entity, VUniqueSkills.THINKER.get());
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // A permanent copy learned by a player replaces Thinker.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player) {
            // Only instances with mastery of zero or more, not temporary, held by a player trigger
            // this, so a temporary copy leaves Thinker learned.
            SkillAPI.getSkillsFrom(entity).forgetSkill(VUniqueSkills.THINKER.get());
        }
    }

    @Override
    public double getObtainingEpCost() {
        // The cost is read from the common config on each call rather than kept in this class.
        return VirtuosoConfig.INSTANCE.skillsConfig.suibhneMPRequirement.get();
    }

    @Override
    public double learningCost() {
        return 1000;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/suibhne.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // ThinkerSkill.ACCELERATION is the same id Thinker toggles, so both skills add and remove
        // one shared modifier.
        ThoughtAccelerationSkill.onToggle(instance, entity, ThinkerSkill.ACCELERATION, true);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ThinkerSkill.ACCELERATION, false);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Nothing opens when outOfMagicule reports true or when the user is not a server-side
        // player, so mobs and the client side never reach the menu.
        if (SkillHelper.outOfMagicule(entity, instance) || !(entity instanceof ServerPlayer serverPlayer)) return;
        // The list is built on the server at press time, so the menu shows the choices as they
        // stood when the key was pressed.
        List<ResourceLocation> list = HormeUtils.SuibhneList(serverPlayer, instance);
        // The menu reads the user's UUID first, then the list.
        NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(SuibhneOptimizeMenu::new, Component.m_237119_()), buf -> {
            buf.m_130077_(entity.m_20148_());
            // m_236828_ writes the list's size and then each id with m_130085_, so the menu must
            // read a count followed by that many ids.
            buf.m_236828_(list, FriendlyByteBuf::m_130085_);
        });
    }

    /** The same rule as Horme's. */
    public static boolean canCreateSkill(ResourceLocation resourceLocation, LivingEntity serverPlayer, ManasSkillInstance instance) {
        return HormeSkill.canCreateSkill(resourceLocation, serverPlayer, instance);
    }
}
