/*
 * Grants a unique skill with three modes, selected through modes, nextMode and getModeName: mode 1
 * can copy the skill behind an incoming hit, mode 2 weakens targets the owner damages, and mode 3
 * is a held aura that damages and slows nearby entities at a magicule cost. The combat hooks work
 * only in their own mode and, for modes 1 and 2, only while the skill sits in a slot. copyChance
 * sets the odds for copying, mastery raises them, and each successful copy adds mastery and sets a
 * cooldown from the copied skill's obtaining cost. While toggled, the skill also grants immunity
 * to three effects.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.event.SkillPlunderEvent;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.world.TensuraGameRules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class FaeruneSkill extends Skill {
    public FaeruneSkill() {super(SkillType.UNIQUE);}
    public static UUID faerie = null;
    public double getObtainingEpCost() {return 150000.00 ;}

    public int getMaxMastery() {return 2000;}
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {return true;}
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) { return true;}
    /**
     * Sets the no_skill_plunder flag on this instance's tag every tick if it is missing, so the
     * flag stays set while the skill is held.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (!instance.getOrCreateTag().m_128471_("no_skill_plunder")) {
            instance.getOrCreateTag().m_128379_("no_skill_plunder", true);
        }
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/faerune.png");
    }
    public int modes() {
        return 3;
    }
    /**
     * Moving forward cycles 1→2→3→1, and any other mode goes to 1. Moving in reverse cycles
     * 1→3→2→1, and any other mode gives 0.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return switch (instance.getMode()) {
                case 1 -> 3;
                case 2 -> 1;
                case 3 -> 2;
                default -> 0;
            };
        } else {
            return switch (instance.getMode()) {
                case 1 -> 2;
                case 2 -> 3;
                case 3 -> 1;
                default -> 1;
            };
        }
    }
    public Component getModeName(final int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.faerune.defense");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.faerune.collector");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.faerune.fae_haki");
            default -> Component.m_237119_();
        };
    }
    /**
     * Only the fae haki aura (mode 3) has a magicule cost, 2000, which onHeld checks every 20
     * ticks. The other modes are free.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 3 -> 2000.0;
            default -> 0.0;
        };
    }

    /**
     * Collector mode puts 100 ticks of fragility at amplifier 0 on whatever the owner damages. A
     * player owner must pass the magicule check first. Other owners apply the effect directly,
     * with no cost check.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (instance.getMode() != 2) return;
        if(!isInSlot(attacker)) return;
        LivingEntity target = e.getEntity();
        if(attacker instanceof Player player) {
            if (!SkillHelper.outOfMagicule(player, instance)) {
                SkillHelper.addEffectWithSource(target, player, TensuraMobEffects.FRAGILITY.get(), 100, 0);
            }
        } else {
            target.m_147207_(new MobEffectInstance(TensuraMobEffects.FRAGILITY.get(), 100, 0, false, false), attacker);
        }
    }
    /**
     * Defense mode may learn the skill that caused an incoming attack. The attack must come from a
     * TensuraDamageSource that carries a skill instance, and the skill must not be on cooldown.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if(instance.getMode() != 1) return;
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof Player player)) return;
        LivingEntity entity = event.getEntity();
        if (instance.onCoolDown()) return;
        if(!isInSlot(entity)) return;
        DamageSource damageSource = event.getSource();
        if (damageSource.m_19378_()) return;
        // Goes on only if the attacker is missing or its type lacks the NO_SKILL_PLUNDER tag, and
        // if the source's ignore-barrier value is below 1.75. A value of 1.75 or higher stops the
        // copy.
        if (!((damageSource.m_7639_()==null || !damageSource.m_7639_().m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER)) && (damageSource instanceof TensuraDamageSource source && !(source.getIgnoreBarrier() >= 1.75)))) return;
        ManasSkillInstance targetInstance = source.getSkill();
        // Temporary skills cannot be copied, and neither can this skill itself.
        if (targetInstance==null || targetInstance.isTemporarySkill() || targetInstance.getSkill() == this) return;
        Entity chance = source.m_7639_();
        if (chance instanceof Player player2 && player2.m_150110_().f_35934_) return;
        ManasSkill skill = targetInstance.getSkill();
        // The owner is passed as both the owner and the entity, so the gamerule in copyChance is
        // read from the owner's level.
        int chances = this.copyChance(entity, instance, skill, entity);
        // The random draw plus one must be smaller than chances. With chances 50, only draws 0 to
        // 48 succeed. A chance of 0 never succeeds.
        if (entity.m_217043_().m_188503_(100) + 1 < chances) {
            boolean steal = entity.m_9236_().m_46469_().m_46207_(TensuraGameRules.SKILL_STEAL);
            SkillPlunderEvent plunderEvent = new SkillPlunderEvent(source.m_7639_(), entity, steal, skill);
            // Copying stops if a listener cancels the plunder event. Listeners may also replace
            // the skill, which is why plunderEvent.getSkill() is used from here on instead of
            // skill.
            if (!MinecraftForge.EVENT_BUS.post(plunderEvent) && SkillUtils.learnSkill(entity, plunderEvent.getSkill(), instance.getRemoveTime())) {
                player.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[] { plunderEvent.getSkill().getName() }).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                // Put the copied skill into the first free slot
                TensuraSkillCapability.getFrom(player).ifPresent(capability -> {
                    ITensuraSkillCapability cap = capability;
                    Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(player).getSkill(plunderEvent.getSkill());
                    if(optional.isPresent()) {
                        if(cap.getSkillInSlot(0) == null) {
                            cap.setInstanceInSlot(optional.get(), 0);
                        } else if(cap.getSkillInSlot(1) == null) {
                            cap.setInstanceInSlot(optional.get(), 1);
                        } else if(cap.getSkillInSlot(2) == null) {
                            cap.setInstanceInSlot(optional.get(), 2);
                        }
                        TensuraSkillCapability.sync(player);
                    }
                });
                ManasSkill mastery = plunderEvent.getSkill();
                if (mastery instanceof TensuraSkill tensuraSkill) {
                    // The reward scales with the copied skill's obtaining cost. For example, a
                    // cost of 150000 gives 15 points, plus any bonus, and a cooldown of 360 × 15 =
                    // 5400. Cheap skills still get a cooldown of at least 1.
                    double masteryPoints = tensuraSkill.getObtainingEpCost() / 10000.0;
                    this.addMasteryPoint(instance, entity, (int)(masteryPoints + SkillUtils.getBonusMasteryPoint(instance, entity, (int)masteryPoints)));
                    instance.setCoolDown(Math.max((int)(360.0 * masteryPoints), 1));
                } else {
                    this.addMasteryPoint(instance, entity);
                }
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215778_, SoundSource.PLAYERS, 2.0f, 1.0f);
            }
        } else {
            // On a failed roll, a mastery point is still given, but only when copying was possible
            // and the owner does not already have the skill.
            if (chances != 0 && !SkillUtils.hasSkill(entity, skill)) {
                this.addMasteryPoint(instance, entity);
            }
            player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
        }
    }
    /**
     * Returning false ends the hold. That happens in any mode other than 3, and at every 20th tick
     * if the magicule check fails. A mastery point is added every 60 held ticks, and the particle
     * packet is sent every 10 ticks.
     */
    public boolean onHeld(final ManasSkillInstance instance, final LivingEntity entity, final int heldTicks) {
        if (instance.getMode() != 3) return false;
        if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) return false;
        if (heldTicks % 60 == 0 && heldTicks > 0){
            this.addMasteryPoint(instance, entity);
        }
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12362_, SoundSource.PLAYERS, 0.5f, 0.5f);
        if (heldTicks % 10 == 0) {
            TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new RequestFxSpawningPacket(new ResourceLocation("tensura:strength_sap"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
        }
        // Collects every living entity in a box grown by 15 around the owner, leaving out the
        // owner and any entity that fails the two predicate checks.
        final List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), living -> !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity));
        if (!list.isEmpty()) {
            final double ownerEP = TensuraEPCapability.getEP(entity);
            for (final LivingEntity target : list) {
                if (target instanceof final Player player) {
                    if (player.m_150110_().f_35934_) {
                        continue;
                    }
                }
                // Damage is 20 plus 20 per held tick, with the bonus capped at 100, or at 200 once
                // mastered. For example, an unmastered owner deals 80 at tick 3 and 120 from tick
                // 5 on.
                int amount = 20 + ((20 * heldTicks > (instance.isMastered(entity) ? 200 : 100)) ? (instance.isMastered(entity) ? 200 : 100) : (20 * heldTicks));
                final double targetEP = TensuraEPCapability.getEP(target);
                // Slowness strength grows with the EP gap between owner and target
                double difference = 1.0 - targetEP / ownerEP - 0.4;
                if (instance.isMastered(entity)) {
                    difference += 0.2;
                }
                // When the EP gap is too small, the target only takes spiritual damage and gets no
                // effect.
                if (difference < 0.0) {
                    DamageSourceHelper.directSpiritualHurt(target, entity, (float)amount);
                } else {
                    // Each full 0.1 of difference adds a level. A difference of 0.4 gives level 5,
                    // applied for 200 ticks, before the damage.
                    int level = 1 + (int)(difference / 0.1);
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, level));
                    DamageSourceHelper.directSpiritualHurt(target, entity, (float)amount);
                }
            }
        }
        return true;
    }
    /**
     * Gives 0 for unique or ultimate skills until this skill is mastered. Ultimate skills stay at
     * 0 even when mastered if the UNIQUE_COPYING gamerule is on. Any other case gives 100 when
     * mastered and 50 otherwise.
     */
    private int copyChance(LivingEntity owner, ManasSkillInstance instance, ManasSkill targetSkill, LivingEntity entity) {
        if (uniqueCopy(targetSkill, instance,owner) && !instance.isMastered(owner)) return 0;
        if (cantCopy(targetSkill, instance,owner) && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.UNIQUE_COPYING)) return 0;
        return (instance.isMastered(owner)) ? 100 : 50;
    }

    /**
     * True only for Skill instances that are neither ULTIMATE nor UNIQUE. Any other ManasSkill
     * gives false.
     */
    public static boolean canGain(final ManasSkill manasSkill) {
        if (manasSkill instanceof Skill) {
            Skill skill = (Skill) manasSkill;
            return !skill.getType().equals(SkillType.ULTIMATE) && !skill.getType().equals(SkillType.UNIQUE);
        }
        return false;
    }
    private boolean cantCopy(ManasSkill manasSkill, ManasSkillInstance instance, LivingEntity entity) {
        if (manasSkill instanceof Skill) {
            Skill skill = (Skill)manasSkill;
            return skill.getType().equals(SkillType.ULTIMATE);

        }
        return false;
    }
    /**
     * True for both ULTIMATE and UNIQUE skill types, and false for any skill that is not a Skill.
     */
    private boolean uniqueCopy(ManasSkill manasSkill, ManasSkillInstance instance, LivingEntity entity) {
        if (manasSkill instanceof Skill) {
            Skill skill = (Skill)manasSkill;
            if (skill.getType().equals(SkillType.ULTIMATE)){
                return true;
            } else return skill.getType().equals(SkillType.UNIQUE);
        }
        return false;
    }
    /**
     * Gives the three immunities only while the skill is toggled. Otherwise the list is empty.
     */
    @NotNull
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        List<MobEffect> list = new ArrayList<>();
        if (!instance.isToggled()) return list;
        list.add(TensuraMobEffects.BLACK_BURN.get());
        list.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
        list.add(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
        return list;
    }

}
