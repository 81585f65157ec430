// Stand-in for Tensura's SkillHelper: paying skills' magicule and aura, finding the entity or block a
// user looks at, effects with a recorded source, subordinates and moving across dimensions.
package com.github.manasmods.tensura.ability;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;

public class SkillHelper {
    private static ITensuraPlayerCapability playerCap(LivingEntity entity) {
        return entity instanceof Player player ? TensuraPlayerCapability.getFrom(player).orElse(null) : null;
    }

    /** A player's magicule or aura; another entity's current EP stands for both. */
    private static double pool(LivingEntity entity, boolean magicule) {
        ITensuraPlayerCapability cap = playerCap(entity);
        if (cap == null) return TensuraEPCapability.getCurrentEP(entity);
        return magicule ? cap.getMagicule() : cap.getAura();
    }

    private static void take(LivingEntity entity, boolean magicule, double amount) {
        if (amount <= 0) return;
        ITensuraPlayerCapability cap = playerCap(entity);
        if (cap == null) {
            TensuraEPCapability.decreaseCurrentEP(entity, amount);
            return;
        }
        if (magicule) cap.setMagicule(cap.getMagicule() - amount);
        else cap.setAura(cap.getAura() - amount);
        TensuraPlayerCapability.sync((Player) entity);
    }

    private static void lack(LivingEntity entity, String key) {
        if (entity instanceof Player player) player.m_5661_(Component.m_237115_(key).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
    }

    /** A copy tagged NoMagiculeCost is used for free. */
    private static double cost(ManasSkillInstance instance, double cost) {
        return instance.getTag() != null && instance.getTag().m_128471_("NoMagiculeCost") ? 0 : cost;
    }

    /** Pays the instance's magicule cost; true (and nothing taken) when the entity has too little. */
    public static boolean outOfMagicule(LivingEntity entity, ManasSkillInstance instance) {
        if (!(instance.getSkill() instanceof TensuraSkill skill)) return false;
        return outOfMagicule(entity, cost(instance, skill.magiculeCost(entity, instance)));
    }

    public static boolean outOfMagicule(LivingEntity entity, double cost) {
        if (pool(entity, true) < cost) {
            lack(entity, "tensura.skill.lack_magicule");
            return true;
        }
        take(entity, true, cost);
        return false;
    }

    /** Pays the instance's aura cost; true (and nothing taken) when the entity has too little. */
    public static boolean outOfAura(LivingEntity entity, ManasSkillInstance instance) {
        if (!(instance.getSkill() instanceof TensuraSkill skill)) return false;
        return outOfAura(entity, skill.auraCost(entity, instance));
    }

    public static boolean outOfAura(LivingEntity entity, double cost) {
        if (pool(entity, false) < cost) {
            lack(entity, "tensura.skill.lack_aura");
            return true;
        }
        take(entity, false, cost);
        return false;
    }

    /** Takes as much of the cost as the magicule covers; answers the part it could not pay. */
    public static double outOfMagiculeStillConsume(LivingEntity entity, double cost) {
        double paid = Math.max(0, Math.min(pool(entity, true), cost));
        take(entity, true, paid);
        return Math.max(0, cost - paid);
    }

    /** Pays the cost out of the EP, magicule first and then aura; true (and nothing taken) when both together fall short. */
    public static boolean outOfEachEP(LivingEntity entity, double cost) {
        if (playerCap(entity) == null) return outOfMagicule(entity, cost);
        double magicule = pool(entity, true);
        if (magicule + pool(entity, false) < cost) {
            lack(entity, "tensura.skill.lack_ep");
            return true;
        }
        take(entity, true, Math.min(magicule, cost));
        take(entity, false, cost - Math.min(magicule, cost));
        return false;
    }

    /** Raises a player's base magicule (another entity's EP) by the amount. */
    public static void gainMaxMP(LivingEntity entity, double amount) {
        ITensuraPlayerCapability cap = playerCap(entity);
        if (cap != null) {
            cap.setBaseMagicule(cap.getBaseMagicule() + amount, entity);
            TensuraPlayerCapability.sync((Player) entity);
        } else {
            TensuraEPCapability.getFrom(entity).ifPresent(ep -> ep.setEP(entity, ep.getEP() + amount, false));
        }
    }

    /** Lowers the target's EP by the amount (a share of it when percentage), marking the source as its attacker. */
    public static void reduceEP(LivingEntity target, LivingEntity source, double amount, boolean percentage) {
        double ep = TensuraEPCapability.getEP(target);
        double loss = percentage ? ep * amount : amount;
        TensuraEPCapability.getFrom(target).ifPresent(cap -> cap.setEP(target, ep - loss, false));
        if (source != null) target.m_6703_(source);
        TensuraEPCapability.updateEP(target);
    }

    public static LivingEntity getTargetingEntity(LivingEntity user, double range, boolean throughBlocks) {
        return getTargetingEntity(LivingEntity.class, user, range, 0.0, throughBlocks, true);
    }

    public static LivingEntity getTargetingEntity(LivingEntity user, double range, boolean throughBlocks, boolean aliveOnly) {
        return getTargetingEntity(LivingEntity.class, user, range, 0.0, throughBlocks, aliveOnly);
    }

    public static LivingEntity getTargetingEntity(LivingEntity user, double range, double inflate, boolean throughBlocks, boolean aliveOnly) {
        return getTargetingEntity(LivingEntity.class, user, range, inflate, throughBlocks, aliveOnly);
    }

    public static <T extends Entity> T getTargetingEntity(Class<T> type, LivingEntity user, double range, double inflate, boolean throughBlocks) {
        return getTargetingEntity(type, user, range, inflate, throughBlocks, true);
    }

    /**
     * The nearest entity of the type, other than the user, whose box (grown by inflate) the user's look ray from
     * its eyes meets within the range; the ray stops at the first block unless throughBlocks.
     */
    public static <T extends Entity> T getTargetingEntity(Class<T> type, LivingEntity user, double range, double inflate, boolean throughBlocks, boolean aliveOnly) {
        Vec3 eye = user.m_146892_();
        Vec3 end = eye.m_82549_(user.m_20154_().m_82490_(range));
        if (!throughBlocks) {
            BlockHitResult block = user.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, user));
            if (block.m_6662_() != HitResult.Type.MISS) end = block.m_82450_();
        }
        AABB area = new AABB(eye, end).m_82400_(1.0 + inflate);
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (T entity : user.m_9236_().m_6443_(type, area, e -> e != user && (!aliveOnly || e.m_6084_()))) {
            var hit = entity.m_20191_().m_82400_(inflate).m_82371_(eye, end);
            if (hit.isEmpty()) continue;
            double distance = eye.m_82557_(hit.get());
            if (distance < best) {
                best = distance;
                nearest = entity;
            }
        }
        return nearest;
    }

    /** The block the entity looks at within the range, from the level's clip. */
    public static BlockHitResult getPlayerPOVHitResult(Level level, LivingEntity entity, ClipContext.Fluid fluid, double range) {
        Vec3 eye = entity.m_146892_();
        Vec3 end = eye.m_82549_(entity.m_20154_().m_82490_(range));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluid, entity));
    }

    /** The middle of the bottom of the block space: where an entity stands in it. */
    public static Vec3 getFloorPos(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    /** Whether any of the entity's Tensura skills makes it immune to the effect. */
    private static boolean immune(LivingEntity entity, MobEffect effect) {
        for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(entity).getLearnedSkills()) {
            if (instance.getSkill() instanceof TensuraSkill skill && skill.getImmuneEffects(instance, entity).contains(effect)) return true;
        }
        return false;
    }

    /** Forge's Applicable check on every effect added: one a skill makes the entity immune to is refused. */
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (immune(event.getEntity(), event.getEffectInstance().m_19544_())) event.setResult(Event.Result.DENY);
    }

    public static boolean checkThenAddEffectSource(LivingEntity target, Entity source, MobEffect effect, int duration, int amplifier) {
        return checkThenAddEffectSource(target, source, effect, duration, amplifier, false, true, true, false);
    }

    public static boolean checkThenAddEffectSource(LivingEntity target, Entity source, MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        return checkThenAddEffectSource(target, source, effect, duration, amplifier, ambient, visible, showIcon, false);
    }

    /** Adds the effect unless a skill of the target makes it immune; override replaces an effect it already has. */
    public static boolean checkThenAddEffectSource(LivingEntity target, Entity source, MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon, boolean override) {
        if (immune(target, effect)) return false;
        if (override) target.m_21195_(effect);
        return add(target, source, new MobEffectInstance(effect, duration, amplifier, ambient, visible, showIcon));
    }

    public static boolean addEffectWithSource(LivingEntity target, Entity source, MobEffect effect, int duration, int amplifier) {
        return add(target, source, new MobEffectInstance(effect, duration, amplifier));
    }

    private static boolean add(LivingEntity target, Entity source, MobEffectInstance instance) {
        if (!target.m_147207_(instance, source)) return false;
        UUID id = source == null ? null : source.m_20148_();
        TensuraEffectsCapability.getFrom(target).ifPresent(cap -> cap.setEffectSource(instance.m_19544_(), id));
        return true;
    }

    /** Removes every effect of the entity matching the predicate; false when none matched. */
    public static boolean removePredicateEffect(LivingEntity entity, Predicate<MobEffect> predicate) {
        return removePredicateEffect(entity, predicate, 0);
    }

    /** As above, the entity paying the magicule cost first; false (nothing removed) when it cannot. */
    public static boolean removePredicateEffect(LivingEntity entity, Predicate<MobEffect> predicate, double cost) {
        List<MobEffect> matching = new ArrayList<>();
        for (MobEffectInstance instance : entity.m_21220_()) if (predicate.test(instance.m_19544_())) matching.add(instance.m_19544_());
        if (matching.isEmpty() || (cost > 0 && outOfMagicule(entity, cost))) return false;
        boolean removed = false;
        for (MobEffect effect : matching) removed |= entity.m_21195_(effect);
        return removed;
    }

    /** The entity's owner: its permanent owner, else its temporary one, if that entity is in its level. */
    public static LivingEntity getSubordinateOwner(LivingEntity entity) {
        UUID owner = TensuraEPCapability.getFrom(entity).map(cap -> cap.getPermanentOwner() != null ? cap.getPermanentOwner() : cap.getTemporaryOwner()).orElse(null);
        if (owner == null || !(entity.m_9236_() instanceof ServerLevel level)) return null;
        return level.m_8791_(owner) instanceof LivingEntity living ? living : null;
    }

    public static boolean isSubordinate(LivingEntity owner, LivingEntity target) {
        return TensuraEPCapability.getFrom(target).map(cap -> owner.m_20148_().equals(cap.getPermanentOwner()) || owner.m_20148_().equals(cap.getTemporaryOwner())).orElse(false);
    }

    /** Pushes the target away from the attacker, less by its knock-back resistance. */
    public static void knockBack(LivingEntity attacker, LivingEntity target, float strength) {
        double power = strength * (1.0 - target.m_21133_(Attributes.f_22278_));
        Vec3 away = new Vec3(target.m_20185_() - attacker.m_20185_(), 0, target.m_20189_() - attacker.m_20189_());
        if (power <= 0 || away.m_82556_() < 1.0E-8) return;
        away = away.m_82541_().m_82490_(power);
        target.m_5997_(away.f_82479_, power / 2, away.f_82481_);
        target.f_19864_ = true;
    }

    /** The attacker's attack damage, with no critical bonus. */
    public static float noCritAttackDamage(Player attacker, Entity target) {
        return (float) attacker.m_21133_(Attributes.f_22281_);
    }

    /** Moves the entity to the position in the level, leaving its own level when that is another (a player posts PlayerChangedDimensionEvent). */
    public static void moveAcrossDimensionTo(Entity entity, double x, double y, double z, float yRot, float xRot, ServerLevel level) {
        if (entity instanceof ServerPlayer player) {
            player.m_8999_(level, x, y, z, yRot, xRot);
            return;
        }
        Level from = entity.m_9236_();
        entity.m_5489_(level);
        entity.m_7678_(x, y, z, yRot, xRot);
        if (entity instanceof Player player && from != level) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from == null ? null : from.m_46472_(), level.m_46472_()));
        }
    }

    public static Component comingSoon() {
        return Component.m_237115_("tensura.message.coming_soon");
    }

    public static void comingSoonMessage(Player player, Component message) {
        player.m_5661_(message.m_6881_().m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
    }
}
