/*
 * Implements an ultimate skill with three modes (pull, cut, see), selected with nextMode and run
 * through onPressed. Obtaining it is gated by gamerules and by mastery of the ENDING skill;
 * learning it removes ENDING. The static VirtuosoUtils.atroposOwner field is shared with
 * meetEPRequirement, onLearnSkill and canInteractSkill. Under the TRUE_ULTIMATE gamerule, that
 * field limits the skill to a single owner. Each mode spends magicule, adds mastery and sets its
 * own cooldown.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.enchantment.VirtuosoEnchantments;
import com.github.selvebex.virtuoso.registry.items.VirtuosoWeapons;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AtroposSkill extends Skill {
    public AtroposSkill() {
        super(SkillType.ULTIMATE);
    }

   @Override
    public double getObtainingEpCost() {
        // The configured requirement is cast to int first, so any fractional part is dropped
        // before it is returned as a double.
        return (int) VirtuosoConfig.INSTANCE.skillsConfig.atroposMPRequirement.get();
    }

    /**
     * The ULT_OBTAINMENT gamerule must be on and ENDING must be mastered. With TRUE_ULTIMATE off,
     * any such player qualifies. With it on, a player qualifies only while no owner has been
     * recorded yet.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return false;
        }
        if (!SkillUtils.isSkillMastered(entity, VUniqueSkills.ENDING.get())) {
            return false;
        }
        // With TRUE_ULTIMATE on, only one owner may obtain this skill
        return (VirtuosoUtils.atroposOwner == null && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE))
                || !entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE);
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Negative mastery, temporary grants and non-player entities skip the ownership and ENDING
        // handling entirely.
        if (instance.getMastery() < 0 || instance.isTemporarySkill() || !(entity instanceof Player player)) {
            return;
        }
        SkillStorage storage = SkillAPI.getSkillsFrom(player);

        // ENDING is consumed because it was the prerequisite checked in meetEPRequirement.
        storage.forgetSkill(VUniqueSkills.ENDING.get());
        
        // The first player to learn the skill becomes the owner; later learners never replace an
        // owner that is already set.
        if (VirtuosoUtils.atroposOwner == null) {
            VirtuosoUtils.atroposOwner = entity.m_20148_();
        }
        player.m_5661_(Component.m_237115_("virtuoso.ultimate.acquire.atropos").m_6270_(Style.f_131099_), false);
    }

    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        TensuraParticleHelper.addServerParticlesAroundSelf(living, TensuraParticles.SOUL.get());
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }   

    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
    // Once an owner is recorded and TRUE_ULTIMATE is on, only that UUID may use the skill;
    // otherwise anyone holding it may.
    if(VirtuosoUtils.atroposOwner != null && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE)){
        return entity.m_20148_().equals(VirtuosoUtils.atroposOwner);
        }
        return true;
    }

    public int modes(){
        return 3;
    }

    /**
     * Forward order cycles 1→2→3→1 and reverse cycles 1→3→2→1. An unexpected mode falls back to 1
     * going forward and to 2 in reverse.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse){
        if(reverse){
            return switch(instance.getMode()){
                case 1: yield 3;
                case 2: yield 1;
                case 3: yield 2; 
                default: yield 2;
            };
        }
        else{
            return switch(instance.getMode()){
            case 1: yield 2;
            case 2: yield 3;
            case 3: yield 1; 
            default: yield 1;
            };
        }
    }

    @Override
    public ResourceLocation getSkillIcon(){
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/atropos.png");
    }

    public Component getModeName(int mode) {
        MutableComponent component;
        switch(mode){
            case 1:
                component = Component.m_237115_("virtuoso.skill.mode.atropos.pull");
                break;
            case 2:
                component = Component.m_237115_("virtuoso.skill.mode.atropos.cut");
                break;
            case 3: 
                component = Component.m_237115_("virtuoso.skill.mode.atropos.see");
                break;
            default:
                // Any mode outside 1 to 3 shows an empty name rather than failing.
                component = Component.m_237119_();
        }
        return component;
    }

    public int getMaxMastery() {
        return 4444;
    }

    /**
     * Each mode costs ten times the previous one: 4444 for pull, 44444 for cut, 444444 for see.
     * Any other mode uses the 4444 default.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance){
        double magicule = 4444;
        switch(instance.getMode()){
            case 1:
                magicule = 4444;
                break;
            case 2:
                magicule = 44444;
                break;
            case 3:
                magicule = 444444;
        }
        return magicule;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity){
        // The magicule check runs before any mode branch, so no mode acts when the caster cannot
        // pay.
        if(SkillHelper.outOfMagicule(entity, instance)){
            return;
        }
        if(instance.getMode() == 1){
            // Pull targets the entity the caster is looking at within 44 blocks; with no target,
            // no mastery or cooldown is applied.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 44.0, false);
            if(target == null){
                return;
            }
            // The target's eye position minus the caster's is normalized and then scaled by -10.
            // The result is a vector of length 10 pointing from the target back toward the caster.
            // For example, a target 5 blocks east gives (-10, 0, 0).
            Vec3 vec3 = target.m_146892_().m_82546_(entity.m_146892_()).m_82541_().m_82490_(-10.0);
            target.m_5997_(vec3.m_7096_(), vec3.m_7098_(), vec3.m_7094_());
            target.m_6469_(sourceWithMP(VirtuosoDamageSources.deathAura(entity), target, instance), 444);
            addMasteryPoint(instance, entity);
            instance.setCoolDown(44);
        }
        else if(instance.getMode() == 2){
            // The sword goes into the main hand if it is empty, otherwise into an empty off hand.
            // If both hands hold items, nothing happens and no cooldown is set.
            if(entity.m_21205_().m_41619_()){
                spawnDummySword(instance, entity, InteractionHand.MAIN_HAND);
                instance.setCoolDown(444);
            }
            else if(entity.m_21206_().m_41619_()){
                spawnDummySword(instance, entity, InteractionHand.OFF_HAND);
                instance.setCoolDown(444);
            }
        }
        else if(instance.getMode() == 3){
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 44.0, false);
            if(target == null){
                return;
            }
            SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
            // With SKILL_FEED on, the target's learned skills decide the reward. An ultimate skill
            // grants ROOT, and only otherwise does a unique skill grant CREATOR. Either reward is
            // granted only if the caster lacks it.
            boolean feed = entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.SKILL_FEED);
            boolean hasUltimateSkill = targetStorage.getLearnedSkills().stream().map(ManasSkillInstance::getSkill).filter((skill) -> skill instanceof Skill).map((skill) -> (Skill)skill).anyMatch((skill) -> skill.getType() == SkillType.ULTIMATE);
            boolean hasUniqueSkill = targetStorage.getLearnedSkills().stream().map(ManasSkillInstance::getSkill).filter((skill) -> skill instanceof Skill).map((skill) -> (Skill)skill).anyMatch((skill) -> skill.getType() == SkillType.UNIQUE);
            if(feed){
                if(hasUltimateSkill){
                    // The magicule gate is checked again here before the caster learns anything.
                    if (!SkillHelper.outOfMagicule(entity, instance)){
                        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
                        if(!SkillUtils.hasSkill(entity, VUniqueSkills.ROOT.get())){
                            storage.learnSkill(VUniqueSkills.ROOT.get());
                        }
                    }
                }
                else if(hasUniqueSkill && !SkillHelper.outOfMagicule(entity, instance)){
                    SkillStorage storage = SkillAPI.getSkillsFrom(entity);
                    if(!SkillUtils.hasSkill(entity, UniqueSkills.CREATOR.get())){
                        storage.learnSkill(UniqueSkills.CREATOR.get());
                    }
                }
            }
            // This damage is dealt before the server check below. If that check returns early, the
            // target is still hit, but no teleport, mastery or cooldown follows.
            target.m_6469_(sourceWithMP(VirtuosoDamageSources.deathAura(entity), target, instance), 4444);
            ResourceKey<Level> targetDimension = Level.f_46430_;
            if(entity.m_20194_() == null || target.m_20194_() == null){
                return;
            }
            // Send the target to the End at its current coordinates
            double targetX = target.m_20185_();
            double targetY = target.m_20186_();
            double targetZ = target.m_20189_();
            // If the destination level cannot be resolved, the teleport is skipped, but mastery
            // and the 4444 cooldown still apply.
            ServerLevel targetLevel = target.m_20194_().m_129880_(targetDimension);
            if(targetLevel != null){
                SkillHelper.moveAcrossDimensionTo(target, targetX, targetY, targetZ, target.m_146908_(), target.m_146909_(), targetLevel);
                if (target instanceof Player) {
                    Player player = (Player)target;
                    // For a player target whose abilities have f_35936_ set, f_35935_ is set after
                    // the move and m_6885_ is called so the change takes effect.
                    if (player.m_150110_().f_35936_) {
                        player.m_150110_().f_35935_ = true;
                        player.m_6885_();
                    }
                }
            }
            addMasteryPoint(instance, entity);
            instance.setCoolDown(4444);
        }
    }

    /**
     * Called only from cut mode with a hand already known to be empty. It rechecks magicule
     * itself, so it does nothing when the caster cannot pay.
     */
    private void spawnDummySword(ManasSkillInstance instance, LivingEntity entity, InteractionHand hand){
        if(SkillHelper.outOfMagicule(entity, instance)){
            return;
        }
        else{
            // Mastery is added as soon as payment succeeds, before the blade exists.
            addMasteryPoint(instance, entity);
            ItemStack blade = new ItemStack(VirtuosoWeapons.ATROPOS_SWORD.get());
            Enchantment DeadEndRainbow = TensuraEnchantments.DEAD_END_RAINBOW.get();
            Enchantment LoyalShine = VirtuosoEnchantments.LOYAL_SHINE.get();
            Enchantment MagicInterference = TensuraEnchantments.MAGIC_INTERFERENCE.get();
            Enchantment Severance = TensuraEnchantments.SEVERANCE.get();
            Enchantment Tsukumogami = TensuraEnchantments.TSUKUMOGAMI.get();
            blade.m_41663_(DeadEndRainbow, 1);
            blade.m_41663_(LoyalShine, 1);
            blade.m_41663_(MagicInterference, 1);
            // Severance is applied at level 10, and every other enchantment at level 1.
            blade.m_41663_(Severance, 10);
            blade.m_41663_(Tsukumogami, 1);
            // The new stack replaces whatever is in the chosen hand; onPressed only passes a hand
            // that is empty.
            entity.m_21008_(hand, blade);
            entity.m_21011_(hand, true);
            // The sound plays at the caster's position with a null player argument rather than
            // being tied to one player.
            entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
