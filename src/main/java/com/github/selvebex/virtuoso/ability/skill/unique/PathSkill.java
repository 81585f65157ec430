/*
 * Unique skill that banks points while it ticks and lets the holder spend them through four modes.
 * Each tick raises an activatedTimes counter in the instance tag and, on even counts, adds to
 * pathData. onPressed reads pathData and turns it into a Combat or Survival effect, or the Limit
 * Break reward, then resets it to zero. Those effects feed the two event hooks: onDamageEntity
 * multiplies physical hits while Combat is active, and onBeingDamaged makes same-source attacks
 * certain dodges under Survival or coin-flip dodges otherwise. Mode 4 is reachable through
 * nextMode only once the skill is mastered.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.text.DecimalFormat;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class PathSkill extends Skill {
    /**
     * Formats the banked point count for the mode 1 message; since pathData comes from an int, the
     * optional decimal digit never shows, so 42 prints as 42.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.#");

    public PathSkill() {
        super(SkillType.UNIQUE);
    }

    public double getObtainingEpCost() {
        return 70000.0D;
    }

    @Override
    public double learningCost() {
        return 10000.0;
    }


    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/path.png");
    }

    @Override
    public int modes() {
        return 4;
    }

    /**
     * Cycles 1→2→3→4→1 forward and the opposite way in reverse, but mode 4 is skipped unless
     * mastered: forward from 3 jumps to 1, and reverse from 1 lands on 3. Any other mode goes to 1
     * forward and 0 in reverse.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return switch (instance.getMode()) {
                case 4 -> 3;
                case 3 -> 2;
                case 2 -> 1;
                case 1 -> instance.isMastered(entity) ? 4 : 3;
                default -> 0;
            };
        }
        return switch (instance.getMode()) {
            case 3 -> instance.isMastered(entity) ? 4 : 1;
            case 2 -> 3;
            case 4 -> 1;
            case 1 -> 2;
            default -> 1;
        };
    }


    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.path.data_check");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.path.combat");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.path.survival");
            case 4 -> Component.m_237115_("virtuoso.skill.mode.path.limit_break");
            default -> Component.m_237119_();
        };
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // activatedTimes counts every tick call and drives both schedules below.
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");

        // Counts 0, 12, 24 and so on each grant one mastery point, so one point per twelve ticks.
        if(time % 12 == 0) {
            this.addMasteryPoint(instance, entity);
        }

        // Points accrue on every other tick: with no bonus, ten ticks (counts 0 to 9) leave
        // pathData at 5. Both branches add 1 plus the bonus; the else branch replaces a negative
        // stored value instead of adding to it.
        if(time % 2 == 0) {

            int data = tag.m_128451_("pathData");

            if (data > 0) {
                tag.m_128405_("pathData", data + 1 + VirtuosoUtils.getBonusDataPoint(instance, entity));
            } else {
                tag.m_128405_("pathData", 1 + VirtuosoUtils.getBonusDataPoint(instance, entity));
            }
        }

        tag.m_128405_("activatedTimes", time + 1);
        instance.markDirty();
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // Leaves attacks that another handler already cancelled untouched.
        if(event.isCanceled()) return;

        LivingEntity entity = event.getEntity();
        DamageSource damageSource = event.getSource();
        if (!entity.m_21023_(VirtuosoMobEffects.SURVIVAL.get())) {
            // Only attacks whose direct and causing entity are the same non-null entity qualify,
            // such as a melee hit rather than an arrow; a random float in [0, 1) at most 0.5 gives
            // roughly even odds of dodging.
            if (damageSource.m_7640_() != null && damageSource.m_7640_() == damageSource.m_7639_() && entity.m_217043_().m_188501_() <= 0.5F) {
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                event.setCanceled(true);
                instance.addMasteryPoint(entity);
                // Mastery is granted before this check, so a dodge undone by canNegateDodge still
                // earns a point.
                if(SkillUtils.canNegateDodge(entity, damageSource)) event.setCanceled(false);
            }
        } else if (entity.m_21023_(VirtuosoMobEffects.SURVIVAL.get()) && damageSource.m_7640_() != null && damageSource.m_7640_() == damageSource.m_7639_()) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
            event.setCanceled(true);
        }
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (attacker.m_21023_(VirtuosoMobEffects.COMBAT.get())) {
            DamageSource source = e.getSource();
            // Boosts only physical hits dealt directly by the holder, scaling by the holder's crit
            // multiplier attribute: 8 damage with a 1.5 multiplier becomes 12.
            if (source.m_7640_() == attacker && DamageSourceHelper.isPhysicalAttack(source)) {
                LivingEntity entity = e.getEntity();
                if(!SkillUtils.canNegateCritChance(entity)) {
                    double critical = attacker.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
                    e.setAmount((float) (e.getAmount() * critical));
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12313_, attacker.m_5720_(), 1.0F, 1.0F);
                    Level level = attacker.m_9236_();
                    // The animation packet is only sent when running on the server level.
                    if (level instanceof ServerLevel) {
                        ServerLevel serverLevel = (ServerLevel) level;
                        serverLevel.m_7726_().m_8394_(attacker, new ClientboundAnimatePacket(entity, 4));
                    }
                }
            }

        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Returns early when the magicule cost can't be paid; non-players are ignored so the
        // messages below always have a player to reach.
        if(SkillHelper.outOfMagicule(entity, instance)) return;
        if (!(entity instanceof Player player)) return;
        CompoundTag tag = instance.getOrCreateTag();
        // Read as a float only for the mode 1 formatter; the spending modes re-read the int.
        float pathData = tag.m_128451_("pathData");
        if (instance.getMode() == 1) {
            player.m_5661_(Component.m_237110_("virtuoso.skill.mode.path.check_point", decimalFormat.format(pathData)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), true);
        } else if(instance.getMode() == 2){
            if (tag.m_128451_("pathData") > 0) {
                player.m_5661_(Component.m_237115_("Path to Combat").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                // Combat lasts ten ticks per banked point (30 points give 300 ticks) and consumes
                // the whole bank, so pressing with zero points does nothing.
                int timer = tag.m_128451_("pathData") * 10;
                entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.COMBAT.get(), timer, 0, false, false, false));
                tag.m_128405_("pathData", 0);
                addMasteryPoint(instance, player);
                instance.markDirty();
            }
        }
        else if(instance.getMode() == 3){
            if (tag.m_128451_("pathData") > 0) {
                player.m_5661_(Component.m_237115_("Path to Survival").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                // Survival lasts three ticks per point but is capped at 10 ticks: 2 points give 6
                // ticks, 4 or more give 10, and the whole bank is still spent.
                int timer = tag.m_128451_("pathData") * 3;
                entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SURVIVAL.get(), Math.min(timer, 10), 0, false, false, false));
                tag.m_128405_("pathData", 0);
                addMasteryPoint(instance, player);
                instance.markDirty();
            }
        }
        else if(instance.getMode()==4){
            // The SKILL_FEED gamerule decides whether Limit Break grants the LONELY skill or only
            // sets the Unlimited flag.
            boolean feed = entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.SKILL_FEED);

            // Needs more than 1000 banked points and no LONELY skill already; otherwise pressing
            // in mode 4 changes nothing.
            if(tag.m_128451_("pathData") > 1000 && !SkillUtils.hasSkill(entity, VUniqueSkills.LONELY.get())){
                if(feed){
                    Skill sin = VUniqueSkills.LONELY.get();
                    TensuraSkillInstance skillInstance = new TensuraSkillInstance(sin);
                    // The granted LONELY instance is tagged NoMagiculeCost; the message shows only
                    // if learnSkill reports success, but Unlimited is set either way.
                    skillInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                    if(SkillUtils.learnSkill(entity, skillInstance) && entity instanceof Player){
                        player.m_5661_(Component.m_237115_("You have truly reached the end of this path, how lonely.").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }
                    instance.getOrCreateTag().m_128379_("Unlimited", true);
                } else {
                    instance.getOrCreateTag().m_128379_("Unlimited", true);
                    if(entity instanceof Player) {
                        player.m_5661_(Component.m_237115_("You have truly reached the end of this path, how lonely.").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }
                }
                tag.m_128405_("pathData", 0);
                // Empties the bank and starts a cooldown of 86400 on this skill.
                instance.setCoolDown(86400);
                instance.markDirty();
            }
        }
    }
}
