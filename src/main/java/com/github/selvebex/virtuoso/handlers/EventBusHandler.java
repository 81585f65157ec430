/*
 * Listens on the Forge event bus and ties the mod's skills, effects and player states into combat,
 * death and skill-learning events. Death is handled twice: a highest-priority pass can cancel it
 * through regeneration effects, manifestation or Clotho's saved set. A lowest-priority pass then
 * clears the burned flag, frees hardcore skill ownership only if the death still stands, and lets
 * Oberon or Faerune holders take the victim's skills. Attack handlers turn damage sources into
 * mystic ones, and later damage handlers rescale amounts for entities shared through the Dagda
 * skills. Unlocking a skill can be vetoed for nova players, can grant mystic resistance, and is
 * recorded in Raziel's or Root's read-skill tag.
 */
package com.github.selvebex.virtuoso.handlers;

import com.github.selvebex.virtuoso.ability.art.spellart.MysticLanceArt;
import com.github.selvebex.virtuoso.ability.art.spellart.MysticWaterArt;
import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.ability.skill.ultimate.ClothoSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.DagdaDemonSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.DagdaHeroSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.OberonSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.OptimalSusanooSkill;
import com.github.selvebex.virtuoso.ability.skill.ultimate.ShelomohSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.FaeruneSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.OptimalCookSkill;
import com.github.selvebex.virtuoso.ability.skill.unique.OptimalGuardianSkill;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.effect.HanielRegenerationEffect;
import com.github.selvebex.virtuoso.effect.OptimalRegenerationEffect;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.VResistanceSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.VUltimateUtils;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSource;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.SkillActivationEvent;
import com.github.manasmods.manascore.api.skills.event.SkillDamageEvent;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.ability.skill.unique.CookSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.event.SkillPlunderEvent;
import com.github.manasmods.tensura.event.SpiritLevelUpdateEvent;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.world.TensuraGameRules;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "virtuoso", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EventBusHandler {

    /**
     * Hands each hurt event first to Shelomoh's subordinate handling and then to Optimal
     * Guardian's, before any lower-priority hurt listener sees the amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurtMdod(LivingHurtEvent event) {
        ShelomohSkill.onSubordinateDamage(event);
        OptimalGuardianSkill.onSubordinateHurt(event);
    }

    /**
     * Blocks any skill activation while the entity is marked burned. The burned flag is cleared
     * again in the lowest-priority death handler.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void vOnPress(SkillActivationEvent event){
        if(VirtuosoPlayerCapability.isBurned(event.getEntity())){
            event.setCanceled(true);
        }
    }

    /**
     * Tries to cancel a death. It runs before other death listeners, so the lowest-priority
     * handler below can see whether the death was canceled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeathRegen(LivingDeathEvent e){
        LivingEntity entity = e.getEntity();

        // Both effects are read up front. A missing effect gives null, which the condition below
        // treats as not preventing death.
        MobEffectInstance instance = entity.m_21124_(VirtuosoMobEffects.OPTIMAL_REGENERATION.get());
        MobEffectInstance instance2 = entity.m_21124_(VirtuosoMobEffects.HANIEL_REGENERATION.get());
        // Either regeneration effect at amplifier 1 or higher can prevent the death
        boolean stopsDeath = (instance2 != null && instance2.m_19564_() >= 1)
                && HanielRegenerationEffect.canStopDeath(e.getSource(), entity)
                || (instance != null && instance.m_19564_() >= 1)
                && OptimalRegenerationEffect.canStopDeath(e.getSource(), entity);

            // Because && binds tighter than ||, the Haniel side is tested first, and Optimal's
            // canStopDeath is consulted only when that side is false. Only players are revived
            // this way, at 1 health; other entities still die even when stopsDeath is true.
            if (stopsDeath && entity instanceof Player) {
                entity.m_21153_(1);
                e.setCanceled(true);
            }

        // A manifested player is revived at full health and switched to spiritual form. Clearing
        // the manifested flag makes this a single save until the flag is set again.
        if (entity instanceof Player player && VirtuosoPlayerCapability.isManifested(player)){
            entity.m_21153_(entity.m_21233_());
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setSpiritualForm(true));
            VirtuosoPlayerCapability.getFrom(player).ifPresent(cap -> cap.setManifested(false));
            e.setCanceled(true);
        }
        // Any entity whose UUID is in Clotho's manifest set, player or not, is revived at full
        // health. Removing the UUID means a second death in that state goes through.
        if(ClothoSkill.manifest.contains(entity.m_20148_())){
            entity.m_21153_(entity.m_21233_());
            ClothoSkill.manifest.remove(entity.m_20148_());
            e.setCanceled(true);
        }
    }

    /**
     * Cancels spirit level updates for nova players, so their spirit level is not changed by this
     * event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void virtuosoHighestSpirit(SpiritLevelUpdateEvent event){
        if(VirtuosoPlayerCapability.isNova(event.getEntity())){
            event.setCanceled(true);
        }
    }

    /**
     * Runs after every other death listener, so isCanceled reflects the final decision of the
     * higher-priority revive handlers.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void virtuosoLowestDeath(LivingDeathEvent event){
        LivingEntity entity = event.getEntity();
        if(entity instanceof Player p1){
            // The burned flag is cleared on every player death, whether or not the death was
            // canceled.
            VirtuosoPlayerCapability.getFrom(p1).ifPresent(cap -> cap.setBurned(false));
        }

        // In hardcore worlds a dead player releases the ultimate skills they own
        boolean death = entity.m_9236_().m_6106_().m_5466_();
        if(death) {
            if (entity instanceof Player player) {
                if(!event.isCanceled()) {
                    // Each owner field is compared against the player's UUID with equals, so an
                    // owner field that is already null never matches and is left as it is.
                    if (player.m_20148_().equals(VirtuosoUtils.clothoOwner)) {
                        VirtuosoUtils.clothoOwner = null;
                    }
                    if (player.m_20148_().equals(VirtuosoUtils.hamielOwner)) {
                        VirtuosoUtils.hamielOwner = null;
                    }
                    if (player.m_20148_().equals(VirtuosoUtils.satharielOwner)) {
                        VirtuosoUtils.satharielOwner = null;
                    }
                    if (player.m_20148_().equals(VirtuosoUtils.atroposOwner)) {
                        VirtuosoUtils.atroposOwner = null;
                    }
                    if (player.m_20148_().equals(VirtuosoUtils.janusOwner)) {
                        VirtuosoUtils.janusOwner = null;
                    }
                    if (player.m_20148_().equals(VirtuosoUtils.morriganOwner)) {
                        VirtuosoUtils.morriganOwner = null;
                    }
                }
            }
        }
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        List<ManasSkillInstance> skills = storage.getLearnedSkills().stream().toList();
        // Skill taking happens only when the killing entity is a living entity; the killer's
        // Oberon and Faerune instances are looked up once here.
        if(event.getSource().m_7639_() instanceof LivingEntity eSource){
            Optional<ManasSkillInstance> oberon = SkillAPI.getSkillsFrom(eSource).getSkill(VUltimateSkills.OBERON.get());
            Optional<ManasSkillInstance> faerune = SkillAPI.getSkillsFrom(eSource).getSkill(VUniqueSkills.FAERUNE.get());

            // Oberon must be both learned and held by the killer. Each victim skill that passes
            // OberonSkill.canGain, is not temporary, has mastery of at least zero and is not
            // Oberon itself is offered through a SkillPlunderEvent.
            if (oberon.isPresent() && ((Skill) oberon.get().getSkill()).isHeld(eSource)) {
                List<ManasSkillInstance> targetSkills = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().filter(skillInstance -> OberonSkill.canGain(skillInstance.getSkill(), entity)).toList();
                for (ManasSkillInstance targetInstance : targetSkills) {
                    if (!targetInstance.isTemporarySkill() && targetInstance.getMastery() >= 0 && targetInstance.getSkill() != VUltimateSkills.OBERON.get()) {
                        // The skill-steal game rule is read from the victim's level and passed
                        // into the plunder event for its listeners.
                        boolean steal = entity.m_9236_().m_46469_().m_46207_(TensuraGameRules.SKILL_STEAL);
                        SkillPlunderEvent plunderEvent = new SkillPlunderEvent(entity, eSource, steal, targetInstance.getSkill());
                        // The killer receives a fresh instance of the skill, tagged so that it
                        // costs no magicules, unlike the copy made on the Faerune path below.
                        TensuraSkillInstance stolen = new TensuraSkillInstance(plunderEvent.getSkill());
                        stolen.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                        // Posting returns true when a listener cancels the plunder, and then the
                        // killer gets nothing for this skill.
                        if (!MinecraftForge.EVENT_BUS.post(plunderEvent)) {
                            boolean success =SkillAPI.getSkillsFrom(eSource).learnSkill(stolen);
                            // The gold chat notice is sent only when learnSkill reports success,
                            // so a skill the killer already knows produces no message.
                            if(success) {
                                if (eSource instanceof Player && eSource instanceof Player) {
                                    Player player1 = (Player) eSource;
                                    player1.m_5661_(Component.m_237110_("tensura.skill.acquire", plunderEvent.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                }
                            }
                        }
                    }
                }
            }
            // Faerune follows the same steps as Oberon, with its own FaeruneSkill.canGain filter
            // and Faerune itself excluded, and the copied instance carries no extra tag.
            if (faerune.isPresent() && ((Skill) faerune.get().getSkill()).isHeld(eSource)) {
                List<ManasSkillInstance> targetSkills = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().filter(skillInstance -> FaeruneSkill.canGain(skillInstance.getSkill())).toList();
                for (ManasSkillInstance targetInstance : targetSkills) {
                    if (!targetInstance.isTemporarySkill() && targetInstance.getMastery() >= 0 && targetInstance.getSkill() != VUniqueSkills.FAERUNE.get()) {
                        boolean steal = entity.m_9236_().m_46469_().m_46207_(TensuraGameRules.SKILL_STEAL);
                        SkillPlunderEvent plunderEvent = new SkillPlunderEvent(entity, eSource, steal, targetInstance.getSkill());
                        TensuraSkillInstance stolen = new TensuraSkillInstance(plunderEvent.getSkill());
                        if (!MinecraftForge.EVENT_BUS.post(plunderEvent)) {
                            boolean success =SkillAPI.getSkillsFrom(eSource).learnSkill(stolen);
                            if(success) {
                                if (eSource instanceof Player && eSource instanceof Player) {
                                    Player player1 = (Player) eSource;
                                    player1.m_5661_(Component.m_237110_("tensura.skill.acquire", plunderEvent.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs at normal priority, after the highest-priority attack handler below may already have
     * canceled the hit and issued it again.
     */
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onAttackedVirtuoso(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        List<ManasSkillInstance> skills = storage.getLearnedSkills().stream().toList();
        // Atropos strips health bonuses granted by cooking and Susanoo
        if (entity instanceof Player) {
            // Only players who have learned Atropos are affected, and the stripping is tried on
            // every attack they receive, not only the first.
            if (storage.getSkill(VUltimateSkills.ATROPOS.get()).isPresent()){
                // Bonuses are found by modifier UUID on max health and on spiritual max health.
                // Each removal plays a sound and spawns particles only if that modifier was
                // present, so an attack with nothing to strip is silent.
                AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
                AttributeInstance soulHealth = entity.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
                if (health != null) {
                    if (health.m_22111_(CookSkill.COOK) != null) {
                        health.m_22127_(CookSkill.COOK);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_);
                    }

                    if (health.m_22111_(OptimalCookSkill.OPTIMAL_COOK) != null) {
                        health.m_22127_(OptimalCookSkill.OPTIMAL_COOK);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_);
                    }

                    // Susanoo's bonus is removed from spiritual max health as well as from
                    // ordinary max health.
                    if (soulHealth.m_22111_(OptimalSusanooSkill.OPTIMAL_SUSANOO) != null) {
                        soulHealth.m_22127_(OptimalSusanooSkill.OPTIMAL_SUSANOO);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_);
                    }
                    if (health.m_22111_(OptimalSusanooSkill.OPTIMAL_SUSANOO) != null) {
                        health.m_22127_(OptimalSusanooSkill.OPTIMAL_SUSANOO);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_);
                    }
                    if (soulHealth.m_22111_(OptimalSusanooSkill.OPTIMAL_SUSANOO) != null) {
                        soulHealth.m_22127_(OptimalSusanooSkill.OPTIMAL_SUSANOO);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_);
                    }
                }
            }
        }
    }

    /**
     * Converts hits into mystic damage before other attack listeners act: the original attack is
     * canceled and the target is hurt again with a new source carrying the same amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttackVirtuosoHighest(LivingAttackEvent event){
        LivingEntity entity = event.getEntity();
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(entity);
        // Damage from mystic arts is re-applied with the matching mystic damage source
        if(event.getSource() instanceof TensuraDamageSource tSource && tSource.getSkill() != null && tSource.getSkill().getSkill() instanceof Battewill art) {
            // Mystic Flame builds its source from the attacking entity alone. Water and lance also
            // need a living attacker to build the blade or lance, and are skipped when there is
            // none.
            if(art == VMysticArts.MYSTIC_FLAME.get()) {
                float amount = event.getAmount();
                DamageSource mysticSource = VirtuosoDamageSources.mysticFlame(event.getSource().m_7639_());
                if(event.getSource() != mysticSource){
                    event.getEntity().m_6469_(mysticSource, amount);
                    event.setCanceled(true);
                }

            }
            else if(art == VMysticArts.MYSTIC_WATER.get()) {
                float amount = event.getAmount();
                if(event.getSource().m_7639_() instanceof LivingEntity shooter) {
                    DamageSource mysticSource = VirtuosoDamageSources.mysticWater(MysticWaterArt.blade(shooter, tSource.getSkill()), event.getSource().m_7639_(), 1000);
                    if (event.getSource() != mysticSource) {
                        event.getEntity().m_6469_(mysticSource, amount);
                        event.setCanceled(true);
                    }
                }

            }
            else if(art == VMysticArts.MYSTIC_LANCE.get()) {
                float amount = event.getAmount();
                if(event.getSource().m_7639_() instanceof LivingEntity shooter) {
                    DamageSource mysticSource = VirtuosoDamageSources.mysticLance(event.getSource().m_7639_(), MysticLanceArt.lance(tSource.getSkill(), shooter), 1000);
                    if (event.getSource() != mysticSource) {
                        event.getEntity().m_6469_(mysticSource, amount);
                        event.setCanceled(true);
                    }
                }

            }

        }
        // With Goibniu toggled, every attack by the entity becomes mystic damage
        if (event.getSource().m_7639_() instanceof LivingEntity livingEntity) {
            // The wrapped source is built from the original and flagged mystic. The new hurt fires
            // this handler again, and the check against VirtuosoDamageSource stops that nested
            // attack from being wrapped a second time.
            DamageSource goibniuSource = new VirtuosoDamageSource(event.getSource()).setMystic();
            if (SkillUtils.isSkillToggled(livingEntity, VUltimateSkills.GOIBNIU.get())) {
                float amount = event.getAmount();
                if (!(event.getSource() instanceof VirtuosoDamageSource)) {
                    event.getEntity().m_6469_(goibniuSource, amount);
                    event.setCanceled(true);
                }
            }
        }

    }

    /**
     * Checks and reacts to skill unlocks: nova players cannot learn battlewill or magic, the two
     * resistance pairs combine into mystic resistance, and other skills are recorded for Raziel or
     * Root.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLearnVirtuoso(UnlockSkillEvent event){
        LivingEntity entity = (LivingEntity) event.getEntity();
        if (entity instanceof Player nova) {
            // Canceling does not end the method; the blocks below still run for this unlock.
            if ((event.getSkillInstance().getSkill() instanceof Battewill || event.getSkillInstance().getSkill() instanceof Magic) && VirtuosoPlayerCapability.isNova(nova)) {
                event.setCanceled(true);
            }
        }
        if(!(event.getSkillInstance().getSkill() instanceof Battewill) && !(event.getSkillInstance().getSkill() instanceof Magic)) {
            // Having both magic and physical resistance grants mystic resistance
            if(event.getSkillInstance().getSkill() instanceof ResistSkill){
                SkillStorage storage = SkillAPI.getSkillsFrom(entity);
                // Example: a player who already has Physical Attack Resistance and unlocks Magic
                // Nullification is also given Mystic Resistance; the branch below covers the
                // reverse order. Mystic Resistance is none of the four triggering skills, so
                // learning it here does not enter either branch again.
                if (event.getSkillInstance().getSkill() == ResistanceSkills.MAGIC_RESISTANCE.get() || event.getSkillInstance().getSkill() == ResistanceSkills.MAGIC_NULLIFICATION.get()) {
                    if (SkillUtils.hasSkill(entity, ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get()) || SkillUtils.hasSkill(entity, ResistanceSkills.PHYSICAL_ATTACK_NULLIFICATION.get())) {
                        ManasSkill skill = VResistanceSkills.MYSTIC_RESISTANCE.get();
                        // The dark green notice is sent only when learnSkill succeeds and the
                        // entity is a player.
                        if (storage.learnSkill(skill) && entity instanceof Player) {
                            Player player = (Player) entity;
                            player.m_5661_(Component.m_237110_("tensura.skill.acquire", skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GREEN)), false);
                        }
                    }
                }
                else if (event.getSkillInstance().getSkill() == ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get() || event.getSkillInstance().getSkill() == ResistanceSkills.PHYSICAL_ATTACK_NULLIFICATION.get()) {
                    if (SkillUtils.hasSkill(entity, ResistanceSkills.MAGIC_RESISTANCE.get()) || SkillUtils.hasSkill(entity, ResistanceSkills.MAGIC_NULLIFICATION.get())) {
                        ManasSkill skill = VResistanceSkills.MYSTIC_RESISTANCE.get();
                        if (storage.learnSkill(skill) && entity instanceof Player) {
                            Player player = (Player) entity;
                            player.m_5661_(Component.m_237110_("tensura.skill.acquire", skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GREEN)), false);
                        }
                    }
                }
            }
        }
        {
            if (event.getEntity() instanceof Player player) {
                // Raziel takes precedence: when a player has both, only Raziel's tag is updated.
                if (event.getSkillInstance().getSkill() instanceof Skill) {
                    Optional<ManasSkillInstance> root = SkillAPI.getSkillsFrom(player).getSkill(VUniqueSkills.ROOT.get());
                    Optional<ManasSkillInstance> raziel = SkillAPI.getSkillsFrom(player).getSkill(VUltimateSkills.RAZIEL.get());

                    // Record the learned skill as read by Raziel, or by Root if Raziel is absent
                    if(raziel.isPresent()) {
                        // The tag keeps a compound under readSkills that maps each skill's
                        // registry name to true. If the compound exists, resistance-type skills
                        // end the method without being added; any other skill is stored and the
                        // instance marked dirty so the change is kept.
                        CompoundTag tag = raziel.get().getOrCreateTag();
                        if (tag.m_128441_("readSkills")) {
                            CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("readSkills");
                            if (analyzedSkills == null) {
                                return;
                            }

                            if (((Skill)event.getSkillInstance().getSkill()).getType() == Skill.SkillType.RESISTANCE){
                                return;
                            } else {
                                String skillID = event.getSkillInstance().getSkill().getRegistryName().toString();

                                analyzedSkills.m_128379_(skillID, true);

                                raziel.get().markDirty();
                            }
                        } else {
                            // When no readSkills compound exists yet, one is created holding this
                            // first skill; on this path the skill type is not checked.
                            CompoundTag analyzedSkills = new CompoundTag();
                            analyzedSkills.m_128379_(event.getSkillInstance().getSkill().getRegistryName().toString(), true);
                            tag.m_128365_("readSkills", analyzedSkills);
                            raziel.get().markDirty();
                        }
                    }
                    else if(root.isPresent()){
                        // Root keeps the same readSkills record in its own tag, and is used only
                        // when Raziel is absent.
                        CompoundTag tag = root.get().getOrCreateTag();
                        if (tag.m_128441_("readSkills")) {
                            CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("readSkills");
                            if (analyzedSkills == null) {
                                return;
                            }

                            if (((Skill)event.getSkillInstance().getSkill()).getType() == Skill.SkillType.RESISTANCE){
                                return;
                            } else {
                                String skillID = event.getSkillInstance().getSkill().getRegistryName().toString();

                                analyzedSkills.m_128379_(skillID, true);

                                root.get().markDirty();
                            }
                        } else {
                            CompoundTag analyzedSkills = new CompoundTag();
                            analyzedSkills.m_128379_(event.getSkillInstance().getSkill().getRegistryName().toString(), true);
                            tag.m_128365_("readSkills", analyzedSkills);
                            root.get().markDirty();
                        }

                    }
                }
            }
        }
    }

        /**
         * After damage is calculated, hits from attackers listed among Dagda Demon's shared
         * entities take health directly instead of through the normal damage amount.
         */
        @SubscribeEvent(priority = EventPriority.LOW)
        public static void vTouchEntity(SkillDamageEvent.PostCalculation event){
            LivingEntity entity = event.getEntity();
            // Attackers shared by Dagda Demon deal their damage straight to health
            if(event.getSource().m_7639_() instanceof LivingEntity attacker){
                if(DagdaDemonSkill.sharedEntity.containsValue(attacker)){
                    boolean objectStance = false;
                    // The Object stance comes from the Object boolean in the victim's Dagda Hero
                    // tag; a missing key reads as false.
                    if(SkillAPI.getSkillsFrom(entity).getSkill(VUltimateSkills.DAGDA_HERO.get()).isPresent()){
                        ManasSkillInstance heroInstance = (ManasSkillInstance) SkillAPI.getSkillsFrom(entity).getSkill(VUltimateSkills.DAGDA_HERO.get()).get();
                        if(heroInstance.getOrCreateTag().m_128471_("Object")){
                            objectStance = true;
                        }
                    }
                    if(!objectStance) {
                        // Outside that stance the full amount comes off health. Example: health 20
                        // and amount 8 leave health 12; amount 25 sets health to 0. In both cases
                        // the event amount becomes 1.
                        if (event.getAmount() > entity.m_21223_()) {
                            entity.m_21153_(0);
                            event.setAmount(1);
                        } else {
                            entity.m_21153_(entity.m_21223_() - event.getAmount());
                            event.setAmount(1);
                        }
                    }
                    else {
                        // In Object stance only half is taken, and only when the amount is below
                        // current health: health 20 and amount 8 leave 16. An amount at or above
                        // current health is left unchanged and passes on in full.
                        if (event.getAmount() < entity.m_21223_()) {
                            entity.m_21153_(entity.m_21223_() - (event.getAmount() / 2));
                            event.setAmount(1);
                        }
                    }
                }
            }
        }

        /**
         * Runs at LOW priority on the final damage stage, after hurt handling has set the amount.
         */
        @SubscribeEvent(priority = EventPriority.LOW)
        public static void vTakenDamage(LivingDamageEvent event){
            // Entities shared by Dagda Hero only take reduced damage from skill users with an ultimate
            if(DagdaHeroSkill.sharedEntity.containsValue(event.getEntity())){
                if(event.getSource().m_7639_() instanceof LivingEntity attacker && event.getSource() instanceof TensuraDamageSource tSource){
                    if(VUltimateUtils.hasUltimate(attacker)){
                        if(SkillAPI.getSkillsFrom(attacker).getSkill(VUltimateSkills.DAGDA_DEMON.get()).isPresent()){
                            ManasSkillInstance demonInstance = (ManasSkillInstance) SkillAPI.getSkillsFrom(attacker).getSkill(VUltimateSkills.DAGDA_DEMON.get()).get();
                            // Force halves the amount, and without it the amount is quartered: 40
                            // becomes 20 or 10.
                            if(demonInstance.getOrCreateTag().m_128471_("Force")){
                                event.setAmount(event.getAmount() / 2);
                                return;
                            }
                        }
                        event.setAmount(event.getAmount() / 4);
                        return;
                    }
                }
                // Reached for any hit on a shared entity without a TensuraDamageSource, a living
                // attacker or an attacker with an ultimate, so such hits deal nothing.
                event.setAmount(0);
            }
        }
}
