/*
 * Ultimate skill built around a Force stance, plus a Share link to another entity, both kept as
 * flags in the instance tag. Pressing in mode 1 starts Force and stores an anchor position, mode 2
 * ends it and sends the caster back to the anchor, and mode 3 toggles Share on the entity
 * SkillHelper.getTargetingEntity finds at range 5.0. While Force is on, onTick charges magicules
 * and enforces a leash around the anchor, getImmuneEffects returns its list, onTouchEntity
 * reshapes outgoing hits, and onBeingDamaged reflects physical hits. Share state lives in both the
 * tag flag and the static sharedEntity map, and onTick clears both together.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Memoires.trmysticism.registry.effects.MysticismMobEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class DagdaDemonSkill extends Skill {
    public DagdaDemonSkill() {
        super(SkillType.ULTIMATE);
    }


    /**
     * Obtainable only when the ULT_OBTAINMENT gamerule passes and Duality is mastered; the answer
     * then rests on the kill counters stored in Duality's tag, and newEP is not read.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
        if (SkillUtils.isSkillMastered(entity, VUniqueSkills.DUALITY.get())) {
            Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(entity).getSkill(VUniqueSkills.DUALITY.get());
            if (optional.isPresent()) {
                ManasSkillInstance skillInstance = optional.get();

                // The two counters are summed and must strictly exceed the configured requirement:
                // with a requirement of 100, kyoyaKills 60 plus shogoKills 40 gives 100 and fails,
                // while 101 passes.
                int kills = (skillInstance.getOrCreateTag().m_128451_("kyoyaKills") + skillInstance.getOrCreateTag().m_128451_("shogoKills"));
                return kills > VirtuosoConfig.INSTANCE.skillsConfig.dagdaDeathKillRequirement.get();
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Instances with negative mastery and temporary copies return here, so only a lasting
        // learn removes Duality.
        if (instance.getMastery() < 0 || instance.isTemporarySkill()) return;
        if (entity instanceof Player player) {

            // Learning this skill takes the place of Duality, so the prerequisite is forgotten
            // from the player's storage.
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill previousSkill = VUniqueSkills.DUALITY.get();
            Objects.requireNonNull(storage);
            storage.forgetSkill(previousSkill);
        }
    }

    @Override
    public double getObtainingEpCost() {
        return VirtuosoConfig.INSTANCE.skillsConfig.dagdaDeathMPRequirement.get();
    }

    @Override
    public double learningCost() {
        return 2000;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Mode 1 (Force) costs 40000, mode 2 (pop) costs 10, mode 3 (Share) costs 50000; any other
        // mode costs nothing.
        return switch (instance.getMode()) {
            case 1 -> 40000;
            case 2 -> 10;
            case 3 -> 50000;
            default -> 0;
        };
    }

    @Override
    public int modes() {
            return 3;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Backward cycling: 2 goes to 1 and 3 goes to 2, while 1 wraps to 3 once mastered and
        // otherwise to 2, so mode 3 is reachable only after mastery.
        if (reverse) return switch (instance.getMode()) {
            case 1 -> instance.isMastered(entity) ? 3 : 2;
            case 2 -> 1;
            case 3 -> 2;
            default -> 0;
        };
        // Forward cycling: 1 goes to 2, 2 goes to 3 when mastered and back to 1 otherwise, 3
        // returns to 1, and an unknown mode restarts at 1.
        return switch (instance.getMode()) {
            case 1 -> 2;
            case 2 -> instance.isMastered(entity) ? 3 : 1;
            case 3 -> 1;
            default -> 1;
        };
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/dagdar.png");
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.dagdar.force");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.dagdar.pop");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.dagdar.share");
            default -> Component.m_237119_();
        };
    }

    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // A new list is built on each call, and it stays empty whenever the Force flag is off.
        boolean force = instance.getOrCreateTag().m_128471_("Force");
        List<MobEffect> immunities = new ArrayList<>();
        if (force) {
            immunities.add(MobEffects.f_19597_);
            immunities.add(MobEffects.f_19599_);
            immunities.add(MobEffects.f_19591_);
            immunities.add(TensuraMobEffects.FRAGILITY.get());
            immunities.add(TensuraMobEffects.BURDEN.get());
            immunities.add(TensuraMobEffects.CHILL.get());
            immunities.add(TensuraMobEffects.DISINTEGRATING.get());
            immunities.add(TensuraMobEffects.FROST.get());
            immunities.add(TensuraMobEffects.WEBBED.get());
            immunities.add(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
            immunities.add(TensuraMobEffects.FEAR.get());
            immunities.add(TensuraMobEffects.PETRIFICATION.get());
            immunities.add(TensuraMobEffects.PARALYSIS.get());
            immunities.add(TensuraMobEffects.SHADOW_BIND.get());
            immunities.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
            immunities.add(MysticismMobEffects.INSULATED_IMPRISONMENT.get());
            immunities.add(MysticismMobEffects.MESMERIZED.get());
        }
        return immunities;
    }
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }
    // Entity each caster is sharing with, keyed by the caster's UUID
    public static HashMap<UUID, LivingEntity> sharedEntity = new HashMap<>();
    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        // Force leash: the caster's current position is compared with the anchor stored by
        // onPressed in mode 1.
        if (instance.getOrCreateTag().m_128471_("Force")) {
            double x = instance.getOrCreateTag().m_128459_("PosX");
            double y = instance.getOrCreateTag().m_128459_("PosY");
            double z = instance.getOrCreateTag().m_128459_("PosZ");
            BlockPos anchor;
            anchor = new BlockPos(x,y,z);
            BlockPos player = new BlockPos(living.m_20185_(), living.m_20186_(), living.m_20189_());
            double distance = Math.sqrt(player.m_123331_(anchor));
            // The limit is 100 when mastered and 50 otherwise; if m_123331_ yields 10000, distance
            // is 100, which trips the unmastered limit but not the mastered one, since the test is
            // strictly greater.
            if (distance > (instance.isMastered(living) ? 100 : 50)) {
                // Past the leash the caster is returned to the anchor and Force ends, the same
                // cleanup mode 2 performs by hand.
                living.m_6021_(x, y, z);
                instance.getOrCreateTag().m_128473_("PosX");
                instance.getOrCreateTag().m_128473_("PosY");
                instance.getOrCreateTag().m_128473_("PosZ");
                instance.getOrCreateTag().m_128379_("Force", false);
            } else {
                // Inside the leash, 40000 magicules are charged on every tick that Force remains
                // on.
                SkillHelper.outOfMagicule(living, 40000);
            }

        }
        if (instance.getOrCreateTag().m_128471_("Share")) {
            double x = living.m_20185_();
            double y = living.m_20186_();
            double z = living.m_20189_();
            // The target is looked up by the caster's UUID in the static map that onPressed fills
            // in mode 3.
            LivingEntity target = sharedEntity.get(living.m_20148_());
            if (target != null) {
                BlockPos targetPos = new BlockPos(target.m_20185_(), target.m_20186_(), target.m_20189_());
                BlockPos anchor;
                anchor = new BlockPos(x,y,z);
                double distance = Math.sqrt(anchor.m_123331_(targetPos));
                if (distance > 50) {
                    // The two-argument remove deletes the entry only if it still maps to this same
                    // target.
                    sharedEntity.remove(living.m_20148_(),target);
                    instance.getOrCreateTag().m_128379_("Share", false);
                } else {
                    // Within 50, the link costs 50000 magicules per tick.
                    SkillHelper.outOfMagicule(living,50000);
                }
            } else {
                // A missing or null target, including the case where no entity was found when
                // Share was pressed, simply turns Share off.
                instance.getOrCreateTag().m_128379_("Share", false);
            }
        }
    }
    @Override
    public void onTouchEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent event){
        LivingEntity entity = event.getEntity();
        // Only hits made while Force is on are altered; the target's current m_21223_ value is
        // lowered directly and the event amount is cut to 1.
        if (instance.getOrCreateTag().m_128471_("Force")) {
            boolean objectStance = false;
            // The target's own Dagda Hero instance is checked for its Object stance, which weakens
            // this effect.
            if (SkillAPI.getSkillsFrom(entity).getSkill(VUltimateSkills.DAGDA_HERO.get()).isPresent()){
                ManasSkillInstance hero = SkillAPI.getSkillsFrom(entity).getSkill(VUltimateSkills.DAGDA_HERO.get()).get();
                if (hero.getOrCreateTag().m_128471_("Object")) {
                    objectStance = true;
                }
            }
            if(!objectStance) {
                // Without Object stance, an amount of 30 against a value of 20 sets it to 0, and
                // an amount of 10 against 20 leaves 10; either way the event then carries only 1.
                if (event.getAmount() > entity.m_21223_()){
                    entity.m_21153_(0);
                    event.setAmount(1);
                } else {
                    entity.m_21153_(entity.m_21223_() - event.getAmount());
                    event.setAmount(1);
                }
               
            } else {
                // With Object stance, only hits smaller than the current value apply, at half
                // strength: 8 against 20 leaves 16. Hits equal to or above the value leave the
                // event amount as it was.
                if (event.getAmount() < entity.m_21223_()) {
                    entity.m_21153_(entity.m_21223_()-event.getAmount()/2);event.setAmount(1);
                } 
            }
        }
    }
    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        boolean force = instance.getOrCreateTag().m_128471_("Force");
        // With Force on, every physical hit from another living attacker is also dealt back to that
        // attacker with the same source and amount; the incoming hit is not cancelled.
        if (force && event.getSource().m_7639_() != null && DamageSourceHelper.isPhysicalAttack(event.getSource()) && event.getSource().m_7639_() instanceof LivingEntity attacker && attacker != event.getEntity()) {
            attacker.m_6469_(event.getSource(), event.getAmount());
        }
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // When SkillHelper.outOfMagicule reports true for this instance, the press does nothing.
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        entity.m_9236_();
         if (instance.getMode() == 1) {
            // Force can start only while neither Force nor Share is active, so the two stances
            // never run at once from a press.
            if (!instance.getOrCreateTag().m_128471_("Force") && !instance.getOrCreateTag().m_128471_("Share")) {
                instance.getOrCreateTag().m_128379_("Force",true);
                // Coordinates are rounded before storing, so a caster at x 10.6 gets an anchor x
                // of 11.0, and later returns use that rounded point.
                instance.getOrCreateTag().m_128347_("PosX",Math.round(entity.m_20185_()));
                instance.getOrCreateTag().m_128347_("PosY",Math.round(entity.m_20186_()));
                instance.getOrCreateTag().m_128347_("PosZ",Math.round(entity.m_20189_()));
                if (entity instanceof Player player) player.m_5661_(Component.m_237115_("virtuoso.unstoppable.activation"), false);
            }
        } else if (instance.getMode() == 2) {
            // Mode 2 acts only while Force is on; it clears the flag, sends the caster to the
            // anchor with m_6021_, and removes the stored coordinates.
            if (instance.getOrCreateTag().m_128471_("Force")) {
                instance.getOrCreateTag().m_128379_("Force", false);
                double x = instance.getOrCreateTag().m_128459_("PosX");
                double y = instance.getOrCreateTag().m_128459_("PosY");
                double z = instance.getOrCreateTag().m_128459_("PosZ");
                       entity.m_6021_(x,y,z);
                instance.getOrCreateTag().m_128473_("PosX");
                instance.getOrCreateTag().m_128473_("PosY");
                instance.getOrCreateTag().m_128473_("PosZ");
                if (entity instanceof Player player) player.m_5661_(Component.m_237115_("virtuoso.unstoppable.deactivation"), false);
            }
        } else if (instance.getMode() == 3) {
            // Share toggles only while Force is off.
            if (!instance.getOrCreateTag().m_128471_("Force")) {
            if (!instance.getOrCreateTag().m_128471_("Share")) {
                // The chosen entity, possibly null, is stored under the caster's UUID; a null
                // entry is turned off by the next onTick.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 5.0, false);
                sharedEntity.put(entity.m_20148_(),target);
                instance.getOrCreateTag().m_128379_("Share",true);
                if (entity instanceof Player player) player.m_5661_(Component.m_237115_("virtuoso.unstoppable.shared"), false);
            } else {
                // Pressing mode 3 again ends Share and drops the map entry.
                instance.getOrCreateTag().m_128379_("Share", false);
                sharedEntity.remove(entity.m_20148_());
            }
            }
        }
    }
}
