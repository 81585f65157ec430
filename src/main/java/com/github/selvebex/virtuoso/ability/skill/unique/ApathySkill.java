/*
 * Unique skill built around the APATHETIC effect: a press adds that effect to the user, or removes
 * it if the check finds it already present, and the damage hooks use the same check. Hurt events
 * caused by a Player who passes the check are cancelled, and attacks on a player who passes it are
 * cancelled. A player without the effect who has the skill toggled or slotted turns qualifying
 * attacks into magicule and aura instead. All of this state lives in the effect itself, so the
 * hooks and the press handler agree only through that one check.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.resist.AbnormalConditionNullification;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class ApathySkill extends Skill {

    public ApathySkill(){
        super(SkillType.UNIQUE);
    }

    public ResourceLocation getSkillIcon(){
        return new ResourceLocation("virtuoso","textures/skill/unique/apathy.png");
    }
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }
    @Override
    public double getObtainingEpCost() {
        return 75000.0D;
    }
    public double learningCost() {
        return 1000.00;
    }
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity){
        return true;
    }
    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return instance.isMastered(living);
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // The switch has only a default branch, so every mode costs a flat 10000 magicule.
        switch (instance.getMode()){
            default ->{
                return 10000;
            }
        }
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // Applies only when the source's m_7639_ entity is a Player who passes the APATHETIC
        // check; any other source is left untouched.
        if(event.getSource().m_7639_() instanceof Player player){
            boolean b = player.m_21023_(VirtuosoMobEffects.APATHETIC.get());
            if(b){
                event.setCanceled(true);
            }
        }
    }

    @Override
    public void onTouchEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // Same rule as onDamageEntity, applied to touch-based hurt events.
        if(event.getSource().m_7639_() instanceof Player player){
            boolean b = player.m_21023_(VirtuosoMobEffects.APATHETIC.get());
            if(b){
                event.setCanceled(true);
            }
        }
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // Only players are handled, and an event already cancelled elsewhere is left alone.
        if(event.getEntity() instanceof Player &&!event.isCanceled()){
            LivingEntity entity = event.getEntity();
            boolean b = entity.m_21023_(VirtuosoMobEffects.APATHETIC.get());
            // Java groups this as (not toggled and not slotted) or b, so an apathetic player
            // always takes this branch; a player without the effect reaches the absorbing branch
            // only while the skill is toggled or slotted.
            if(!(instance.isToggled()) && !isInSlot(entity) || b){
                if (b){
                    // The attack is cancelled, and the following call feeds m_21233_ of the entity
                    // into its m_21153_.
                    event.setCanceled(true);
                    event.getEntity().m_21153_(event.getEntity().m_21233_());

                }

            }
            else{
                // Returns unless the source is physical and neither Tensura magic nor spiritual,
                // or its m_7639_ entity is the victim itself. For example, a physical hit from
                // another mob is absorbed, while a magic hit from that mob passes through
                // unchanged.
                if (!(DamageSourceHelper.isPhysicalAttack(event.getSource()) && !DamageSourceHelper.isTensuraMagic(event.getSource()) && !DamageSourceHelper.isSpiritual(event.getSource())) && event.getSource().m_7639_() != event.getEntity()) {
                    return;
                }
                // Physical or self-inflicted damage is absorbed and turned into magicule and aura
                instance.addMasteryPoint(entity);
                Player player = (Player) event.getEntity();
                // Dividing by the float amount keeps the fraction. A 20-damage hit gives 2
                // magicule and 2 aura before mastery, or 4 of each once mastered.
                int div = instance.isMastered(event.getEntity()) ? 5 : 10;
                TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                    cap.setMagicule(cap.getMagicule() + event.getAmount() / div);
                    cap.setAura(cap.getAura() + event.getAmount() / div);
                    // The sync runs after both values are changed, so the client gets them
                    // together.
                    TensuraPlayerCapability.sync(player);

                });
                // Cancelling here means the absorbed hit deals no damage at all.
                event.setCanceled(true);
            }
        }

    }

    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity){
        // A new list is built on each call, so callers can change it without affecting later
        // results.
        List<MobEffect> list = new ArrayList<>();
        list.addAll(AbnormalConditionNullification.getAbnormalEffects());
        list.add(TensuraMobEffects.MAGIC_INTERFERENCE.get());
        list.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
        return list;
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Magicule is checked before either branch, so removing the effect also requires enough
        // magicule.
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        if (entity.m_21023_(VirtuosoMobEffects.APATHETIC.get())){
            entity.m_21195_(VirtuosoMobEffects.APATHETIC.get());
        }
        else {
            if (SkillHelper.outOfMagicule(entity, instance)) return;
            instance.addMasteryPoint(entity);
            // The cooldown is 45 once mastered, otherwise 90, and it is set only when the effect
            // is added.
            instance.setCoolDown(instance.isMastered(entity) ? 45 : 90);
            // 600 ticks once mastered, otherwise 300; removing the effect early is done by
            // pressing again.
            int duration = isMastered(instance, entity) ? 600 : 300;
            // Only a player gets the chat message; any other entity just receives the effect.
            entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.APATHETIC.get(), duration, 0,false,false,false));

            if (entity instanceof Player player)
                player.m_5661_(Component.m_237115_("virtuoso.apathy.effect").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        }

    }
}
