/*
 * Ultimate skill mirroring the Dagda Demon skill, with an Object stance in place of Force:
 * pressing mode 1 stores a rounded anchor and sets Object, mode 2 ends it and returns the caster
 * there, and mode 3 toggles Share on a target found at range 5.0. While Object is on, onTick
 * charges magicules and enforces a leash around the anchor, and onTakenDamage reduces incoming
 * damage, so damage only gets through from an ultimate-holding attacker using a Tensura damage
 * source. Share is tracked in the tag flag and in this class's own static sharedEntity map,
 * separate from the Demon skill's map. Obtaining it requires the gamerule, mastered Duality, and
 * enough recorded damage taken.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.VUltimateUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import java.util.HashMap;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class DagdaHeroSkill extends Skill {
    protected static final UUID GUARDIAN = UUID.fromString("84eceda2-570c-11ee-8c99-0242ac120002");
    public DagdaHeroSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
        if (SkillUtils.isSkillMastered(entity, VUniqueSkills.DUALITY.get())) {
            Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(entity).getSkill(VUniqueSkills.DUALITY.get());
            if (optional.isPresent()) {
                ManasSkillInstance skillInstance = optional.get();

                // The stored damageTaken value must strictly exceed the configured requirement, so
                // with a requirement of 1000 a value of exactly 1000 fails.
                return skillInstance.getOrCreateTag().m_128457_("damageTaken") > VirtuosoConfig.INSTANCE.skillsConfig.dagdaHeroDamageRequirement.get();
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Negative-mastery and temporary instances return early; otherwise a player loses Duality,
        // which this skill replaces.
        if (instance.getMastery() < 0 || instance.isTemporarySkill()) return;
        if (entity instanceof Player player) {

            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill previousSkill = VUniqueSkills.DUALITY.get();
            Objects.requireNonNull(storage);
            storage.forgetSkill(previousSkill);
        }
    }

    @Override
    public double getObtainingEpCost() {
        return VirtuosoConfig.INSTANCE.skillsConfig.dagdaHeroMPRequirement.get();
    }
    @Override
    public double learningCost() {
        return 2000;
    }
    @Override
    public int modes() {
        return 3;
    }
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Same cycle as the Demon skill: backward, 1 wraps to 3 only when mastered and otherwise
        // to 2, 2 goes to 1, 3 goes to 2.
        if (reverse) return switch (instance.getMode()) {
            case 1 -> instance.isMastered(entity) ? 3 : 2;
            case 2 -> 1;
            case 3 -> 2;
            default -> 0;
        };
        // Forward, 1 goes to 2, 2 reaches 3 only when mastered, and 3 or any unknown mode goes to
        // 1.
        return switch (instance.getMode()) {
            case 1 -> 2;
            case 2 -> instance.isMastered(entity) ? 3 : 1;
            case 3 -> 1;
            default -> 1;
        };
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/dagdal.png");
    }
    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.dagdal.object");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.dagdal.pop");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.dagdal.share");
            default -> Component.m_237119_();
        };
    }
    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Mode 1 (Object) costs 40000, mode 2 (pop) costs 10, mode 3 (Share) costs 50000; other
        // modes cost 0.
        return switch (instance.getMode()) {
            case 1 -> 40000;
            case 2 -> 10;
            case 3 -> 50000;
            default -> 0;
        };
    }
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }
    // Entity each caster is sharing with, keyed by the caster's UUID
    public static HashMap<UUID, LivingEntity> sharedEntity = new HashMap<>();
    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        // Object leash: the caster's position is compared with the stored anchor.
        if (instance.getOrCreateTag().m_128471_("Object")) {
            double x = instance.getOrCreateTag().m_128459_("PosX");
            double y = instance.getOrCreateTag().m_128459_("PosY");
            double z = instance.getOrCreateTag().m_128459_("PosZ");
            BlockPos anchor;
            anchor = new BlockPos(x,y,z);
            BlockPos player = new BlockPos(living.m_20185_(), living.m_20186_(), living.m_20189_());
            double distance = Math.sqrt(player.m_123331_(anchor));
            // The limit is 100 when mastered and 50 otherwise, tested strictly; past it the caster
            // is sent to the anchor, the coordinates are removed and Object ends.
            if (distance > (instance.isMastered(living) ? 100 : 50)) {
                living.m_6021_(x, y, z);
                instance.getOrCreateTag().m_128473_("PosX");
                instance.getOrCreateTag().m_128473_("PosY");
                instance.getOrCreateTag().m_128473_("PosZ");
                instance.getOrCreateTag().m_128379_("Object", false);
            } else {
                // Inside the leash, 40000 magicules are charged on every tick that Object stays
                // on.
                SkillHelper.outOfMagicule(living, 40000);
            }
        }
        if (instance.getOrCreateTag().m_128471_("Share")) {
            double x = living.m_20185_();
            double y = living.m_20186_();
            double z = living.m_20189_();
            // The Share target comes from this class's map, keyed by the caster's UUID.
            LivingEntity target = sharedEntity.get(living.m_20148_());
            if (target != null) {
                BlockPos targetPos = new BlockPos(target.m_20185_(), target.m_20186_(), target.m_20189_());
                BlockPos anchor;
                anchor = new BlockPos(x,y,z);
                double distance = Math.sqrt(anchor.m_123331_(targetPos));
                // Beyond 50 the link ends and the entry is removed only if it still maps to this
                // target; within 50 it costs 50000 per tick.
                if (distance > 50) {
                    sharedEntity.remove(living.m_20148_(),target);
                    instance.getOrCreateTag().m_128379_("Share", false);
                } else {
                    SkillHelper.outOfMagicule(living,50000);
                }
            } else {
                // A null or missing target turns Share off.
                instance.getOrCreateTag().m_128379_("Share", false);
            }
        }
    }
    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        boolean object = instance.getOrCreateTag().m_128471_("Object");
        if (object) {
            // Damage is reduced only when the attacker is a LivingEntity, the source is a
            // TensuraDamageSource, and the attacker holds an ultimate; anything else is cut to 0.
            if (event.getSource().m_7639_() instanceof LivingEntity attacker && event.getSource() instanceof TensuraDamageSource tSource && VUltimateUtils.hasUltimate(attacker)) {
                if (SkillAPI.getSkillsFrom(attacker).getSkill(VUltimateSkills.DAGDA_DEMON.get()).isPresent()){
                    ManasSkillInstance demon = SkillAPI.getSkillsFrom(attacker).getSkill(VUltimateSkills.DAGDA_DEMON.get()).get();
                    // An attacker whose Dagda Demon has Force on gets half through, so 40 becomes
                    // 20; other qualifying attackers get a quarter, so 40 becomes 10.
                    if (demon.getOrCreateTag().m_128471_("Force")) {
                        event.setAmount(event.getAmount() / 2);
                        return;
                    }
                }
                event.setAmount(event.getAmount() / 4);
               
            } else {
                event.setAmount(0);
            }
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // When SkillHelper.outOfMagicule reports true for this instance, the press does nothing.
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        entity.m_9236_();
        if (instance.getMode() == 1) {
            // Object starts only while neither Object nor Share is active, and the anchor is
            // stored rounded, so y 64.4 becomes 64.0.
            if (!instance.getOrCreateTag().m_128471_("Object") && !instance.getOrCreateTag().m_128471_("Share")) {
                instance.getOrCreateTag().m_128379_("Object",true);
                instance.getOrCreateTag().m_128347_("PosX",Math.round(entity.m_20185_()));
                instance.getOrCreateTag().m_128347_("PosY",Math.round(entity.m_20186_()));
                instance.getOrCreateTag().m_128347_("PosZ",Math.round(entity.m_20189_()));
                if (entity instanceof Player player) player.m_5661_(Component.m_237115_("virtuoso.immovable.activation"), false);
            }
        } else if (instance.getMode() == 2) {
            // Mode 2 acts only while Object is on: it clears the flag, returns the caster to the
            // anchor with m_6021_, and deletes the coordinates.
            if (instance.getOrCreateTag().m_128471_("Object")) {
                instance.getOrCreateTag().m_128379_("Object", false);
                double x = instance.getOrCreateTag().m_128459_("PosX");
                double y = instance.getOrCreateTag().m_128459_("PosY");
                double z = instance.getOrCreateTag().m_128459_("PosZ");
                       entity.m_6021_(x,y,z);
                instance.getOrCreateTag().m_128473_("PosX");
                instance.getOrCreateTag().m_128473_("PosY");
                instance.getOrCreateTag().m_128473_("PosZ");
                if (entity instanceof Player player) player.m_5661_(Component.m_237115_("virtuoso.immovable.deactivation"), false);
            }
        } else if (instance.getMode() == 3) {
            // Share toggles only while Object is off; the stored target may be null, and the next
            // tick then turns Share off.
            if (!instance.getOrCreateTag().m_128471_("Object")) {
                if (!instance.getOrCreateTag().m_128471_("Share")) {
                    LivingEntity target = SkillHelper.getTargetingEntity(entity, 5.0, false);
                    sharedEntity.put(entity.m_20148_(),target);
                    instance.getOrCreateTag().m_128379_("Share",true);
                    if (entity instanceof Player player) player.m_5661_(Component.m_237115_("virtuoso.immovable.shared"), false);
                } else {
                    // A second press ends Share and removes the caster's map entry.
                    instance.getOrCreateTag().m_128379_("Share", false);
                    sharedEntity.remove(entity.m_20148_());
                }
            }
        }
    }

}
