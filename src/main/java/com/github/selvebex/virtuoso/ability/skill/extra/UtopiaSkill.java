/*
 * Gives an extra skill with a 2000000000 EP obtaining and learning cost that, while toggled, earns
 * mastery from a tick counter and multiplies its holder's physical hits by the CRIT_MULTIPLIER
 * attribute. canTick limits onTick to the toggled state; toggling needs mastery of at least 0,
 * while slotting needs negative mastery. On a boosted hit it plays a sound at the target and, on a
 * server level, passes a ClientboundAnimatePacket for the target to m_8394_ along with the
 * attacker.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;

public class UtopiaSkill extends Skill {

    public UtopiaSkill(){
        super(SkillType.EXTRA);
    }

    @Override
    public double getObtainingEpCost() {
        return 2000000000;
    }

    @Override
    public double learningCost() {
        return 2000000000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return instance.getMastery() >= 0;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        // The counter lives in the instance tag under activatedTimes, so it is kept with the skill
        // instance between ticks.
        int Time = tag.m_128451_("activatedTimes");
        // Worked: counts 0, 12 and 24 pass the test, so the first tick and then every twelfth tick
        // add one mastery point.
        if (Time % 12 == 0) {
            this.addMasteryPoint(instance, entity);
        }

        // The increment comes after the test, so the tick that reads 0 is the one rewarded.
        tag.m_128405_("activatedTimes", Time + 1);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/intrinsic/ideal.png");
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() < 0;
    }

    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            if (entity instanceof Player player) {

            }
        }
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if(instance.isToggled()){
            var source = e.getSource();
            var sourceEntity = source.m_7640_();

            // Only hits whose source's m_7640_ entity is the attacker itself qualify.
            if(sourceEntity == attacker){
                var physical = DamageSourceHelper.isPhysicalAttack(source);

                if(physical){

                    if(attacker.m_217043_().m_188501_() <= 1){
                        var entity = e.getEntity();
                        // Targets for which canNegateCritChance holds take unmodified damage and
                        // get no sound or packet.
                        if(!SkillUtils.canNegateCritChance(entity)){
                            // Worked: 10 damage with a CRIT_MULTIPLIER of 1.5 becomes 15; a
                            // multiplier of 1 leaves it unchanged.
                            double critical = attacker.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
                            e.setAmount((float) (e.getAmount() * critical));

                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12313_, attacker.m_5720_(), 1.0F, 1.0F);
                            Level attackerLevel = attacker.m_9236_();
                            // The packet is sent only when the attacker's level is a ServerLevel;
                            // on any other level only the sound call runs.
                            if (attackerLevel instanceof ServerLevel serverLevel) {
                                serverLevel.m_7726_().m_8394_(attacker, new ClientboundAnimatePacket(entity, 4));
                            }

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
