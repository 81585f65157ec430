/*
 * Implements a unique skill with two modes. Holding in mode 1 (insanity) spends magicule, plays a
 * sound and a haki effect, and puts INSANITY on the other living entities within 15 blocks that
 * pass its filter. Pressing in mode 2 (reap) trades a player's soul points for maximum MP, and
 * mode 2 can only be reached once the skill is mastered. While toggled, each tick refreshes the
 * presence, heat and auditory sense effects. Toggling off strips them again, but leaves presence
 * sense alone when its amplifier differs from the one granted here.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.util.List;
import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;

public class LusterSkill extends Skill {
    public LusterSkill(){
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso","textures/skill/unique/luster.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return instance.getMastery() >= 0 ;
    }

    @Override
    public double getObtainingEpCost() {
        return 100000;
    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.luster.insanity");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.luster.reap");
            default -> Component.m_237119_();
        };
    }
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean isSneaking) {
        if(isSneaking){
            return switch (instance.getMode()) {
                // Mode 2 is reached only from mode 1 and only when mastered; otherwise the skill
                // stays in mode 1. An unknown mode becomes 0 when sneaking and 1 otherwise.
                case 1 -> instance.isMastered(entity) ? 2 : 1;
                case 2 -> 1;
                default -> 0;
            };
        }
        return switch (instance.getMode()) {
            case 1 -> instance.isMastered(entity) ? 2 : 1;
            case 2 -> 1;
            default -> 1;
        };
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            // Only mode 1 is priced, so the outOfMagicule check in onHeld is priced at zero in
            // mode 2.
            case 1 -> 1000;
            default -> 0;
        };
    }
    @Override
    public boolean canTick(ManasSkillInstance instance,LivingEntity entity){
        // Ticks only while toggled. The 200-tick effects from onTick are renewed each tick, so
        // they run out soon after the toggle goes off.
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity){
        // Presence sense uses amplifier 1, which is the value onToggleOff looks for; heat and
        // auditory sense use 0.
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(),200,1,false,false,false));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(),200,0,false,false,false));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(),200,0,false,false,false));
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity){
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity){
        // Only remove the presence sense effect at the level this skill grants
        if(entity.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get())){
            int level = Objects.requireNonNull(entity.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get())).m_19564_();
            // Any amplifier other than 1 came from elsewhere and is kept. Heat and auditory sense
            // are removed whatever their amplifier.
            if(level == 1){
                entity.m_21195_(TensuraMobEffects.PRESENCE_SENSE.get());
            }
        }
        entity.m_21195_(TensuraMobEffects.HEAT_SENSE.get());
        entity.m_21195_(TensuraMobEffects.AUDITORY_SENSE.get());
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity){
        if(instance.getMode() == 2){
            if(entity instanceof Player player){
                TensuraPlayerCapability.getFrom(player).ifPresent(cap ->{
                    // Trade soul points for maximum MP
                    int soulPoints = cap.getSoulPoints();
                    // Needs at least 1,000,000 soul points; with fewer, nothing happens and no
                    // cooldown or mastery is given. A player with 2,500,000 keeps 1,500,000 after
                    // one press.
                    if (soulPoints >= 1000000){
                        cap.setSoulPoints(soulPoints - 1000000);
                        SkillHelper.gainMaxMP(entity, VirtuosoUtils.getLusterMpGain(instance, entity));
                        // This cooldown also blocks the insanity hold in onHeld, because both
                        // modes share one instance.
                        instance.setCoolDown(60);
                        this.addMasteryPoint(instance, entity);
                    }
                });
            }
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int ticks){
        // The magicule check comes first; if it fails, false is returned and the hold ends.
        if(!SkillHelper.outOfMagicule(entity,instance)){
            // Holding in mode 2, or while on cooldown, also ends the hold with false.
            if(instance.getMode() != 2 && !instance.onCoolDown()) {
                // A mastery point is added every 60 held ticks (ticks 60, 120 and so on), never at
                // tick 0.
                if (ticks % 60 == 0 && ticks > 0) {
                    this.addMasteryPoint(instance, entity);
                }

                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // Asks clients tracking the user, and the user, to spawn the tensura:haki effect
                // on this entity.
                TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                    return entity;
                }), new RequestFxSpawningPacket(new ResourceLocation("tensura:haki"), entity.m_19879_(), 0.0D, 1.0D, 0.0D, true));
                List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0D), (entityData) -> {
                    // Excludes the user itself, entities for which m_6084_ is false, and any
                    // entity for which the user's m_7307_ returns true.
                    return !entityData.m_7306_(entity) && entityData.m_6084_() && !entity.m_7307_(entityData);
                });
                if (!list.isEmpty()) {
                    for (LivingEntity target : list) {
                        if (target instanceof Player player && player.m_150110_().f_35934_) {
                            continue;
                        }

                        // INSANITY is applied for 200 ticks at amplifier 5 with the user as its
                        // source, and again on every held tick.
                        SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INSANITY.get(), 200, 5);

                    }
                }
                // Returning true keeps the hold going for the next tick.
                return true;
            }
        }
        return false;
    }
}
