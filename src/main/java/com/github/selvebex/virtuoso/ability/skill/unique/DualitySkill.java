/*
 * Two-mode unique skill whose state is two boolean flags, "Force" and "Object", in the instance
 * tag. Presses in mode 1 flip Force and presses in mode 2 flip Object, but each press works only
 * while the other flag is off, so pressing alone never turns both on. With Object on, taken damage
 * is halved and may be zeroed for holders of physical attack resistance. With Force on, the user
 * gains effect immunities and physical attackers are hit back. Every non-cancelled damage amount
 * taken is added to "damageTaken", which death clears together with two kill counters.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.resist.PhysicalAttackResistance;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class DualitySkill extends Skill {

    public DualitySkill(){
        super(SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        return 40000.0D;
    }

    @Override
    public double learningCost() {
        return 2000.0D;
    }


    @Override
    public int modes(){
        return 2;
    }
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {

        // Cycles 1 → 2 → 1 forward and 2 → 1 → 2 in reverse. For example, mode 1 in reverse wraps
        // to 2, and mode 2 going forward wraps to 1.
        return reverse ? (instance.getMode() == 1 ? 2 : instance.getMode() - 1)
                : (instance.getMode() == 2 ? 1 : instance.getMode() + 1);
    }


    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso","textures/skill/unique/duality.png");
    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent name;
        switch (mode) {
            case 1 -> name = Component.m_237115_("virtuoso.skill.mode.stripes.force");
            case 2 -> name = Component.m_237115_("virtuoso.skill.mode.stripes.object");
            // Any mode other than 1 or 2 gets an empty name.
            default -> name = Component.m_237119_();
        }
        return name;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Only a default branch exists, so both modes cost 2000 magicule.
        switch (instance.getMode()){
            default ->{
                return 2000;
            }
        }
    }
    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        // The flag read here is "Object", so the halving below is tied to mode 2 presses even
        // though the local is called force.
        boolean force = instance.getOrCreateTag().m_128471_("Object");
        if(force){
            // For example, 10 incoming damage becomes 5 before the resistance checks.
            event.setAmount(event.getAmount()/2);
            if(SkillUtils.hasSkill(event.getEntity(), ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get())){
                // The inner block runs only when the nullification multiplier is not above zero
                // and the HP threshold is below zero; with any other config values the damage
                // stays halved.
                if (!(TensuraConfig.INSTANCE.skillsConfig.nullifcationDamageMultiplier.get() > 0) && !(TensuraConfig.INSTANCE.skillsConfig.hpForNullification.get() >= 0)) {
                    if ((DamageSourceHelper.isPhysicalAttack(event.getSource()))) {
                        if(PhysicalAttackResistance.canBypassPhysical(event.getSource())){
                            // A source that can bypass physical resistance switches Object off for
                            // later hits. The current physical hit is still set to 0 on the next
                            // line.
                            instance.getOrCreateTag().m_128379_("Object",false);
                        }
                    event.setAmount(0);}
                }
            }

        }

        // The stored total uses the amount after halving or zeroing. For example, 12 already
        // recorded plus a halved 5 gives 17.
        if (!event.isCanceled()){
            instance.getOrCreateTag().m_128350_("damageTaken", instance.getOrCreateTag().m_128457_("damageTaken") + event.getAmount());
        }

    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // A hurt event from this entity that arrives already cancelled is set back to not
        // cancelled, so the hit goes through.
        if(event.isCanceled()){
            event.setCanceled(false);
        }
    }

    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity){
        boolean force = instance.getOrCreateTag().m_128471_("Force");
        // With Force off the list is empty, so no immunity is granted.
        List<MobEffect> immunities = new ArrayList<>();
        if(force){
            immunities.add(MobEffects.f_19597_);
            immunities.add(MobEffects.f_19599_);
            immunities.add(MobEffects.f_19591_);
            immunities.add(TensuraMobEffects.FRAGILITY.get());
            immunities.add(TensuraMobEffects.BURDEN.get());
            immunities.add(TensuraMobEffects.CHILL.get());
            immunities.add(TensuraMobEffects.DISINTEGRATING.get());
            immunities.add(TensuraMobEffects.FROST.get());
            immunities.add(TensuraMobEffects.WEBBED.get());
        }
        return immunities;
    }
    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        boolean force = instance.getOrCreateTag().m_128471_("Force");
        if(force){
            if(event.getSource().m_7639_() != null){
                // Physical attacks are reflected back onto the attacker
                if(DamageSourceHelper.isPhysicalAttack(event.getSource()) && event.getSource().m_7639_() instanceof LivingEntity target && target != event.getEntity()){
                    target.m_6469_(event.getSource(),event.getAmount());

                }
            }
        }
    }
    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        // All three counters are reset, so nothing carries over past a death.
        instance.getOrCreateTag().m_128350_("damageTaken",0);
        instance.getOrCreateTag().m_128405_("kyoyaKills",0);
        instance.getOrCreateTag().m_128405_("shogoKills",0);
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // There is no cooldown or mastery gain here; the only gate is the magicule check.
        if (SkillHelper.outOfMagicule(entity, instance)) return;

        entity.m_9236_();

        // Mode 1 flips Force only while Object is off, and mode 2 flips Object only while Force is
        // off. A press in the blocked mode does nothing.
        if (instance.getMode() == 1 && !instance.getOrCreateTag().m_128471_("Object")) {
            instance.getOrCreateTag().m_128379_("Force",!instance.getOrCreateTag().m_128471_("Force"));
        }
        else if(instance.getMode() == 2 && !instance.getOrCreateTag().m_128471_("Force")){
            instance.getOrCreateTag().m_128379_("Object",!instance.getOrCreateTag().m_128471_("Object"));
        }
    }
}
