/*
 * Toggleable intrinsic skill that, while on, multiplies the holder's physical hits by their crit
 * multiplier attribute and gains mastery as it ticks. onTick counts calls in the tag's
 * "activatedTimes" entry and adds a mastery point on every twelfth one, and canTick limits ticking
 * to while toggled. Toggling needs mastery of zero or more while slotting needs negative mastery,
 * so the two gates never hold at the same time.
 */
package com.github.selvebex.virtuoso.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class IdealSkill extends Skill {
    public IdealSkill() {
        super(SkillType.INTRINSIC);
    }
    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery()>=0;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag=instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        // The counter is read before it is incremented, so the first tick (count 0) awards a
        // point, followed by counts 12, 24 and so on.
        if(time%12==0){
            addMasteryPoint(instance,entity);
        }
        // The count persists in the skill tag and only advances while toggled, because canTick
        // gates onTick.
        tag.m_128405_("activatedTimes",time+1);
    }
    @Override
    public double getObtainingEpCost() {
        return 10000;
    }

    @Override
    public double learningCost() {
        return 2000;
    }
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/intrinsic/ideal.png");
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery()<0;
    }
    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if(instance.isToggled()){
            DamageSource source=event.getSource();
            // The hit is boosted only when the source points back at this holder and
            // DamageSourceHelper counts it as physical.
            if(source.m_7640_()==entity && DamageSourceHelper.isPhysicalAttack(source)){
                RandomSource rand = entity.m_217043_();
                float random = rand.m_188501_();
                if(random<=1){
                    LivingEntity targetLiving = event.getEntity();
                    // Targets that can negate crit chance take unmodified damage and get no sound
                    // or particles.
                    if(!SkillUtils.canNegateCritChance(targetLiving)){
                        double critical = entity.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
                        // Example: 10 damage with a crit multiplier of 1.5 becomes 15. A
                        // multiplier below 1 would lower the damage.
                        event.setAmount((float) (event.getAmount() * critical));
                        targetLiving.m_9236_()
                                .m_6263_(null, targetLiving.m_20185_(), targetLiving.m_20186_(), targetLiving.m_20189_(),
                                        SoundEvents.f_12313_, entity.m_5720_(), 1, 1);
                        Level level = entity.m_9236_();
                        // The sound is issued through whichever level the target is in, but the
                        // animate packet is sent only from a server level.
                        if (level instanceof ServerLevel serverLevel) {
                            // Action 4 plays the critical hit particles on the target
                            serverLevel.m_7726_().m_8394_(entity, new ClientboundAnimatePacket(targetLiving, 4));

                        }

                    }
                }
            }
        }

    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }
}
