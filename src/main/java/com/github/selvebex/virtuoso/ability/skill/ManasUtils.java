/*
 * Keeps an ego record for a skill instance in the instance's own tag, under the keys Ego, name,
 * friendliness, hinderance and owner, and acts on it. developEgo raises Ego in random steps until
 * it reaches 100. nameEgo then needs more than 500 friendliness and no name yet before it stores a
 * name and passes the instance to UltimateUtils.evolveSkill. hinder applies a random penalty and
 * counts it in hinderance, and once that count reaches 500, takeover can strip the skill from a
 * player who is not its owner and leave a clone behind. transfer copies the record onto another
 * instance, which is how an evolved skill keeps it.
 */
package com.github.selvebex.virtuoso.ability.skill;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Every method is static, and all state lives in the skill instance's tag, so calls on the same
 * instance see each other's writes.
 */
public class ManasUtils extends SkillUtils {

    /**
     * A missing key reads as zero, so a fresh instance has no Ego until developEgo writes a
     * positive value.
     */
    public static boolean hasEgo(ManasSkillInstance instance){
        CompoundTag tag = instance.getOrCreateTag();
        return tag.m_128451_("Ego")>0;
    }
/**
 * Adds a random 0–4 to Ego, or 0–8 when the entity has mastered the skill, but only for unique or
 * ultimate skills still below 100. For example, Ego 96, mastered, roll 3: 96 + 3*2 = 102, which
 * passes 100, so later calls do nothing. The value can overshoot 100, and a roll of 0 leaves it
 * unchanged.
 */
public static void developEgo(ManasSkillInstance instance, LivingEntity entity){
    CompoundTag tag = instance.getOrCreateTag();
    if(!isDeveloped(instance)){
        if(canDevelopEgo(instance)){
            if(!hasEgo(instance)){
                if(instance.isMastered(entity)){
                    int roll = entity.m_217043_().m_188503_(5);
                    tag.m_128405_("Ego", roll*2);
                }else {
                    int roll =entity.m_217043_().m_188503_(5);
                    tag.m_128405_("Ego", roll);
                }
            }else {
                int ego =tag.m_128451_("Ego");
                if(instance.isMastered(entity)){
                    int roll = entity.m_217043_().m_188503_(5);
                    tag.m_128405_("Ego", ego+roll*2);
                }else {
                    int roll =entity.m_217043_().m_188503_(5);
                    tag.m_128405_("Ego", ego+roll);
                }
            }
        }
    }
    }

    /**
     * Only these two types can grow an Ego; for any other type developEgo does nothing.
     */
    public static boolean canDevelopEgo(ManasSkillInstance instance){
        return (instance.getSkill()).getType()== Skill.SkillType.UNIQUE||(instance.getSkill()).getType()== Skill.SkillType.ULTIMATE;
    }
    public static boolean isDeveloped(ManasSkillInstance instance){
        CompoundTag tag = instance.getOrCreateTag();
        return tag.m_128451_("Ego")>=100;
    }

    /**
     * Only the key's presence counts; what the name compound holds is not checked.
     */
    public static boolean isNamed(ManasSkillInstance instance){
        CompoundTag tag = instance.getOrCreateTag();
        return tag.m_128441_("name");
    }

    /**
     * Names the skill once. It needs a developed Ego, friendliness above 500 (exactly 500 fails)
     * and no name yet. The name is kept as a compound holding the given text as a key set to true.
     * If the skill has no evolution, the name is still stored.
     */
    public static void nameEgo(ManasSkillInstance instance,String nameTag,LivingEntity namer){
        CompoundTag tag =instance.getOrCreateTag();
        if(isDeveloped(instance)&&friendliness(instance)>500&&!isNamed(instance)){
            CompoundTag name = new CompoundTag();
            name.m_128379_(nameTag,true);
            tag.m_128365_("name",name);
            instance.markDirty();
            // evolveSkill copies this tag, name included, into the successor through transfer, so
            // the name has to be written before this call.
            UltimateUtils.evolveSkill(instance,namer);
        }
    }

    /**
     * Counts hinder calls on this instance; takeover needs 500 or more.
     */
    public static int hinderance(ManasSkillInstance instance){
        CompoundTag tag = instance.getOrCreateTag();
        return tag.m_128451_("hinderance");
    }

    /**
     * Private, so the count rises only through hinder, by one per call.
     */
    private static void addHinderance(ManasSkillInstance instance){
        CompoundTag tag = instance.getOrCreateTag();
        tag.m_128405_("hinderance",tag.m_128451_("hinderance")+1);
        instance.markDirty();
    }
    /**
     * Within this class it is written only by transfer, which copies it from another instance.
     */
    public static int friendliness(ManasSkillInstance instance){
        CompoundTag tag = instance.getOrCreateTag();
        return tag.m_128451_("friendliness");
    }

    /**
     * Overwrites friendliness and hinderance on target, and adds name and owner only when source
     * has them; Ego is not copied. A key missing on source is written to target as zero.
     */
    public static void transfer(ManasSkillInstance target, ManasSkillInstance source){
        CompoundTag tag = target.getOrCreateTag();
        CompoundTag sourceTag = source.getOrCreateTag();
        tag.m_128405_("friendliness",sourceTag.m_128451_("friendliness"));
        tag.m_128405_("hinderance",sourceTag.m_128451_("hinderance"));
        if(isNamed(source)){
            tag.m_128365_("name",sourceTag.m_128423_("name"));
        }
        if (sourceTag.m_128441_("owner")){
            addOwner(target,sourceTag.m_128342_("owner"));
        }
        target.markDirty();
    }
    /**
     * With no "owner" key this returns false, so an unowned skill does not match.
     */
    public static boolean isOwner(ManasSkillInstance instance,Player player){
        CompoundTag tag = instance.getOrCreateTag();
        return  tag.m_128441_("owner") && tag.m_128342_("owner").equals(player.m_20148_());
    }
    public static void addOwner(ManasSkillInstance instance, UUID player){
        CompoundTag tag = instance.getOrCreateTag();
        tag.m_128362_("owner",player);
        instance.markDirty();
    }

    /**
     * Rolls 0–4 on the target's random source and applies one penalty: 1 sets a cooldown of 10, 2
     * lowers mastery by 10, 3 switches the skill off and 4 gives the target ANTI_HEAL for 30
     * ticks. A roll of 0 matches no case, but the hinderance count still rises on every call.
     */
    public static void hinder(ManasSkillInstance instance,LivingEntity target){

        int roll = target.m_217043_().m_188503_(5);
        switch (roll){
            case 1:
                instance.setCoolDown(10);
                break;
            case 2:
                instance.setMastery(instance.getMastery()-10);
                break;
            case 3:
                instance.setToggled(false);
                break;
            case 4:
                target.m_7292_(new MobEffectInstance(VirtuosoMobEffects.ANTI_HEAL.get(),30));
                break;
            case 5:
                target.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SPIN.get(),30));
                break;
        }
        addHinderance(instance);
    }

    // Leaves a clone of the target carrying this skill, turns the player into spiritual form and removes the skill from them.
    public static void takeover(ManasSkillInstance instance, LivingEntity target, Player player){
        Level level = target.m_9236_();

        // Nothing happens unless the target is a player; the capability, the ownership check and
        // the skill removal all use player, not target.
        if (target instanceof Player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((given) -> {
                ITensuraPlayerCapability cap = given;
           // Runs only for someone who is not the recorded owner, once hinderance is at least 500;
           // an instance with no owner fails isOwner and so qualifies.
           if (!isOwner(instance,player)&&hinderance(instance)>=500){
                    double EP = TensuraEPCapability.getEP(target);

                    EntityType<CloneEntity> type = TensuraEntityTypes.CLONE_DEFAULT.get();
                    CloneEntity clone = new CloneEntity(type, level);

                    clone.setLife(-1);
                    clone.setSkill(instance.getSkill());
                    clone.setImmobile(false);
                    clone.m_21153_(target.m_21223_());
                    clone.copyEquipments(target);
                    clone.m_21561_(true);
                    EquipmentSlot[] slots = EquipmentSlot.values();
                    int slotCount = slots.length;
                    EquipmentSlot slot;


                    // Empties every equipment slot of player. The clone already copied the
                    // target's equipment above, so when player and target are the same entity the
                    // gear ends up on the clone.
                    for(int i = 0; i < slotCount; ++i) {
                        slot = slots[i];
                        player.m_8061_(slot, ItemStack.f_41583_);
                    }

                    // The clone's EP is a hundredth of the target's, never below 100: EP 50000
                    // gives 500, while EP 3000 gives 30, which is raised to 100.
                    TensuraEPCapability.setLivingEP(clone, Math.max(EP/100,100));
                    clone.copyStatsAndSkills(target, CloneEntity.CopySkill.ALL, true);
                    clone.m_7311_(target.m_20094_());
                    CloneEntity.copyEffects(player, clone);
                    clone.m_21051_(Attributes.f_22276_);
                    TensuraPlayerCapability.getRace(player);

                    clone.m_7678_(target.m_20182_().f_82479_, target.m_20182_().f_82480_, target.m_20182_().f_82481_, target.m_146908_(), target.m_146909_());
                    level.m_7967_(clone);
                    cap.setSpiritualForm(true);

                    // Two ability flags are set and the abilities refreshed, except when either of
                    // the player's mode checks is true.
                    if (!player.m_7500_() && !player.m_5833_()) {
                        player.m_150110_().f_35936_ = true;
                        player.m_150110_().f_35935_ = true;
                        player.m_6885_();
                    }

                    cap.applyBaseAttributeModifiers(player);
                    level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1, 1);
                // The skill is forgotten last, after setSkill gave it to the clone, so the clone
                // already holds it when the player loses it.
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                storage.forgetSkill(instance.getSkill());
                }
            });
    }
}

}
