/*
 * Defines an ultimate skill that revives its holder from death, once per damage type, until a
 * countdown stored in the skill's tag runs out. It also opens skill-copying and skill-deletion
 * menus and grants one of three random "true spell" flags. The tag carries the shared state: the
 * "CD" countdown, the "deaths" list and the Ether, Kaleidoscope and SoulMaterialized flags.
 * onDeath records a death type and starts the countdown, onTick lowers it by 5 and clears the
 * records once it reaches zero, and onPressed branches on the mode and those flags. A process-wide
 * owner in VirtuosoUtils.clothoOwner limits holding and using the skill when the TRUE_ULTIMATE
 * gamerule is on.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.menu.SkillClothoMenu2;
import com.github.selvebex.virtuoso.menu.SkillDeleteMenu;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.JanusUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.skill.SkillRegistry;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.network.NetworkHooks;

public class ClothoSkill extends Skill {
    public static int cooldown = 0;
    /**
     * Shared by every instance of this skill: manifestSoul adds the ids of non-player targets
     * here, with no check for duplicates, so the same target can appear more than once.
     */
    public static List<UUID> manifest = new ArrayList<>();

    public ClothoSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    /**
     * Runs only while the skill is toggled and the Kaleidoscope flag is set; the Kaleidoscope
     * mode-4 press flips the toggle, so together they switch this dimension-shift defence on and
     * off.
     */
    public void onBeingDamaged(ManasSkillInstance mainSkill, LivingAttackEvent event) {
        if (mainSkill.isToggled()) {
            if (kaleidoscope(mainSkill) && event.getSource().m_7639_() instanceof LivingEntity) {
                dimPriority((LivingEntity)event.getSource().m_7639_(), event.getEntity(), event);
            }
        }
    }
    public double getObtainingEpCost() {return (double) ((Integer)VirtuosoConfig.INSTANCE.skillsConfig.clothoMPRequirement.get());}
    /**
     * The countdown lives in the skill tag under "CD", separate from the instance cooldown, so it
     * persists with the skill and survives onTick rewriting the cooldown on each tick.
     */
    public static void setClothoCD(ManasSkillInstance skill, int CD) {
        skill.getOrCreateTag().m_128405_("CD", CD );
    }
    public static int getClothoCD(ManasSkillInstance skill) {
        return skill.getOrCreateTag().m_128451_("CD");
    }
    public boolean canBeToggled(ManasSkillInstance skill, LivingEntity livingEntity) {return true;}
    /**
     * The instance cooldown is overwritten from "CD" on each tick, so anything that sets a
     * cooldown must also raise "CD" (as etherClump does), or the next tick undoes it.
     */
    public void onTick(ManasSkillInstance mainSkill, LivingEntity livingEntity) {
        // The stored countdown drives the skill cooldown; once it runs out the recorded death types are forgotten
        mainSkill.setCoolDown(getClothoCD(mainSkill));
        // Counts down 5 per tick and clamps at zero; for example, the 600 set on a revival reaches
        // 0 after 120 ticks, and a value of 3 drops straight to 0 instead of going negative.
        if (getClothoCD(mainSkill) > 5) {setClothoCD(mainSkill, getClothoCD(mainSkill) - 5);} else {setClothoCD(mainSkill, 0);}
        // The cooldown compared here was written from "CD" before the decrement, so the death
        // records clear on the tick after "CD" reached zero.
        if(mainSkill.getCoolDown() == 0) {clearDeathTypes(mainSkill, livingEntity);}
        // Every tick, a player holding the SoulMaterialized flag is put back into spiritual form.
        if(livingEntity instanceof Player player && soulMaterialized(mainSkill)){TensuraPlayerCapability.getFrom(player).ifPresent((iTensuraPlayerCapability) -> {iTensuraPlayerCapability.setSpiritualForm(true);});}
    }
    public boolean canTick(ManasSkillInstance mainSkill, LivingEntity livingEntity) {return true;}
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity self) {
        // With an owner recorded and TRUE_ULTIMATE on, only the entity whose id equals clothoOwner
        // may use the skill; in every other case anyone holding it can.
        if (VirtuosoUtils.clothoOwner != null && self.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE)) {
            return self.m_20148_().equals(VirtuosoUtils.clothoOwner) ? true : false;
        } else {
            return true;
        }
    }
    public boolean meetEPRequirement(Player player, double v) {
        // Players who are not rooted never meet the requirement, whatever their magicule.
        if (VirtuosoPlayerCapability.isRooted(player)) {
            return meetclothoRequirement(player);
        } else {
            return false;
        }
    }
    /**
     * All checks must pass in order: base magicule at least the configured clothoMPRequirement,
     * ULT_OBTAINMENT on, and the ROOT skill mastered. After that, TRUE_ULTIMATE off always allows
     * it, while TRUE_ULTIMATE on allows it only while no owner is recorded.
     */
    public static boolean meetclothoRequirement(Player player) {
        if (TensuraPlayerCapability.getBaseMagicule(player) >= (double) ((Integer) VirtuosoConfig.INSTANCE.skillsConfig.clothoMPRequirement.get()).intValue()) {
            if (!player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {return false;}
            if (SkillUtils.isSkillMastered(player, VUniqueSkills.ROOT.get())) {
                return VirtuosoUtils.clothoOwner == null && player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE) || !player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void onLearnSkill(ManasSkillInstance mainSkill, LivingEntity livingEntity, UnlockSkillEvent event) {
        // Negative mastery and temporary copies are skipped, so a skill already marked unlearned
        // with -1 is not processed again.
        if (mainSkill.getMastery() >= 0 && !mainSkill.isTemporarySkill()) {
            if (livingEntity instanceof Player player) {
                SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);
                Skill rootSkill = VUniqueSkills.ROOT.get();
                Objects.requireNonNull(skillStorage);
                // An unrooted player without the "trulyLearned" tag flag gets mastery -1, which
                // the mastery >= 0 filters elsewhere treat as not learned.
                if (!VirtuosoPlayerCapability.isRooted(player) && !mainSkill.getOrCreateTag().m_128471_("trulyLearned")) {
                    mainSkill.setMastery(-1);
                } else {
                    // Learning this skill consumes ROOT: it is forgotten, the first learner
                    // becomes the owner, and a hash is created for the learner.
                    skillStorage.forgetSkill(rootSkill);
                    if (VirtuosoUtils.clothoOwner == null) VirtuosoUtils.clothoOwner = livingEntity.m_20148_();
                    VirtuosoUtils.createHash(livingEntity);
                    player.m_5661_(Component.m_237115_("virtuoso.ultimate.acquire.clotho").m_6270_(Style.f_131099_), false);
                }
            }
        }
    }
    public double learningCost() {return 1000.0D;}

    protected boolean canActivateInRaceLimit(ManasSkillInstance instance) {
        return true;
    }

    public boolean canIgnoreCoolDown(ManasSkillInstance skill, LivingEntity entity) {
        // Mode 1 always ignores the cooldown, while mode 2 ignores it only with the
        // SoulMaterialized flag; modes 3 and 4 stay bound to it.
        return skill.getMode() == 1 || soulMaterialized(skill) && skill.getMode() == 2;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso","textures/skill/ultimate/clotho.png");
    }

    public int modes() {
        return 3;
    }

    /**
     * Mastered users cycle through 1, 2, 3, 4 and wrap both ways, e.g. forward from 4 gives 1 and
     * backward from 1 gives 4; unmastered users alternate between 1 and 2, and from 3 or 4 they
     * land on 1.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean backwards) {
        if (instance.isMastered(entity)) {
            if (!backwards) {
                return instance.getMode() == 4 ? 1 : instance.getMode() + 1;
            } else {
                return instance.getMode() == 1 ? 4 : instance.getMode() - 1;
            }
        } else {
            return instance.getMode() == 1 ? 2 : 1;
        }
    }

    public Component getModeName(int mode) {
        MutableComponent name;
        switch (mode) {
            case 1:
                name = Component.m_237115_("virtuoso.skill.mode.root.analytical_appraisal");
                break;
            case 2:
                name = Component.m_237115_("virtuoso.skill.mode.root.retrieval");
                break;
            case 3:
                name = Component.m_237115_("virtuoso.skill.mode.root.true_root");
                break;
            case 4:
                name = Component.m_237115_("virtuoso.skill.mode.clotho.alexandria");
                break;
            // Any number outside 1 to 4 gets an empty name.
            default:
                name = Component.m_237119_();
        }
        return name;
    }
    public int getMaxMastery() {
        return 2000;
    }

    public void onDeath(ManasSkillInstance skill, LivingDeathEvent event) {
        if (!event.isCanceled()) {
            DamageSource source = event.getSource();
            // Skips f_19317_ and any TensuraDamageSource whose ignore-barrier value is 5 or more,
            // so those deaths go through with no revival and no record.
            if (source != DamageSource.f_19317_ && (!(source instanceof TensuraDamageSource damageSource) || !((double)damageSource.getIgnoreBarrier() >= 5.0D))) {
                LivingEntity entity = event.getEntity();
                if (!entity.m_6084_()) {
                    if (source.m_7639_() != null) {
                        // Death caused by the entity itself or by its subordinate owner is
                        // cancelled and health is restored. This happens even if the death type is
                        // already recorded, and if it is not, the revival below still runs and
                        // records it.
                        if (source.m_7639_() == entity || source.m_7639_() == SkillHelper.getSubordinateOwner(entity)) {
                            event.setCanceled(true);
                            entity.m_21153_(Math.max(entity.m_21223_(), entity.m_21233_()));
                        }
                    }
                    // Each damage type can only be survived once until the records are cleared
                    if (!checkDeathType(skill, source)) {
                        this.addMasteryPoint(skill, entity);
                        entity.m_21153_(Math.max(entity.m_21223_(), entity.m_21233_()));
                        entity.f_19802_ = Math.max(60, entity.f_19802_);
                        Predicate<MobEffect> predicate = (effect) -> effect.m_19483_() == MobEffectCategory.HARMFUL;
                        SkillHelper.removePredicateEffect(entity, predicate);
                        TensuraEffectsCapability.resetEverything(entity, false, false);
                        TensuraEPCapability.getFrom(entity).ifPresent((cap) -> {
                            // EP of zero or below is set to 100; otherwise an empty current EP is
                            // refilled to half, e.g. EP 4000 with current 0 becomes 2000.
                            // Spiritual health is then raised to its attribute maximum.
                            if (cap.getEP() <= 0.0D) {
                                cap.setEP(entity, 100.0D, false);
                            } else if (cap.getCurrentEP() <= 0.0D) {
                                cap.setCurrentEP(entity, cap.getEP() * 0.5D);
                            }

                            double SHP = entity.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
                            if (cap.getSpiritualHealth() < SHP) {
                                cap.setSpiritualHealth(SHP);
                            }

                        });
                        TensuraEPCapability.sync(entity);
                        if (entity instanceof Player player) {
                            TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                                // An unmastered skill refills to 75% of the maximum, and current
                                // values are never lowered: with max magicule 10000 and current
                                // 2000 the result is 7500, and with current 8000 it stays 8000.
                                float multiplier = skill.isMastered(entity) ? 1.0F : 0.75F;
                                cap.setMagicule(Math.max(cap.getMagicule(), player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()) * multiplier));
                                cap.setAura(Math.max(cap.getAura(), player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get()) * multiplier));
                                TensuraPlayerCapability.sync(player);
                            });
                        }

                        // The type is recorded before cancelling, so a second death of the same
                        // type within the countdown is not survived.
                        this.addDeathType(skill, source);
                        event.setCanceled(true);
                        // The 600 countdown starts only when not already on cooldown, so further
                        // revivals during the countdown do not extend the window in which the
                        // first records stay.
                        if (!skill.onCoolDown()) {setClothoCD(skill, 600);}
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123767_, 1.0D);
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123767_, 2.0D);
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123747_, 1.0D);
                    }
                }
            }
        }
    }
    public static void clearDeathTypes(ManasSkillInstance skill, LivingEntity entity) {
        CompoundTag tag = skill.getOrCreateTag();
        // Acts only when records exist, so the sound plays once per clear even though onTick calls
        // this on every tick while the cooldown is zero.
        if (tag.m_128441_("deaths")) {
            tag.m_128473_("deaths");
            skill.markDirty();
            entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 2.0F, 1.0F);
        }
    }
    /**
     * Death types are matched by the source's m_19385_ string, which is used as a key inside each
     * compound in the "deaths" list; a missing list counts as no match.
     */
    private boolean checkDeathType(ManasSkillInstance skill, DamageSource source) {
        CompoundTag tag = skill.getOrCreateTag();
        if (!tag.m_128441_("deaths")) {
            return false;
        } else {
            ListTag deaths = (ListTag)tag.m_128423_("deaths");
            if (deaths == null) {
                return false;
            } else {
                for (Tag value : deaths) {
                    if (value instanceof CompoundTag target && target.m_128441_(source.m_19385_())) {
                        return true;
                    }
                }
                return false;
            }
        }
    }
    /**
     * Each recorded death becomes its own one-key compound appended to the list, so the same type
     * can only be added twice if it is recorded again without checkDeathType having been checked
     * first.
     */
    private void addDeathType(ManasSkillInstance skill, DamageSource source) {
        CompoundTag tag = skill.getOrCreateTag();
        ListTag deaths;
        CompoundTag death;
        if (!tag.m_128441_("deaths")) {
            deaths = new ListTag();
            death = new CompoundTag();
            death.m_128379_(source.m_19385_(), true);
            deaths.add(death);
            tag.m_128365_("deaths", deaths);
        } else {
            deaths = (ListTag)tag.m_128423_("deaths");
            if (deaths == null) {
                return;
            }
            death = new CompoundTag();
            death.m_128379_(source.m_19385_(), true);
            deaths.add(death);
            tag.m_128365_("deaths", deaths);
        }

        skill.markDirty();
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // No mode does anything when SkillHelper.outOfMagicule reports the user out of magicule.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (instance.getMode() == 1) {
                Player player;
                if (entity instanceof Player) {
                    player = (Player)entity;
                } else { return; }
                TensuraSkillCapability.getFrom(player).ifPresent((cap) -> {
                    // While player.m_6047_() is true, the analysis mode cycles 1 to 2 to 0 to 1;
                    // any other stored value falls to default and becomes 1.
                    if (player.m_6047_()) {
                        int i = cap.getAnalysisMode();
                        switch(i) {
                            case 1:
                                cap.setAnalysisMode(2);
                                player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.block").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                break;
                            case 2:
                                cap.setAnalysisMode(0);
                                player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.both").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                break;
                            default:
                                cap.setAnalysisMode(1);
                                player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.entity").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                        }
                        player.m_6330_(SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraSkillCapability.sync(player);
                    } else {
                        // A second press at the same level turns analysis off by setting it to 0.
                        // A user who becomes mastered while at level 6 is moved up to 12 with
                        // distance 20 instead of being switched off.
                        int level = instance.isMastered(entity) ? 12 : 6;
                        if (cap.getAnalysisLevel() != level) {
                            cap.setAnalysisLevel(level);
                            cap.setAnalysisDistance(instance.isMastered(entity) ? 20 : 10);
                            entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        } else {
                            cap.setAnalysisLevel(0);
                            entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                        TensuraSkillCapability.sync(player);
                    }
                });
            } else if (instance.getMode() == 2) {
                if (entity instanceof ServerPlayer serverPlayer) {
                    serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    Level level = entity.m_9236_();
                    // With the ULTIMATE_COPYING gamerule off, ultimate skills are never offered,
                    // and unique skills drop out once SoulMaterialized is set; intrinsic, common
                    // and extra skills are always eligible.
                    boolean records = level.m_46469_().m_46207_(VirtuosoGamerules.ULTIMATE_COPYING);
                    // Config entries are converted to strings and parsed, and entries that parse
                    // to null are dropped before building the set of excluded skills.
                    Set<ResourceLocation> blacklist = ((List<?>)VirtuosoConfig.INSTANCE.skillsConfig.skillClothoSkills.get()).stream().map(Object::toString).map(ResourceLocation::m_135820_).filter(Objects::nonNull).collect(Collectors.toSet());
                    List<ResourceLocation> skills = SkillRegistry.REGISTRY.get().getValues().stream().filter((skill) -> skill instanceof Skill).map((skill) -> (Skill)skill).filter((skill) -> {
                        Skill.SkillType type = skill.getType();
                        return type == Skill.SkillType.INTRINSIC || type == Skill.SkillType.COMMON || type == Skill.SkillType.EXTRA || type == Skill.SkillType.UNIQUE && (!soulMaterialized(instance) || records) || records && !soulMaterialized(instance) && type == Skill.SkillType.ULTIMATE;
                    }).map(ManasSkill::getRegistryName).filter(Objects::nonNull).filter((location) -> canCreateSkill(location, serverPlayer, instance)).filter((location) -> !blacklist.contains(location)).toList();
                    // The buffer holds the user's id followed by the skill list. With Kaleidoscope
                    // set, JanusUtils.JanusSkill replaces the filtered list entirely, so the
                    // blacklist and canCreateSkill filtering do not apply to it.
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(SkillClothoMenu2::new, Component.m_237119_()), (buf) -> {
                        buf.m_130077_(entity.m_20148_());
                        buf.m_236828_(kaleidoscope(instance) ? JanusUtils.JanusSkill(serverPlayer) : skills, FriendlyByteBuf::m_130085_);
                    });
                }
            } else if (instance.getMode() == 3) {
                // Looks for a living target up to 20 blocks away; nothing happens without one.
                LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 20.0D, 0.2D, true, true);
                if (target != null) {
                    // A user with no hash gets one created on this press, and the menu opens on a
                    // later press.
                    if (VirtuosoUtils.hasHashUser(entity)) {
                        // When retrieveHash succeeds the press ends here, unless Kaleidoscope is
                        // set, in which case the menu still opens.
                        if (VirtuosoUtils.retrieveHash(entity, target) && !kaleidoscope(instance)) {
                            return;
                        }
                        if (entity instanceof ServerPlayer serverPlayer) {
                            serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            // Both lists drop ultimate skills, negative mastery and temporary
                            // copies, then sort by skill type ordinal; entries that are not Skill
                            // sort last through Integer.MAX_VALUE.
                            List<ResourceLocation> targetSkillList = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter((skillInstance) -> {
                                ManasSkill manasSkill = skillInstance.getSkill();
                                if (manasSkill instanceof Skill) {
                                    Skill skillobj = (Skill)manasSkill;
                                    return skillobj.getType() != Skill.SkillType.ULTIMATE;
                                } else {
                                    return true;
                                }
                            }).filter((skillInstance) -> {
                                return skillInstance.getMastery() >= 0;
                            }).filter((skillInstance) -> {
                                return !skillInstance.isTemporarySkill();
                            }).sorted(Comparator.comparing((skillInstance) -> {
                                ManasSkill manasSkill = skillInstance.getSkill();
                                return manasSkill instanceof Skill ? ((Skill) manasSkill).getType().ordinal() : Integer.MAX_VALUE;
                            })).map((skillInstance) -> {
                                return skillInstance.getSkill().getRegistryName();
                            }).toList();
                            List<ResourceLocation> playerSkillList = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().filter((skillInstance) -> {
                                ManasSkill manasSkill = skillInstance.getSkill();
                                if (manasSkill instanceof Skill) {
                                    Skill skillobj = (Skill)manasSkill;
                                    return skillobj.getType() != Skill.SkillType.ULTIMATE;
                                } else {
                                    return true;
                                }
                            }).filter((skillInstance) -> {
                                return skillInstance.getMastery() >= 0;
                            }).filter((skillInstance) -> {
                                return !skillInstance.isTemporarySkill();
                            }).sorted(Comparator.comparing((skillInstance) -> {
                                ManasSkill manasSkill = skillInstance.getSkill();
                                return manasSkill instanceof Skill ? ((Skill) manasSkill).getType().ordinal() : Integer.MAX_VALUE;
                            })).map((skillInstance) -> {
                                return skillInstance.getSkill().getRegistryName();
                            }).toList();
                            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(SkillDeleteMenu::new, Component.m_237119_()), (buf) -> {
                                buf.m_130077_(target.m_20148_());
                                // The target's id is always sent, but with SoulMaterialized the
                                // user's own skill list is shown instead of the target's.
                                buf.m_236828_(soulMaterialized(instance) ? playerSkillList : targetSkillList, FriendlyByteBuf::m_130085_);
                            });
                        }
                    } else {
                        VirtuosoUtils.createHash(entity);
                    }
                }
            } else if (instance.getMode() == 4) {
                // The checks run in order: no spell yet triggers a roll, and after that Ether
                // takes precedence over SoulMaterialized, which takes precedence over
                // Kaleidoscope.
                if (noTrueSpell(instance)) {
                    addTrueSpell(instance, entity);
                } else if (etherGeneration(instance)){
                    // The item in the hand returned by m_21205_ is the one processed.
                    ItemStack stack = entity.m_21205_();
                    etherClump(stack,instance,entity);
                } else if (soulMaterialized(instance)) {
                    LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, false, true);
                    if (target != null) {
                        manifestSoul(target);
                    }
                } else if (kaleidoscope(instance)) {
                    if (!instance.isToggled()) {
                        instance.setToggled(true);
                    } else {
                        instance.setToggled(false);
                    }
                }
            }
        }
    }


    public static boolean noTrueSpell(ManasSkillInstance instance) {
        return !kaleidoscope(instance) && !soulMaterialized(instance) && !etherGeneration(instance);
    }

    /**
     * Same test as the mastery and temporary filters in mode 3: true only for mastery 0 or above
     * on a skill that is not temporary.
     */
    public static boolean boolFilter(ManasSkillInstance instance) {
        if (instance.getMastery() >= 0) {
            return !instance.isTemporarySkill();
        } else {
            return false;
        }
    }

    public static ResourceLocation mapy(ManasSkillInstance skill) {
        return skill.getSkill().getRegistryName();
    }

    /**
     * Only players receive a flag. Manifested players always get SoulMaterialized, while others
     * get one of three flags picked by the roll in cases 1 to 3, each with its own chat message.
     */
    public static void addTrueSpell(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int roll = entity.m_217043_().m_188503_(3) + 1;
        if (entity instanceof Player player) {
            if (!VirtuosoPlayerCapability.isManifested(player)) {
                switch (roll) {
                    case 1 -> {
                        tag.m_128379_("Ether", true);
                        player.m_5661_(Component.m_237115_("virtuoso.true.ether"), false);
                    }
                    case 2 -> {
                        tag.m_128379_("Kaleidoscope", true);
                        player.m_5661_(Component.m_237115_("virtuoso.true.kaleidoscope"), false);
                    }
                    case 3 -> {
                        tag.m_128379_("SoulMaterialized", true);
                        player.m_5661_(Component.m_237115_("virtuoso.true.materialized"), false);
                    }
                }
            } else{
                tag.m_128379_("SoulMaterialized", true);
                player.m_5661_(Component.m_237115_("virtuoso.true.materialized"), false);
            }
        }
    }
    /**
     * An id missing from the registry is refused. A mastered skill allows any skill the player
     * lacks or holds only as a temporary copy.
     */
    private boolean canCreateSkill(ResourceLocation location, ServerPlayer serverPlayer, ManasSkillInstance manasSkill) {
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(location);
        if (skill == null) {
            return false;
        } else {
            Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(serverPlayer).getSkill(skill);
            if (manasSkill.isMastered(serverPlayer)) {
                return optional.map(ManasSkillInstance::isTemporarySkill).orElse(true);
            } else {
                // Unmastered, the skill named in the "created_skill" tag entry is refused, and so
                // is any skill the player already holds, including temporary ones.
                CompoundTag tag = manasSkill.getTag();
                if (tag != null && tag.m_128441_("created_skill")) {
                    ResourceLocation created = new ResourceLocation(tag.m_128461_("created_skill"));
                    if (created.equals(location)) {
                        return false;
                    }
                }

                return optional.isEmpty();
            }
        }
    }

    public static boolean etherGeneration(ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        return tag.m_128471_("Ether");
    }
    public static void etherClump(ItemStack stack,ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = stack.m_41783_();
        // Needs a tagged item where m_41619_() is false. A positive "EP" value is copied into
        // "DurabilityEP", and mastery and cooldown still apply when there is no EP.
        if (tag !=null && !stack.m_41619_()){
            double maxEP = tag.m_128459_("EP");
            if (maxEP > 0) {
                tag.m_128347_("DurabilityEP", maxEP);
            }
            instance.addMasteryPoint(entity);
            instance.setCoolDown(60);
            // Takes the larger value so a longer countdown is kept, e.g. 600 stays 600 and 20
            // becomes 60; onTick would otherwise reset the 60 cooldown from a smaller "CD".
            setClothoCD(instance, Math.max(getClothoCD(instance), 60));
        }
    }
    public static boolean kaleidoscope(ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        return tag.m_128471_("Kaleidoscope");
    }
    // Attackers without an ultimate skill have their attack cancelled and are sent to another dimension
    public static void dimPriority(LivingEntity attacker, LivingEntity self, LivingAttackEvent event) {
        // noneMatch is true for an empty list, so attackers with no learned skills at all are also
        // cancelled and moved.
        if (SkillAPI.getSkillsFrom(attacker).getLearnedSkills().stream().filter((skillInstance) -> {
            return skillInstance.getSkill() instanceof Skill;
        }).noneMatch((skillInstance) -> {
            return ((Skill)skillInstance.getSkill()).getType() == Skill.SkillType.ULTIMATE;
        })) {
            event.setCanceled(true);
            // The attack is cancelled even when either m_20194_ is null; only the move is skipped
            // then.
            if (attacker.m_20194_() != null && self.m_20194_() != null) {
                // The destination is f_46429_ when the defender is in f_46430_, otherwise
                // f_46430_. The attacker keeps its coordinates and rotation, and no move happens
                // if the server has no such level.
                ResourceKey<Level> targetDimension = self.m_9236_().m_46472_() == Level.f_46430_ ? Level.f_46429_ : Level.f_46430_;
                ServerLevel targetLevel = attacker.m_20194_().m_129880_(targetDimension);
                double targetX = attacker.m_20185_();
                double targetY = attacker.m_20186_();
                double targetZ = attacker.m_20189_();
                if (targetLevel != null) {
                    SkillHelper.moveAcrossDimensionTo(attacker, targetX, targetY, targetZ, attacker.m_146908_(), attacker.m_146909_(), targetLevel);
                }

            }
        }
    }
    public static boolean soulMaterialized(ManasSkillInstance instance) {
        CompoundTag tag = instance.getOrCreateTag();
        return tag.m_128471_("SoulMaterialized");
    }
    public static void manifestSoul(LivingEntity target) {
        // Players are flagged through their Virtuoso capability; any other entity is tracked only
        // by id in the static manifest list.
        if (target instanceof Player player) {VirtuosoPlayerCapability.getFrom(player).ifPresent(cap -> {cap.setManifested(true);});} else {manifest.add(target.m_20148_());}
    }
}
