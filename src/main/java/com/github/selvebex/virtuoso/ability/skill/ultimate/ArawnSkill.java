/*
 * Implements an ultimate skill with four modes: a punishing hit on players, a soul strike, a jury
 * verdict and an execution. Obtaining it depends on game rules, a mastered Punisher skill and a
 * LOYAL_SHINE enchantment. Learning it forgets Punisher and may claim the static
 * VirtuosoUtils.arawnOwner, which canInteractSkill and meetEPRequirement read later. The jury and
 * execution modes both test a player target against VirtuosoUtils.condition1 to condition9 before
 * asking VirtuosoUtils.jury for a verdict. A verdict of 9 or more means execution, and anything
 * lower scales the damage as 25 times two to the power of the verdict.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.entity.magic.projectile.HormeBladeProjectile;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.enchantment.VirtuosoEnchantments;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Modes run 1 to 4. Modes 3 and 4 can only be reached by cycling once the skill is mastered.
 */
public class ArawnSkill extends Skill {
    public ArawnSkill(){
        super(SkillType.ULTIMATE);
    }
    /**
     * Formats the jury verdict with at most one decimal, so 6.0 prints as "6" and 2.34 as "2.3".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.#");
    /**
     * If an owner is recorded and TRUE_ULTIMATE holds, only that owner or an entity passing
     * hasCopyUltimate may use the skill. In every other case anyone may.
     */
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return VirtuosoUtils.arawnOwner != null && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE) ? entity.m_20148_().equals(VirtuosoUtils.arawnOwner) || VirtuosoUtils.hasCopyUltimate(entity) : true;
    }

    /**
     * ULT_OBTAINMENT must hold, Punisher must be mastered and the item from m_21205_() must carry
     * LOYAL_SHINE at level 1 or more. With TRUE_ULTIMATE on, the skill is also refused once an
     * owner exists. With it off, any number of players may qualify.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        return !entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT) ? false : SkillUtils.isSkillMastered(entity, VUniqueSkills.PUNISHER.get()) && entity.m_21205_().getEnchantmentLevel(VirtuosoEnchantments.LOYAL_SHINE.get()) > 0 ? VirtuosoUtils.arawnOwner == null && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE) || !entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE) : false;
    }
    /**
     * Only a permanent learn with mastery 0 or more by a player has an effect. Mobs and temporary
     * copies neither lose Punisher nor claim ownership.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && (!instance.isTemporarySkill()) &&  entity instanceof Player player) {
           SkillStorage storage = SkillAPI.getSkillsFrom(player);
           Skill previousSkill1 = VUniqueSkills.PUNISHER.get();
           Objects.requireNonNull(storage);
           // Punisher is removed because this skill takes its place.
           storage.forgetSkill(previousSkill1);
         // The first qualifying learner becomes the owner, and later learners never overwrite it.
         // Because the field is static, ownership is shared by every caller of VirtuosoUtils.
         if(VirtuosoUtils.arawnOwner == null){
             VirtuosoUtils.arawnOwner = entity.m_20148_();
         }

        }
    }
    /**
     * Any mode outside 1 to 4 gets an empty component.
     */
    public Component getModeName(int mode) {
        Component name;
        switch (mode) {
            case 1 -> name = Component.m_237115_("virtuoso.skill.mode.punisher.punishment");
            case 2 -> name = Component.m_237115_("virtuoso.skill.mode.arawn.soul_hound");
            case 3 -> name = Component.m_237115_("virtuoso.skill.mode.arawn.jury");
            case 4 -> name = Component.m_237115_("virtuoso.skill.mode.arawn.annwn");
            default -> name = Component.m_237119_();
        }

        return name;
    }
    /**
     * Forward cycling goes 1→2→1 while unmastered and 1→2→3→4→1 once mastered. Reverse cycling
     * goes 1→2→1 unmastered and 1→4→3→2→1 mastered. An unknown mode moves to 1 going forward and
     * to 0 going back.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            int previous;
            switch (instance.getMode()) {
                // Reverse from mode 1 jumps to 4 only when mastered, so modes 3 and 4 stay hidden
                // until then.
                case 1 -> previous = instance.isMastered(entity) ? 4 : 2;
                case 2 -> previous = 1;
                case 3 -> previous = 2;
                case 4 -> previous = 3;
                default -> previous = 0;
            }

            return previous;
        } else {
            int next;
            switch (instance.getMode()) {
                case 1 -> next = 2;
                case 2 -> next = instance.isMastered(entity) ? 3 : 1;
                case 3 -> next = 4;
                case 4 -> next = 1;
                default -> next = 1;
            }

            return next;
        }
    }
    @Override
    public double getObtainingEpCost() {
        // The config value is unboxed from Integer and widened to double.
        return (double) (Integer) VirtuosoConfig.INSTANCE.skillsConfig.arawnMPRequirement.get();
    }
    public double learningCost() {
        return 2000.0;
    }
    public int modes() {
        return 4;
    }
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/arawn.png");
    }
    /**
     * In mode 1, a direct physical hit by the holder on a player adds damage scaled by the
     * target's base EP. The cooldown is 120 mastered or 300 unmastered.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent e) {
        if (this.isInSlot(entity) && instance.getMode() == 1 && !instance.onCoolDown()) {
            instance.setCoolDown(instance.isMastered(entity) ? 120 : 300);
            if (e.getSource().m_7640_() != entity || !DamageSourceHelper.isPhysicalAttack(e.getSource())) {
                return;
            }
            LivingEntity target = e.getEntity();
            if(target instanceof Player pTarget){
                // With base EP 200000 the result is 400 when mastered (÷500) and 200 when
                // unmastered (÷1000).
                double HP = TensuraPlayerCapability.getBaseEP(pTarget)/((instance.isMastered(entity)) ? 500 : 1000);
                // The normal hurt call takes the value truncated to int, while the spiritual hurt
                // below takes it as a float.
                target.m_6469_(e.getSource(),(int)HP);
                DamageSourceHelper.directSpiritualHurt(target, entity, (float)HP);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123808_,1);

                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
                this.addMasteryPoint(instance, entity);

            }

        }
    }
    /**
     * Applies only while mastered and only for direct physical attacks by the holder. There is no
     * mode check and no cooldown.
     */
    public void onTouchEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent e) {
        if (this.isInSlot(entity) && instance.isMastered(entity) && e.getSource().m_7640_() == entity && DamageSourceHelper.isPhysicalAttack(e.getSource())) {
            LivingEntity target = e.getEntity();
            // Applies ANTI_HEAL for 50 ticks at amplifier 0 with all three visibility flags off.
            target.m_7292_(new MobEffectInstance(VirtuosoMobEffects.ANTI_HEAL.get(), 50, 0, false, false, false));
            // Removes target effects that pass m_19486_() and are SkillMobEffect instances, but
            // keeps the five listed in getNonSkillMobEffects.
            SkillHelper.removePredicateEffect(target, (effect) -> {
                return effect.m_19486_() && effect instanceof SkillMobEffect && !this.getNonSkillMobEffects().contains(effect);
            });


            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123808_,1);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }

    }
    /**
     * Mode 3 is free, and unknown modes cost 0. Mode 4's 50000 is also handed to the blade
     * projectile as its MP cost.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 1 -> cost = 7500.0;
            case 2 -> cost = 10000.0;
            case 3 -> cost = 0.0;
            case 4 -> cost = 50000.0;
            default -> cost = 0.0;
        }

        return cost;
    }

    /**
     * Builds a new immutable list on each call. It serves as the exclusion list for the effect
     * purge in onTouchEntity.
     */
    private List<MobEffect> getNonSkillMobEffects() {
        return List.of(TensuraMobEffects.AURA_SWORD.get(), TensuraMobEffects.DIAMOND_PATH.get(), TensuraMobEffects.OGRE_GUILLOTINE.get(), TensuraMobEffects.BATS_MODE.get(), TensuraMobEffects.MAGICULE_REGENERATION.get());
    }
    /**
     * Nothing happens when SkillHelper.outOfMagicule reports a shortage. Modes 1 and unknown modes
     * do nothing on press.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (instance.getMode() == 2){
                // The target may be null when nothing lies within 10 blocks; directSpiritualHurt
                // is then skipped.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, false);
                // Non-player targets take a flat 10. A player with 5000 soul points takes 50.
                float damage = 10;
                if(target instanceof Player pTarget){
                    damage = (float)TensuraPlayerCapability.getSoulPoints(pTarget)/100;

                }
                if (target != null) {
                    DamageSourceHelper.directSpiritualHurt(target, entity, damage);
                }
                // Mastery points and the cooldown (300 mastered, 600 unmastered) are applied even
                // when no target was found.
                this.addMasteryPoint(instance, entity);
                instance.setCoolDown(instance.isMastered(entity) ? 300 : 600);
            }
            else if(instance.getMode() == 3){
                // The jury mode only reports the verdict and deals no damage. It searches up to
                // 100 blocks and accepts only player targets.
                LivingEntity target2 = SkillHelper.getTargetingEntity(entity, 100.0, false);
                if(target2 instanceof Player target){
                    // A target qualifies if any one of the nine conditions holds. Evaluation stops
                    // at the first true condition.
                    boolean valid = VirtuosoUtils.condition1(target,entity) || VirtuosoUtils.condition2(target,entity) ||  VirtuosoUtils.condition3(target) ||
                            VirtuosoUtils.condition4(target) ||VirtuosoUtils.condition5(target) || VirtuosoUtils.condition6(target) ||VirtuosoUtils.condition7(target,entity) ||VirtuosoUtils.condition8(target) ||
                            VirtuosoUtils.condition9(target);
                    if(valid){

                        if(entity instanceof Player player){
                            // jury is called again for the message, so the verdict is computed
                            // twice here.
                            if(VirtuosoUtils.jury(target,player,instance) < 9){
                                // Shows the verdict in green through the format above, for example
                                // "virtuoso.arawn.valid" with 6.
                                player.m_5661_(Component.m_237110_("virtuoso.arawn.valid", decimalFormat.format((double) VirtuosoUtils.jury(target,player,instance))).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                            }
                            else{
                                player.m_5661_(Component.m_237115_("virtuoso.arawn.execute").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
                            }

                        }
                    }
                    else{
                        if(entity instanceof Player player){
                            player.m_5661_(Component.m_237115_("virtuoso.arawn.invalid").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    }
                }
                else{
                    if(entity instanceof Player player){
                        player.m_5661_(Component.m_237115_("virtuoso.arawn.invalid").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }

                }


            }
            else if(instance.getMode() == 4){
                // Uses the same 100-block player targeting and the same nine-condition test as
                // mode 3, but also requires the caster to be a player.
                LivingEntity target2 = SkillHelper.getTargetingEntity(entity, 100.0, false);
                // A non-player caster falls through to the else branch, which sends no message
                // because that branch re-checks for a player.
                if(target2 instanceof Player target && entity instanceof Player player){

                    boolean valid = VirtuosoUtils.condition1(target,entity) || VirtuosoUtils.condition2(target,entity) ||  VirtuosoUtils.condition3(target) ||
                            VirtuosoUtils.condition4(target) ||VirtuosoUtils.condition5(target) || VirtuosoUtils.condition6(target) ||VirtuosoUtils.condition7(target,entity) ||VirtuosoUtils.condition8(target) ||
                            VirtuosoUtils.condition9(target);
                    if(valid){
                        // A verdict below 9 scales the damage; 9 or more executes the target
                        if(VirtuosoUtils.jury(target,player,instance) < 9) {
                            HormeBladeProjectile waterBlade = new HormeBladeProjectile(entity.m_9236_(), entity);
                            waterBlade.setSize(20);
                            waterBlade.setSpeed(10);
                            // A verdict of 3 gives 25·2³ = 200 damage. A verdict of 8 gives 6400.
                            // The same amount is dealt again directly as spiritual damage below.
                            waterBlade.setDamage((float) (25 * Math.pow(2, VirtuosoUtils.jury(target, player, instance))));
                            waterBlade.setMpCost(this.magiculeCost(entity, instance));
                            waterBlade.setSkill(instance);
                            waterBlade.setPosAndShoot(entity);
                            entity.m_9236_().m_7967_(waterBlade);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            DamageSourceHelper.directSpiritualHurt(target, entity, (float) (25 * Math.pow(2, VirtuosoUtils.jury(target, player, instance))));
                            // Both tag flags are cleared after every judgement, in both branches.
                            instance.getOrCreateTag().m_128379_("Judge1", false);
                            instance.getOrCreateTag().m_128379_("Judge2", false);

                        }
                        else{
                            // Execution branch: the victim receives a message and SOVEREIGN for
                            // 1000 ticks before the blade is fired.
                            target.m_5661_(Component.m_237115_("virtuoso.arawn.victim").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                            target.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SOVEREIGN.get(),1000));
                            HormeBladeProjectile waterBlade = new HormeBladeProjectile(entity.m_9236_(), entity);
                            waterBlade.setSize(20);
                            waterBlade.setSpeed(0.5F);
                            // This slow blade at speed 0.5 carries a fixed 100000 damage instead
                            // of the scaled amount.
                            waterBlade.setDamage(100000);
                            waterBlade.setMpCost(this.magiculeCost(entity, instance));
                            waterBlade.setSkill(instance);
                            waterBlade.setPosAndShoot(entity);
                            entity.m_9236_().m_7967_(waterBlade);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            // Spiritual damage equals the target's maximum spiritual health
                            // truncated to a whole number, so 57.9 becomes 57.
                            float soulHealth = (int)target.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
                            DamageSourceHelper.directSpiritualHurt(target, entity, soulHealth);
                            instance.getOrCreateTag().m_128379_("Judge1", false);
                            instance.getOrCreateTag().m_128379_("Judge2", false);

                        }
                    }
                    else{
                        player.m_5661_(Component.m_237115_("virtuoso.arawn.invalid").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

                    }
                }

                else{
                    if(entity instanceof Player player){
                        player.m_5661_(Component.m_237115_("virtuoso.arawn.invalid").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }

                }

            }

        }

    }
}
