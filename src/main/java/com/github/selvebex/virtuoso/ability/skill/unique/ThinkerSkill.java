package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.menu.ThinkerOptimizeMenu;
import com.github.selvebex.virtuoso.util.HormeUtils;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkHooks;

/**
 * Unique skill that grants thought acceleration while toggled and, on press, opens the optimize
 * menu built from HormeUtils' Thinker list.
 */
public class ThinkerSkill extends Skill {
    /** The thought-acceleration modifier shared by Thinker, Handler, Modifier, Horme and Janus. */
    public static final UUID ACCELERATION = UUID.fromString("4f9b7e3a-6c2d-4a8e-9b1f-2d3c4e5f6a7b");

    public ThinkerSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        // EP needed to obtain it; learning then costs 1000.
        return 80000.0D;
    }

    @Override
    public double learningCost() {
        return 1000.0D;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/thinker.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Both toggles pass ACCELERATION, the same id Suibhne uses.
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Nothing opens when magicule runs short or the user is not a server player.
        if (SkillHelper.outOfMagicule(entity, instance) || !(entity instanceof ServerPlayer serverPlayer)) return;
        // Built on the server before the screen opens, then sent to the client in the buffer.
        List<ResourceLocation> list = HormeUtils.ThinkerList(serverPlayer, instance);
        // The menu reads the user's UUID first, then the list.
        NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(ThinkerOptimizeMenu::new, Component.m_237119_()), buf -> {
            buf.m_130077_(entity.m_20148_());
            buf.m_236828_(list, FriendlyByteBuf::m_130085_);
        });
    }

    /** The same rule as Handler's: what the player lacks, or holds only as a temporary skill. */
    public static boolean canCreateSkill(ResourceLocation resourceLocation, Player player, ManasSkillInstance skillInstance) {
        // Any change to Handler's rule applies here too.
        return HandlerSkill.canCreateSkill(resourceLocation, player, skillInstance);
    }
}
