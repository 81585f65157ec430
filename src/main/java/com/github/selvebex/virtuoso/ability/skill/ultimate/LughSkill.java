/*
 * Defines an ultimate skill whose acquisition and use are tied to one claimed owner kept in the
 * static VirtuosoUtils.lughOwner. meetEPRequirement and canInteractSkill read that owner, and
 * onLearnSkill sets it when no owner is recorded yet. Toggling sets the chaos flag and adds the
 * COOK crit-chance modifier, and toggling off undoes both. Mode 1 heals on press, mode 3 fires a
 * LifeArrowProjectile on press, and mode 2 runs an aura while held that damages weaker non-allies
 * and protects allies. nextMode cycles through the modes and reaches mode 3 only once the skill is
 * mastered.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.entity.magic.projectile.LifeArrowProjectile;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.mojang.math.Vector3f;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class LughSkill extends Skill {
    /**
     * Fixed id shared by the crit-chance modifier added in onToggleOn and the modifier that
     * removeCookedHP looks up on the Attributes.f_22276_ attribute, so both places can find their
     * modifier by id alone.
     */
    public static final UUID COOK = UUID.fromString("6cb9493c-7b20-11ee-b962-0242ac120002");
    public LughSkill() {
        super(SkillType.ULTIMATE);
    }

    /**
     * Passes only when both the ULT_OBTAINMENT and HIGH_ULTIMATES gamerules are on and the player
     * has mastered both Dagda skills; newEP plays no part in the answer.
     */
    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // Custom requirements for Lugh
        if(entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT) && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.HIGH_ULTIMATES)) {
            if(SkillUtils.isSkillMastered(entity, VUltimateSkills.DAGDA_DEMON.get()) && SkillUtils.isSkillMastered(entity, VUltimateSkills.DAGDA_HERO.get())){
                // && binds before ||, so with TRUE_ULTIMATE on the skill can be obtained only
                // while no owner is recorded, and with it off any qualifying player passes.
                // Example: TRUE_ULTIMATE on and lughOwner already set gives false || false, which
                // is false.
                return VirtuosoUtils.lughOwner == null && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE) || !entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE);
            }
            else return false;
        }
        else {
            return false;
        }
    }
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // The lock applies only when an owner exists and TRUE_ULTIMATE is on; then only the entity
        // whose m_20148_ id matches the owner, or one for which hasCopyUltimate holds, may
        // interact. In every other case anyone can.
        if(VirtuosoUtils.lughOwner != null && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE)){
            return entity.m_20148_().equals(VirtuosoUtils.lughOwner) || VirtuosoUtils.hasCopyUltimate(entity);
        }
        return true;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Temporary instances, negative mastery and non-player entities skip both the forgetting
        // and the owner claim.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player player) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill heroSkill =  VUltimateSkills.DAGDA_HERO.get();
            Skill demonSkill = VUltimateSkills.DAGDA_DEMON.get();
            Objects.requireNonNull(storage);
            // Learning consumes the two Dagda skills that meetEPRequirement required to be
            // mastered.
            storage.forgetSkill(heroSkill);
            storage.forgetSkill(demonSkill);

            // The first learner claims ownership; a later learn leaves the recorded owner
            // unchanged.
            if (VirtuosoUtils.lughOwner == null) {
                VirtuosoUtils.lughOwner = entity.m_20148_();
            }
        }

    }
    /**
     * Only mode 3 has a price, 100000, which onPressed checks with outOfEachEP and passes to the
     * arrow; every other mode reports zero here.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double mpCost = 0;
        switch (instance.getMode()) {
            default -> mpCost = 0;
            case 3 -> mpCost = 100000;
        }
        return mpCost;
    }
    /**
     * The chaos flag is synced right after it is set. The crit modifier is skipped when the
     * attribute is missing or the m_22109_ check finds it already present, so repeated toggles do
     * not stack it.
     */
    @Override
    public void onToggleOn(ManasSkillInstance skillInstance, LivingEntity entity) {
        // Set chaos to true.
        TensuraEPCapability.getFrom(entity).ifPresent(iCapability -> iCapability.setChaos(true));
        TensuraEPCapability.sync(entity);
        // Add the Cook modifier to crit chance
        AttributeInstance chance = entity.m_21051_(ManasCoreAttributes.CRIT_CHANCE.get());
        // Flat addition of 100 to crit chance under the shared COOK id.
        AttributeModifier cook = new AttributeModifier(COOK,  "Cook", 100, AttributeModifier.Operation.ADDITION);
        if (chance != null && !chance.m_22109_(cook)){
            chance.m_22125_(cook);
        }
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance,LivingEntity entity) {
        // Always toggleable here; who may use the skill is decided in canInteractSkill.
        return true;
    }

    /**
     * Mirror of onToggleOn: it clears and syncs chaos, then removes the crit modifier by the COOK
     * id when the attribute exists.
     */
    @Override
    public void onToggleOff(ManasSkillInstance skillInstance, LivingEntity entity) {
        // Remove chaos from entity
        TensuraEPCapability.getFrom(entity).ifPresent(iCapability -> iCapability.setChaos(false));
        TensuraEPCapability.sync(entity);
        // Remove the Cook modifier from crit chance
        AttributeInstance chance = entity.m_21051_(ManasCoreAttributes.CRIT_CHANCE.get());
        if (chance != null){
            chance.m_22127_(COOK);
        }

    }
    @Override
    public int modes() {
        // Three modes, numbered 1 to 3 in getModeName, nextMode, onPressed and onHeld.
        return 3;
    }

    @Override
    public Component getModeName(int mode) {
        // Mode numbers 1 to 3 map to translation keys; any other number falls to m_237119_.
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.lugh.neutralize");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.lugh.cessation");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.lugh.equilibrium");
            default -> Component.m_237119_();
        };
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso","textures/skill/ultimate/lugh.png");
    }

    @Override
    public double getObtainingEpCost() {
        // Read from config on every call and widened from int to double.
        int epCost = VirtuosoConfig.INSTANCE.skillsConfig.lughMPRequirement.get();
        return epCost;
    }

    /**
     * A fixed 10000 that does not come from config, unlike getObtainingEpCost.
     */
    public double learningCost() {
        return 10000;
    }

    /**
     * Forward runs 1 to 2 to 1, with 3 inserted after 2 only when mastered; reverse runs 3 to 2, 2
     * to 1, and 1 to 3 when mastered or to 2 otherwise. Example: a mastered skill in mode 2 goes
     * forward to 3 and then to 1, while an unmastered one goes from 2 straight to 1. An unknown
     * mode goes to 1 forward but to 0 in reverse.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return switch (instance.getMode()) {
                case 1 -> instance.isMastered(entity) ? 3 : 2;
                case 2 -> 1;
                case 3 -> 2;
                default -> 0;
            };
        } else {
            return switch (instance.getMode()) {
                case 1 -> 2;
                case 2 -> instance.isMastered(entity) ? 3 : 1;
                case 3 -> 1;
                default -> 1;
            };
        }
    }

    /**
     * Only modes 1 and 3 act on press; mode 2 passes through both branches and does its work in
     * onHeld.
     */
    public void onPressed(ManasSkillInstance skill, LivingEntity entity) {
        if (SkillHelper.outOfMagicule(entity, skill)) {
            return;
        } else if (skill.getMode() == 1) {
            if (SkillHelper.outOfMagicule(entity, skill)) {
                return;
            }
            Level world = entity.m_9236_();
            skill.getOrCreateTag();
            // With m_6144_ holding on the caster, the COOK health modifier is first stripped from
            // the entity found within 6, or from the caster when none is found or it fails
            // m_6084_.
            if (entity.m_6144_()) {
                LivingEntity curEntity = SkillHelper.getTargetingEntity(entity, 6, false);
                if (curEntity == null || !curEntity.m_6084_()) {
                    curEntity = entity;
                }
                removeCookedHP(curEntity, skill);
            }
            // A second lookup at the shorter range of 5.0 picks who is healed; that target is
            // healed only when m_6144_ also holds, and otherwise the caster is healed.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 5.0, false);
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            
            if (target != null && entity.m_6144_()) {
                int magiculePerHp = 0;
                float maxHeal = target.m_21233_() - target.m_21223_(); // get delta
                double hpHealed = SkillHelper.outOfMagiculeStillConsume(entity, (int) (maxHeal * magiculePerHp)); // get how much mana is lacking
                if (hpHealed > 0) {
                    maxHeal = (float) (maxHeal - (hpHealed / magiculePerHp)); // set what you can afford
                }
                target.m_5634_(maxHeal);

                double currentSpiritualHealth = TensuraEPCapability.getSpiritualHealth(target);
                double maxSpiritualHeal = target.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()) - currentSpiritualHealth;
                // Spiritual healing costs 5 magicule per point when mastered and 15 otherwise, and
                // any shortfall returned is divided back out of the heal. Example: an unmastered
                // gap of 100 costs 1500, and a shortfall of 300 trims the heal by 20, leaving 80.
                double mpHealed = SkillHelper.outOfMagiculeStillConsume(entity,(int) (maxSpiritualHeal * (skill.isMastered(entity) ? 5 : 15)));
                if (mpHealed > 0) {
                    maxSpiritualHeal -= mpHealed / (skill.isMastered(entity) ? 5 : 15);
                }
                // Sets an absolute value of current plus the affordable gap, so a full payment
                // lands exactly on the maximum read above.
                TensuraEPCapability.setSpiritualHealth(target, currentSpiritualHealth + maxSpiritualHeal);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123750_, 1.0);
                world.m_6263_(null, entity.m_20185_(), entity.m_20186_(),entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1f);

            } else {
                entity.m_21195_(TensuraMobEffects.INFECTION.get());
                int magiculePerHp = 0;
                float maxHeal = entity.m_21233_() - entity.m_21223_(); // get delta
                double hpHealed = SkillHelper.outOfMagiculeStillConsume(entity,(int) (maxHeal * magiculePerHp)); // get how much mana is lacking
                if (hpHealed > 0) {
                    maxHeal = (float) (maxHeal - (hpHealed / magiculePerHp)); // set what you can afford
                }
                entity.m_5634_(maxHeal);
                // Self spiritual healing happens only when the skill is mastered and costs 1
                // magicule per point, so the shortfall is subtracted directly with no division.
                if(isMastered(skill,entity)){
                    double currentSpiritualHealth = TensuraEPCapability.getSpiritualHealth(entity);
                    double maxSpiritualHeal = entity.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()) - currentSpiritualHealth;
                    double mpHealed = SkillHelper.outOfMagiculeStillConsume(entity,(int) (maxSpiritualHeal * 1));
                    if (mpHealed > 0) {
                        maxSpiritualHeal -= mpHealed;
                    }
                    TensuraEPCapability.setSpiritualHealth(entity,currentSpiritualHealth + maxSpiritualHeal);
                }
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123750_, 1.0);
                world.m_6263_(null, entity.m_20185_(), entity.m_20186_(),entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1f);
            }
        }
        else if (skill.getMode() == 3) {
            Level world = entity.m_9236_();
            // The mode-3 price is checked before anything spawns, so a failed check fires nothing
            // and sets no cooldown.
            if (SkillHelper.outOfEachEP(entity, this.magiculeCost(entity, skill))) {
                return;
            }
            
            LifeArrowProjectile arrow = new LifeArrowProjectile(world, entity);
            arrow.setSkill(skill);
            arrow.setDamage(4000);
            arrow.setMpCost(magiculeCost(entity, skill));
            
            // When warpShotArrow declines, the arrow starts at the caster's position 0.2 below the
            // m_20188_ height and is launched along the m_20252_ direction through m_6686_.
            if(!warpShotArrow(entity, arrow)) {
                arrow.m_6034_(entity.m_20185_(), entity.m_20188_() - 0.2F, entity.m_20189_());
                Vector3f lookVec = new Vector3f(entity.m_20252_(2.0F));
                arrow.m_6686_(lookVec.m_122239_(), lookVec.m_122260_(), lookVec.m_122269_(), 2.0F, 0);
            }

            world.m_7967_(arrow);
            world.m_6263_(null, arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F);
            // The 300 cooldown is set only after the arrow has been added to the world.
            skill.setCoolDown(300);
        }
    }


    /**
     * Returns true only when m_6144_ holds on the owner and an entity is found within 30. The
     * arrow is then placed by shootFromBehind on that target, and the caller skips its own aiming.
     */
    private boolean warpShotArrow(LivingEntity owner, LifeArrowProjectile arrow) {
        if(!owner.m_6144_()) return false;

        Entity target = SkillHelper.getTargetingEntity(owner, 30, 0, false, false);
        if(target == null) return false;

        arrow.shootFromBehind(target, 2, 0);
        return true;
    }

    /**
     * Removes the COOK modifier from the Attributes.f_22276_ attribute. Both early returns skip
     * the cooldown, sound and particles, so those happen only when the modifier was present. A
     * null skill skips only the cooldown.
     */
    public static void removeCookedHP(LivingEntity entity, @Nullable ManasSkillInstance skill ) {
        AttributeInstance instance = entity.m_21051_(Attributes.f_22276_);
        if (instance == null) return;
        if(instance.m_22111_(COOK) == null) return;
        instance.m_22127_(COOK);
        if (skill != null) {
            skill.setCoolDown(1);
        }
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_);
    }

    /**
     * Returning true keeps mode 2 running; any other mode returns false, as does a failed magicule
     * check on a count divisible by 20.
     */
    public boolean onHeld(ManasSkillInstance skill, LivingEntity entity, int count) {
        if (skill.getMode() == 2) {
            // Magicule is checked on every 20th count, including count 0, so the first call of a
            // hold is already checked.
            if (count % 20 == 0 && SkillHelper.outOfMagicule(entity, skill)) {
                return false;
            }
            // count > 0 excludes the start of the hold, so a mastery point is added at counts 60,
            // 120, 180 and so on.
            if (count % 60 == 0 && count > 0) {
                this.addMasteryPoint(skill, entity);
            }

            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12362_, SoundSource.PLAYERS, 0.5F, 0.5F);
            // The strength_sap effect packet goes to the entities tracking the caster and to the
            // caster itself on every 10th count.
            if (count % 10 == 0) {
                TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                    return entity;
                }), new RequestFxSpawningPacket(new ResourceLocation("tensura", "strength_sap"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
            }

            // Hostile pass within 15 of the bounding box: it excludes the caster, entities failing
            // m_6084_, and those for which m_7307_ holds with the caster. The ally pass below uses
            // the same filter but requires m_7307_ instead.
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_((double)15), (living) -> {
                return !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity);
            });
            if (!list.isEmpty()) {
                // The caster's EP is read once and used as the denominator for every target's
                // ratio.
                double maxEP = TensuraEPCapability.getEP(entity);
                for (LivingEntity target : list) {
                    // Creative-style invulnerable players are skipped
                    if (target instanceof Player player && player.m_150110_().f_35934_) {
                        continue;
                    }

                    int damage = 1500;
                    if (skill.isMastered(entity)) {
                        damage = 3000;
                    }

                    double targetEP = TensuraEPCapability.getEP(target);
                    // remainingEP is one minus the target's share of the caster's EP, less 0.4,
                    // plus 0.2 when mastered. It is non-negative only when the target holds at
                    // most 60% of the caster's EP, or 80% when mastered. Example: 250 against 1000
                    // gives 0.75 - 0.4 = 0.35, so the amplifier is 1 + 3 = 4; mastered, 0.55 gives
                    // 6.
                    double remainingEP = 1.0 - targetEP / maxEP;
                    remainingEP -= 0.4;
                    if (skill.isMastered(entity)) {
                        remainingEP += 0.2;
                    }

                    // Targets above the threshold take neither slowness nor damage. Those at or
                    // below it get 200 ticks of slowness and a flat 1500 deathAura damage, or 3000
                    // when mastered.
                    if (!(remainingEP < 0.0)) {
                        int amplifier = 1 + (int)(remainingEP / 0.1);
                        MobEffectInstance slowness = new MobEffectInstance(MobEffects.f_19597_, 200, amplifier);
                        target.m_7292_(slowness);
                        target.m_6469_(VirtuosoDamageSources.deathAura(entity), (float)damage);
                    }
                }
            }

            List<LivingEntity> allyList = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_((double)15), (living) -> {
                return !living.m_7306_(entity) && living.m_6084_() && living.m_7307_(entity);
            });
            if (!allyList.isEmpty()) {
                for (LivingEntity target : allyList) {
                    // Allies get 3600 ticks of PROTECTION at amplifier 0, applied again on every
                    // held call with the caster as its source.
                    target.m_147207_(new MobEffectInstance(TensuraMobEffects.PROTECTION.get(), 3600, 0, false, false, true), entity);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_175828_, 1.0);
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
