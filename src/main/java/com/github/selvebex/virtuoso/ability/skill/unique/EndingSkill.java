/*
 * Unique skill that is obtainable only once LONELY is mastered, and learning it makes the player
 * forget LONELY. It ticks on every tick to spawn soul particles around the user and to raise
 * mastery to its 1500 cap while the unsealed Ending sword is held in the main hand. Mode 1 pulls a
 * targeted entity and hits it with death-aura damage; mode 2 places a sealed Ending sword tagged
 * with EP into a hand. Damage taken is also passed to OptimalCookSkill.removeCookedHP.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.items.VirtuosoWeapons;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import java.util.Objects;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class EndingSkill extends Skill {

    public EndingSkill(){
        super(SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        return 44444D;
    }


    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso","textures/skill/unique/ending.png");

    }
    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // newEP is ignored: mastery of LONELY alone decides whether the requirement is met.
        if(SkillUtils.isSkillMastered(entity, VUniqueSkills.LONELY.get())){
            return true;
        }
        return false;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Temporary grants are excluded, so a temporary copy of this skill never removes LONELY.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player player){
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Skill previousSkill = VUniqueSkills.LONELY.get();
        // Throws if the player has no skill storage, before anything is forgotten.
        Objects.requireNonNull(storage);
        storage.forgetSkill(previousSkill);
    } }
    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity living){
        TensuraParticleHelper.addServerParticlesAroundSelf(living, TensuraParticles.SOUL.get());
        if(living.m_21120_(InteractionHand.MAIN_HAND).m_150930_(VirtuosoWeapons.ENDING_UNSEALED_SWORD.get())){
            // Mastery is set to exactly getMaxMastery's 1500 on each tick while the unsealed sword
            // is held.
            instance.setMastery(1500);
        }
    }
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity){

        return true;
    }


    @Override
    public int modes(){
        return 2;
    }
    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        OptimalCookSkill.removeCookedHP(event.getEntity(), instance);
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Modes 1 and 2 swap in both directions. An unknown mode goes to 2 in reverse and to 1
        // going forward.
        if (reverse) {
            return switch (instance.getMode()) {
                case 1 -> 2;
                case 2 -> 1;
                default -> 2;
            };
        } else {
            return switch (instance.getMode()) {
                case 1 -> 2;
                case 2 -> 1;
                default -> 1;
            };
        }
    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent name;
        switch (mode) {
            case 1 -> name = Component.m_237115_("virtuoso.skill.mode.ending.pull");
            case 2 -> name = Component.m_237115_("virtuoso.skill.mode.ending.cut");
            default -> name = Component.m_237119_();
        }
        return name;
    }

    @Override
    public int getMaxMastery() {
        return 1500;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
            // A flat 4444 magicule for both modes.
            return 4444;
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (SkillHelper.outOfMagicule(entity, instance)) return;

        if(instance.getMode() == 1){
            // Looks for a target within 10 blocks. With no target nothing happens and no cooldown
            // is set.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0D, false);
            if (target != null) {
                // Pushes the target towards the user's eyes
                Vec3 knockback = target.m_146892_().m_82546_(entity.m_146892_()).m_82541_().m_82490_(-10.0D);
                target.m_5997_(knockback.m_7096_(), knockback.m_7098_(), knockback.m_7094_());
                target.m_6469_(sourceWithMP(VirtuosoDamageSources.deathAura(entity),target, instance), 44);
                // The 44-tick cooldown applies only after a target was hit.
                instance.setCoolDown(44);
        }
        }

        if (instance.getMode() == 2){
            // The main hand is tried first and the off-hand only when that check fails. If neither
            // check passes, no sword is made and no cooldown is set.
            if (entity.m_21205_().m_41619_()) {
                spawnDummySword(instance, entity, InteractionHand.MAIN_HAND);
                instance.setCoolDown(444);
            } else if (entity.m_21206_().m_41619_()) {
                spawnDummySword(instance, entity, InteractionHand.OFF_HAND);
                instance.setCoolDown(444);
            }
        }


    }

    private void spawnDummySword(ManasSkillInstance instance,LivingEntity entity, InteractionHand hand) {
        // The magicule check is repeated here. If it returns early, onPressed still sets the
        // 444-tick cooldown.
        if (SkillHelper.outOfMagicule(entity, instance)) return;

        // Mastery is added only on the path where a sword is actually created.
        addMasteryPoint(instance, entity);
        ItemStack blade = new ItemStack(VirtuosoWeapons.ENDING_SEALED_SWORD.get());
        // Each new blade's tag gets an "EP" value of 44444.
        blade.m_41784_().m_128347_("EP", 44444);

        // Whatever stack was in the chosen hand is replaced by the blade.
        entity.m_21008_(hand, blade);
        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
