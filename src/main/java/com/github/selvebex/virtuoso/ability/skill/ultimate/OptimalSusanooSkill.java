/*
 * Defines an ultimate skill on the ManasCore/Tensura skill framework with two pressable modes and
 * a toggled state. While toggled, onToggleOn/onToggleOff add and remove crit modifiers and thought
 * acceleration, and onTick keeps sense effects running and grants mastery every sixth tick until
 * SkillHelper.outOfMagicule switches it off. Mode 1 must first collect 100 learn points. After
 * that, pressing arms a flag that lets onTouchEntity turn damage dealt into a stacking reduction
 * of the target's max health and spiritual health, and a crouching press clears that reduction.
 * Mode 2 opens a counter window: onPressed sets CounterActive, and onBeingDamaged reads it to
 * cancel an incoming attack and put a timed penalty on the attacker. All of these share the
 * instance tag keys and the three fixed modifier UUIDs, and they use TimerUtils timers looked up
 * by name.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.google.common.collect.ImmutableList;

import io.github.Memoires.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Memoires.trmysticism.util.TimerUtils;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Per-instance state lives in the skill's CompoundTag under these keys: TrueOptimalFate (learn
 * points), TrueOptimalFateActivated (armed flag), activatedTimes (tick counter) and CounterActive
 * (counter window).
 */
public class OptimalSusanooSkill extends Skill {
    public OptimalSusanooSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/optimal_susanoo.png");
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        return true;
    }

    @Override
    public int getMaxMastery() {
        return 2000;
    }
    public int getMasteryOnEPAcquirement(@NotNull Player entity) {
        return 0;
    }


    /**
     * The .get() calls run once, when the class is initialized, so the list holds whatever those
     * suppliers return at that moment; getImmuneEffects hands out this same list for every
     * instance and entity.
     */
    public static final ImmutableList<MobEffect> SPACE_TIME = ImmutableList.of(
            TensuraMobEffects.INFINITE_IMPRISONMENT.get(),
            TensuraMobEffects.BURDEN.get(),
            MobEffects.f_19597_,
            MobEffects.f_19599_,
            TensuraMobEffects.OPPRESSION.get(),
            MysticismMobEffects.TIMESTOP.get(),
            TensuraMobEffects.ANTI_SKILL.get(),
            VirtuosoMobEffects.TUSK.get(),
            VirtuosoMobEffects.SOVEREIGN.get(),
            VirtuosoMobEffects.WAR_CURSE.get(),
            VirtuosoMobEffects.YESHUA.get()
    );
    /**
     * Only acts for a player whose instance is non-temporary with mastery of at least 0, and only
     * when SkillUtils.hasSkill reports false. Holding HANDLER, SUIBHNE or HORME returns early and
     * keeps the skill; otherwise the skill is forgotten if storage lists it.
     */
    @Override
    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        if (!SkillUtils.hasSkill(entity, currentSkill) && entity instanceof Player && instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            if (storage.getSkill(VUniqueSkills.HANDLER.get()).isPresent()) {
                return;
            }
            if (storage.getSkill(VUltimateSkills.SUIBHNE.get()).isPresent()) {
                return;
            }
            if (storage.getSkill(VUltimateSkills.HORME.get()).isPresent()) {
                return;
            }


                if (storage.getSkill(currentSkill).isPresent()) {

                    storage.forgetSkill(instance.getSkill());

                }

        }

    }

    /**
     * Modes are numbered 1 (True Optimal Fate) and 2 (Optimal Counter), matching getModeName and
     * the branches in onPressed.
     */
    @Override
    public int modes() {
        return 2;
    }

    @Override
    public double getObtainingEpCost() {
        return 2000000*1000;
    }

    @Override
    public boolean canBeToggled(@NotNull ManasSkillInstance instance, @NotNull LivingEntity living) {
        return true;
    }


    @Override
    public @NotNull String modeLearningId(int mode) {
        // Mode 1's learning id is the same tag key onPressed uses to count learn points, so both
        // track one counter.
        return mode == 1 ? "TrueOptimalFate" : "None";
    }

    /**
     * onTick only runs while toggled, so tick-based mastery gain and the sense effects stop when
     * the skill is off.
     */
    @Override
    public boolean canTick(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        return instance.isToggled();
    }

    @Override
    public @NotNull Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.optimal_susanoo.true_optimized_fate");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.optimal_susanoo.optimal_counter");
            default -> Component.m_237119_();
        };
    }

    @Override
    public int nextMode(@NotNull LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // The reverse flag is ignored: 1 goes to 2, and 2 or any other value goes to 1.
        return instance.getMode() == 1 ? 2 : 1;
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, @NotNull LivingAttackEvent event) {
        // While CounterActive is set, every incoming attack is cancelled, including one with no
        // living attacker. The flag is cleared only at the end of the attacker-penalty branch, so
        // attacks that skip that branch stay cancelled until the onPressed timer ends the window.
        if (instance.getOrCreateTag().m_128471_("CounterActive")) {
            event.setCanceled(true);

            // A damage source whose entity is not a living entity leaves the attacker null.
            LivingEntity attacker = event.getSource().m_7639_() instanceof LivingEntity living ? living : null;
            if (attacker instanceof Player) {
                Player attackerPlayer = (Player) attacker;
                attackerPlayer.m_5661_(Component.m_237115_("trmysticism.skill.mode.susanoo.counter.countered")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
            if (attacker != null) {
                attacker.m_9236_().m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                        SoundEvents.f_11665_, SoundSource.PLAYERS, 0.5F, 0.5F);

                // These are the same m_22127_ calls with COUNTERING that the onPressed timer makes
                // when the window closes, applied to the defender as soon as a counter lands.
                AttributeInstance counteringAttackSpeed = event.getEntity().m_21051_(Attributes.f_22279_);
                AttributeInstance counteringAttackDamage = event.getEntity().m_21051_(Attributes.f_22281_);
                if (counteringAttackSpeed != null && counteringAttackDamage != null) {
                    counteringAttackSpeed.m_22127_(COUNTERING);
                    counteringAttackDamage.m_22127_(COUNTERING);
                }

                // The penalty uses MULTIPLY_TOTAL, so the attribute is scaled by (1 + -5000). For
                // example, a value of 4.0 becomes 4.0 × -4999 = -19996.0, before any range the
                // attribute enforces.
                AttributeInstance attackSpeedAttribute = attacker.m_21051_(Attributes.f_22283_);
                if (attackSpeedAttribute != null) {
                    // A fixed UUID lets the timer callback below find the same modifier again, and
                    // lets the next counter call m_22120_ on it first.
                    final java.util.UUID counteringModifier = java.util.UUID.fromString("64eebda2-96d2-4f89-92d1-37b3d6bbf48e");
                    double reduction = -5000.0;
                    // A penalty still on from an earlier counter is replaced.
                    attackSpeedAttribute.m_22120_(counteringModifier);
                    attackSpeedAttribute.m_22125_(new AttributeModifier(counteringModifier, "Being Countered Atk Speed", reduction, AttributeModifier.Operation.MULTIPLY_TOTAL));

                    // One counter timer per attacker, named by UUID.
                    TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("SusanooCounter" + attacker.m_20148_());

                    // An unmastered user gets a 100-unit penalty timer and a mastered one gets
                    // 200. The callback calls m_22120_ with the same UUID, then stops and resets
                    // the timer so the next counter on this attacker can start it again.
                    if (!instance.isMastered(event.getEntity())) {
                        timer.start(100, () -> {
                            attackSpeedAttribute.m_22120_(counteringModifier);
                            timer.stop();
                            timer.reset();
                        });
                    } else {
                        timer.start(200, () -> {
                            attackSpeedAttribute.m_22120_(counteringModifier);
                            timer.stop();
                            timer.reset();
                        });
                    }
                    // Clearing the flag here limits each window to one countered attack.
                    instance.getOrCreateTag().m_128379_("CounterActive", false);
                }
            }
        }
    }


    /**
     * OPTIMAL_SUSANOO is shared by the user's crit modifiers and by the health and
     * spiritual-health reductions placed on targets. These sit on different attributes, so the
     * shared id does not make them collide.
     */
    public static final UUID OPTIMAL_SUSANOO = UUID.fromString("67619144-f0fa-4039-8c5d-cfed3c2d6b4f");
    /**
     * The same ACCELERATION id is passed to ThoughtAccelerationSkill.onToggle on both toggle-on
     * and toggle-off, so the off call targets what the on call added.
     */
    protected static final UUID ACCELERATION = UUID.fromString("9cc54e77-84f6-4323-8439-423a193cec1e");
    /**
     * COUNTERING marks the self-penalty modifiers on the user's two attributes during a mode 2
     * counter window.
     */
    protected static final UUID COUNTERING = UUID.fromString("7439ab52-812e-4f4b-8e0f-79d0f3de4b4c");



    /**
     * Crit bonuses are applied before acceleration; onToggleOff undoes them in the opposite order.
     */
    @Override
    public void onToggleOn(@NotNull ManasSkillInstance skillInstance, @NotNull LivingEntity entity) {
        onToggle(skillInstance,entity,true);
        ThoughtAccelerationSkill.onToggle(skillInstance, entity, ACCELERATION, true);
    }

    /**
     * Turning on adds +100 crit chance and a crit multiplier of +1 when mastered or +0.5
     * otherwise, and each is added only when m_22109_ returns false for it. The multiplier is
     * fixed at toggle-on, so mastering while toggled changes nothing until the skill is toggled
     * again. Turning off removes both by OPTIMAL_SUSANOO.
     */
    private void onToggle(ManasSkillInstance instance, LivingEntity entity, boolean on) {
        if(on){
            entity.m_9236_().m_6263_(null,entity.m_20185_(),entity.m_20186_(),entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1F, 1F);

            AttributeInstance critChance = entity.m_21051_(ManasCoreAttributes.CRIT_CHANCE.get());
            if (critChance != null) {
                AttributeModifier critChanceModifier = new AttributeModifier(OPTIMAL_SUSANOO, "Susano'o", 100, AttributeModifier.Operation.ADDITION);
                if (!critChance.m_22109_(critChanceModifier)) {
                    critChance.m_22125_(critChanceModifier);
                }
            }
            AttributeInstance critMultiplier = entity.m_21051_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
            if (critMultiplier != null) {
                AttributeModifier critMultiplierModifier = new AttributeModifier(OPTIMAL_SUSANOO, "Susano'o", instance.isMastered(entity) ? 1 : 0.5, AttributeModifier.Operation.ADDITION);
                if (!critMultiplier.m_22109_(critMultiplierModifier)) {
                    critMultiplier.m_22125_(critMultiplierModifier);
                }
            }
        }
        else {
            entity.m_9236_().m_6263_(null,entity.m_20185_(),entity.m_20186_(),entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.5F, 0.5F);
            AttributeInstance critChance = entity.m_21051_(ManasCoreAttributes.CRIT_CHANCE.get());
            if (critChance != null) {
                critChance.m_22127_(OPTIMAL_SUSANOO);
            }
            AttributeInstance critMultiplier = entity.m_21051_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
            if (critMultiplier != null) {
                critMultiplier.m_22127_(OPTIMAL_SUSANOO);
            }
        }
    }

    @Override
    public void onTick(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // When SkillHelper.outOfMagicule reports a shortage, a player is told and the toggle is
        // turned off. In that case no effects are refreshed and no mastery is counted this tick.
        if (SkillHelper.outOfMagicule(entity, instance)) {
            if (entity instanceof Player) {
                Player player = (Player) entity;
                player.m_5661_(Component.m_237110_("tensura.skill.lack_magicule.toggled_off", instance.getSkill().getName())
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
            instance.setToggled(false);
        } else {
            CompoundTag tag = instance.getOrCreateTag();
            // activatedTimes is kept in the tag, so it carries over between toggles. Mastery is
            // granted when the count is 0, 6, 12 and so on, which means the very first tick grants
            // a point.
            int time = tag.m_128451_("activatedTimes");

            if (time % 6 ==0){

                addMasteryPoint(instance, entity);
            }
            tag.m_128405_("activatedTimes",time+1);


            // Each tick refreshes a 200-duration effect with ambient, particles and icon all off.
            // Presence sense uses level 1 and the other two use 0, which is the level onToggleOff
            // checks for.
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 1, false, false,false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 0, false, false,false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 0, false, false,false));
        }
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        // This repeats the gate from onLearnSkill, but THINKER takes the place of HANDLER and
        // HORME is not checked. It runs on every tick, whether or not magicule ran out.
        if (!SkillUtils.hasSkill(entity, currentSkill) && entity instanceof Player && instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            if (storage.getSkill(VUniqueSkills.THINKER.get()).isPresent()) {
                return;
            }
            if (storage.getSkill(VUltimateSkills.SUIBHNE.get()).isPresent()) {
                return;
            }


            if (storage.getSkill(currentSkill).isPresent()) {

                storage.forgetSkill(instance.getSkill());

            }

        }


    }
    @Override
    public void onToggleOff(@NotNull ManasSkillInstance skillInstance, LivingEntity entity) {
        // Presence sense is removed only at level 1, the level onTick applies, so one at a
        // different level is left on. The requireNonNull cannot fail because the m_21023_ check
        // comes first.
        if (entity.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get())) {
            int level = Objects.requireNonNull(entity.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get())).m_19564_();
            if (level == 1) {
                entity.m_21195_(TensuraMobEffects.PRESENCE_SENSE.get());
            }
        }

        entity.m_21195_(TensuraMobEffects.HEAT_SENSE.get());
        entity.m_21195_(TensuraMobEffects.AUDITORY_SENSE.get());
        ThoughtAccelerationSkill.onToggle(skillInstance, entity, ACCELERATION, false);
        onToggle(skillInstance,entity,false);

    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull LivingHurtEvent e) {
        // On each hit while toggled, m_22132_ is called on the target's BARRIER attribute (when
        // the target has one), followed by a sound.
        if (instance.isToggled()) {
            LivingEntity target = e.getEntity();
            AttributeInstance attribute = target.m_21051_(TensuraAttributeRegistry.BARRIER.get());
            if (attribute != null) {
                attribute.m_22132_();
            }
            entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11983_, SoundSource.AMBIENT, 1.0F, 1.0F);
        }
    }

    @Override
    public void onTouchEntity(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull LivingHurtEvent event) {
        CompoundTag tag = instance.getOrCreateTag();
        // Runs either when mode 1 is armed and not on cooldown, or when the skill is mastered and
        // toggled on.
        if ((activatedChaoticFate(instance) && !instance.onCoolDown())  || (instance.isMastered(entity) && instance.isToggled())) {
            LivingEntity target = event.getEntity();

            AttributeInstance health = target.m_21051_(Attributes.f_22276_);
            AttributeInstance soulHealth = target.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());

            // The damage dealt is stacked onto a permanent max-health reduction
            if (health != null) {
                // The existing modifier's amount is subtracted so that the reduction accumulates.
                // For example, a first hit of 8 gives a modifier of -8. A second hit of 5 gives 5
                // - (-8) = 13, and the old modifier is replaced by -13.
                double amount = event.getAmount();
                AttributeModifier chefModifier = health.m_22111_(OPTIMAL_SUSANOO);
                if (chefModifier != null) {
                    amount -= chefModifier.m_22218_();
                }
                AttributeModifier attributemodifier = new AttributeModifier(OPTIMAL_SUSANOO, "Susanoo", amount * -1.0D, AttributeModifier.Operation.ADDITION);

                health.m_22130_(attributemodifier);

                health.m_22125_(attributemodifier);

                // The value is read after the new modifier is applied and the amount is then
                // subtracted again. When the result falls below -10000 and the target passes
                // m_6084_, m_6667_ is called with the event's damage source.
                double permaBody = health.m_22135_() - amount;

                if (permaBody < -10000 && target.m_6084_()) {
                    target.m_6667_(event.getSource());
                }

                // For an unmastered user, each armed activation covers one hit: the flag is
                // cleared here and a cooldown of 1 follows. A mastered user stays armed.
                if (!instance.isMastered(entity)) {
                    tag.m_128379_("TrueOptimalFateActivated",false);
                }

                // This runs inside each attribute branch, so a target that has both health and
                // spiritual health gives two mastery points per hit.
                addMasteryPoint(instance, entity);

                if (!instance.isMastered(entity)) {
                    instance.setCoolDown(1);
                }

                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12052_, SoundSource.AMBIENT, 1.0F, 1.0F);
            }
            if (soulHealth != null) {
                double amount = event.getAmount();
                AttributeModifier chefModifier = soulHealth.m_22111_(OPTIMAL_SUSANOO);
                if (chefModifier != null) {
                    amount -= chefModifier.m_22218_();
                }
                AttributeModifier attributemodifier = new AttributeModifier(OPTIMAL_SUSANOO, "Susanoo", amount * -1.0D, AttributeModifier.Operation.ADDITION);

                // Unlike the health branch, this value is read before the new modifier is applied.
                double permaSoul = soulHealth.m_22135_() - amount;

                soulHealth.m_22130_(attributemodifier);

                soulHealth.m_22125_(attributemodifier);

                if (permaSoul < -10000 && target.m_6084_()) {
                    target.m_6667_(event.getSource());
                }

                if (!instance.isMastered(entity)) {
                    tag.m_128379_("TrueOptimalFateActivated", false);
                }

                addMasteryPoint(instance, entity);

                if (!instance.isMastered(entity)) {
                    instance.setCoolDown(1);
                }

                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12052_, SoundSource.AMBIENT, 1.0F, 1.0F);
            }
        }
    }



    @Override

    public void onPressed(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Until 100 learn points are reached, pressing in mode 1 only earns points. For example,
        // 95 + 10 = 105 sends the acquired message with no cooldown, while a total below 100 sets
        // a cooldown of 5 and shows progress.
        if (instance.getMode() == 1) {
            CompoundTag tag = instance.getOrCreateTag();
            int learnPoint = tag.m_128451_("TrueOptimalFate");
            if (learnPoint < 100) {
                tag.m_128405_("TrueOptimalFate", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));

                if (entity instanceof Player player) {
                    if (tag.m_128451_("TrueOptimalFate") >= 100) {
                        player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", getModeName(1)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    } else {

                        instance.setCoolDown(5);
                        player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", getModeName(1)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                    }
                    player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            } else if (entity.m_6144_()) {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 6, false);
                if (target == null || !target.m_6084_()) {
                    target = entity;
                }

                AttributeInstance health = target.m_21051_(Attributes.f_22276_);
                AttributeInstance soulHealth = target.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());

                if (health == null) {
                    return;
                }
                if (health.m_22111_(OPTIMAL_SUSANOO) != null) {
                    health.m_22127_(OPTIMAL_SUSANOO);
                    instance.setCoolDown(1);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                            SoundEvents.f_11887_, SoundSource.PLAYERS, 1F, 1F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_);
                }
                if (soulHealth.m_22111_(OPTIMAL_SUSANOO) != null) {
                    soulHealth.m_22127_(OPTIMAL_SUSANOO);
                    instance.setCoolDown(1);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                            SoundEvents.f_11887_, SoundSource.PLAYERS, 1F, 1F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_);
                }
            } else {
                // Flips the armed flag that activatedChaoticFate reads. The sound is chosen from
                // the value before the flip.
                boolean activated = tag.m_128471_("TrueOptimalFateActivated");
                tag.m_128379_("TrueOptimalFateActivated",!activated);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), activated ? SoundEvents.f_11824_ : SoundEvents.f_11767_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
        else {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_11671_, SoundSource.PLAYERS, 0.5F, 0.5F);

            // The counter window's self-penalty and its end are driven by this timer, looked up
            // under one fixed name.
            TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("Susano'o");

            CompoundTag tag = instance.getOrCreateTag();
            // A local variable is used because the lambda can only capture an effectively final
            // value. !counterActive inside the callback is false, so the timer closes the window.
            boolean counterActive = true;
            tag.m_128379_("CounterActive", counterActive);
            AttributeInstance counteringAtkSpeed = entity.m_21051_(Attributes.f_22279_);
            // During the window, a -1000 ADDITION modifier under COUNTERING goes on each of the
            // user's two attributes. It is added only when m_22109_ returns false, and it is
            // removed by the timer below or early by a successful counter.
            AttributeModifier counteringAtkSpeedModifier = new AttributeModifier(COUNTERING, "Countering", -1000, AttributeModifier.Operation.ADDITION);
            if (counteringAtkSpeed != null && !counteringAtkSpeed.m_22109_(counteringAtkSpeedModifier)) {
                counteringAtkSpeed.m_22125_(counteringAtkSpeedModifier);
            }
            AttributeInstance counteringAtkDamage = entity.m_21051_(Attributes.f_22281_);
            AttributeModifier counteringAtkDamageModifier = new AttributeModifier(COUNTERING, "Countering", -1000, AttributeModifier.Operation.ADDITION);
            if (counteringAtkDamage != null && !counteringAtkDamage.m_22109_(counteringAtkDamageModifier)) {
                counteringAtkDamage.m_22125_(counteringAtkDamageModifier);
            }

            // After 60 units the callback clears CounterActive and removes both COUNTERING
            // modifiers, then stops and resets the timer so the next press can start it again.
            timer.start(60, () -> {
                tag.m_128379_("CounterActive", !counterActive);

                if (counteringAtkSpeed != null) {
                    counteringAtkSpeed.m_22127_(COUNTERING);
                }
                if (counteringAtkDamage != null) {
                    counteringAtkDamage.m_22127_(COUNTERING);
                }

                timer.stop();
                timer.reset();
            });

            // Each counter press sets a cooldown of 10 and grants a mastery point, whether or not
            // any attack is countered.
            instance.setCoolDown(10);
            instance.addMasteryPoint(entity);

        }

    }
    private boolean activatedChaoticFate(ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        // The armed flag only counts after learning: with 99 points this returns false even when
        // TrueOptimalFateActivated is set.
        return tag.m_128451_("TrueOptimalFate") < 100 ? false : tag.m_128471_("TrueOptimalFateActivated");
    }
    @Override
    public @NotNull List<MobEffect> getImmuneEffects(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        return SPACE_TIME;
    }


}
