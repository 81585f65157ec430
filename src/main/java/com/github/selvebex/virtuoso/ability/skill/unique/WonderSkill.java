/*
 * A unique skill that costs 50000 EP to obtain, has two modes and makes its holder immune to the
 * MIND_CONTROL and INSANITY effects. Mode 1 flips three attribute modifiers, all keyed by the
 * shared WONDER UUID and sized from the holder's EP through getArmor, getAttack and getSpeed. Mode
 * 2 changes the analysis settings held in the player's Tensura skill capability. While the skill
 * is toggled on, onTakenDamage scales incoming damage by a resistance value stored in the instance
 * tag. onToggleOn adds the modifiers only for a mastered holder, and onToggleOff removes them;
 * ticking runs only while the attack modifier is present.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.jetbrains.annotations.NotNull;

public class WonderSkill extends Skill {

    public WonderSkill() {
        super(SkillType.UNIQUE);
    }

    /**
     * One UUID keys all three modifiers, so each hook can test for, add or remove them by WONDER
     * alone; a second modifier under the same UUID is never added, because every add is guarded by
     * a null lookup first.
     */
    public static final UUID WONDER = UUID.fromString("5cdb84cc-e5ef-46eb-b57b-7a1f77bc6bd7");

    @Override
    public double getObtainingEpCost() {
        return 50000;
    }

    @Override
    public int modes(){
        return 2;
    }

    @Override
    public int nextMode(LivingEntity self, TensuraSkillInstance skill, boolean reverse){
        // The reverse flag is ignored, since with two modes stepping either way lands on the other
        // one; any mode other than 1, including 0, goes to 1.
        return skill.getMode() == 1 ? 2 : 1;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.wonder.knowledge_is_power");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.wonder.analytical_appraisal");
            // Any mode outside 1 and 2 gets the component returned by m_237119_ instead of a
            // translation key.
            default -> Component.m_237119_();
        };
    }

    @Override
    public @NotNull List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // A fresh list is built on each call, so callers get their own copy.
        List<MobEffect> list = new ArrayList<>();
        list.add(TensuraMobEffects.MIND_CONTROL.get());
        list.add(TensuraMobEffects.INSANITY.get());
        return list;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }


    // Reduces damage by the stored resistance percentage, which grows by 0.1 per hit up to 20
    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {

        CompoundTag tag = instance.getOrCreateTag();
        // Read before the early return, so a missing key simply yields the tag's default value and
        // the first counted hit starts the scale.
        float resistance = tag.m_128457_("resistance");

        if(event.isCanceled() || !instance.isToggled() || instance.onCoolDown())
            return;

        // Resistance acts as a percentage; with resistance 10 a 20-point hit becomes 20 * 90 / 100
        // = 18, and with resistance 0 the amount is unchanged.
        float postDamage = (event.getAmount() * (100 - resistance))/100;

        event.setAmount(postDamage);

        // The first counted hit only seeds 0.1, so it gets no reduction itself; each later hit
        // below 20 adds 0.1.
        if (resistance > 0) {
            if (resistance < 20) {
                tag.m_128350_("resistance", (float) (resistance + 0.1));
                // An unmastered holder gets a 3-tick cooldown after each growth step, and during
                // that cooldown the early return above skips the reduction entirely, so those hits
                // take full damage; a mastered holder has no such gap.
                if (!instance.isMastered(event.getEntity()))
                    instance.setCoolDown(3);
            }
        }else
            tag.m_128350_("resistance", 0.1F);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Each removal is guarded by the WONDER lookup, so toggling off is harmless when a
        // modifier was never added or was already removed by mode 1.
        AttributeInstance attackAttribute = entity.m_21051_(Attributes.f_22281_);
        if (attackAttribute != null && attackAttribute.m_22111_(WONDER) != null)
            attackAttribute.m_22127_(WONDER);

        AttributeInstance speedAttribute = entity.m_21051_(Attributes.f_22279_);
        if (speedAttribute != null && speedAttribute.m_22111_(WONDER) != null)
            speedAttribute.m_22127_(WONDER);

        AttributeInstance armorAttribute = entity.m_21051_(Attributes.f_22284_);
        if (armorAttribute != null && armorAttribute.m_22111_(WONDER) != null) {
            armorAttribute.m_22127_(WONDER);
            // The sound plays only when the armor modifier was actually present, which is the same
            // condition onPressed uses for its removal sound.
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // EP is read once here, so the modifier sizes reflect EP at the moment of toggling and are
        // not refreshed later.
        double EP = TensuraEPCapability.getEP(entity);
        // An unmastered holder gets nothing from toggling on; they can still reach the modifiers
        // through mode 1 of onPressed.
        if(instance.isMastered(entity)) {
            AttributeInstance attackAttribute = entity.m_21051_(Attributes.f_22281_);
            if (attackAttribute != null && attackAttribute.m_22111_(WONDER) == null) {
                // Within this branch the holder is mastered, so the ternary yields twice
                // getAttack(EP), for example 16 at 40000 EP.
                AttributeModifier attackModifier = new AttributeModifier(WONDER, "WonderAttack", instance.isMastered(entity) ? 2 * getAttack(EP) : getAttack(EP), AttributeModifier.Operation.ADDITION);
                attackAttribute.m_22125_(attackModifier);
            }

            AttributeInstance speedAttribute = entity.m_21051_(Attributes.f_22279_);
            if (speedAttribute != null && speedAttribute.m_22111_(WONDER) == null) {
                AttributeModifier speedModifier = new AttributeModifier(WONDER, "WonderSpeed", getSpeed(EP) / 100, AttributeModifier.Operation.ADDITION);
                speedAttribute.m_22125_(speedModifier);
            }

            AttributeInstance armorAttribute = entity.m_21051_(Attributes.f_22284_);
            // Effects are tied to the armor add, so they fire only when that modifier was absent
            // before.
            if (armorAttribute != null && armorAttribute.m_22111_(WONDER) == null) {
                AttributeModifier armorModifier = new AttributeModifier(WONDER, "WonderArmor", getArmor(EP), AttributeModifier.Operation.ADDITION);
                armorAttribute.m_22125_(armorModifier);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.0F);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.SOLAR_FLASH.get(), 2.0D);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.STEAM_EFFECT.get(), 3.0D);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.DARK_PURPLE_LIGHTNING_SPARK.get(), 2.0D);
                TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.PURPLE_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() / 2.0F), entity.m_20189_(), 100, 0.08D, 0.08D, 0.08D, 0.2D, true);
            }
        }
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/wonder.png");
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Nothing happens in either mode unless SkillHelper.outOfMagicule returns false for this
        // entity and instance.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if(instance.getMode() == 1) {
                    double EP = TensuraEPCapability.getEP(entity);
                    // Mode 1 toggles each modifier on its own lookup, so if one was removed
                    // separately the three can flip out of step.
                    AttributeInstance armorAttribute = entity.m_21051_(Attributes.f_22284_);
                    if (armorAttribute != null) {
                        if (armorAttribute.m_22111_(WONDER) != null) {
                            armorAttribute.m_22127_(WONDER);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        } else {
                            AttributeModifier armorModifier = new AttributeModifier(WONDER, "WonderArmor", getArmor(EP), AttributeModifier.Operation.ADDITION);
                            armorAttribute.m_22125_(armorModifier);
                            // Only adding the armor modifier earns a mastery point and starts a
                            // 10-tick cooldown; removing it costs nothing extra.
                            addMasteryPoint(instance, entity);
                            instance.setCoolDown(10);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.SOLAR_FLASH.get(), 2.0D);
                            TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.STEAM_EFFECT.get(), 3.0D);
                            TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.DARK_PURPLE_LIGHTNING_SPARK.get(), 2.0D);
                            TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.PURPLE_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() / 2.0F), entity.m_20189_(), 100, 0.08D, 0.08D, 0.08D, 0.2D, true);
                        }
                    }
                    AttributeInstance attackAttribute = entity.m_21051_(Attributes.f_22281_);
                    if (attackAttribute != null) {
                        if (attackAttribute.m_22111_(WONDER) != null) {
                            attackAttribute.m_22127_(WONDER);
                        } else {
                            // An unmastered holder gets getAttack(EP) as is, for example 8 at
                            // 40000 EP, while a mastered holder gets twice that.
                            AttributeModifier attackModifier = new AttributeModifier(WONDER, "WonderAttack", instance.isMastered(entity) ? 2 * getAttack(EP) : getAttack(EP), AttributeModifier.Operation.ADDITION);
                            attackAttribute.m_22125_(attackModifier);
                        }
                    }
                    AttributeInstance speedAttribute = entity.m_21051_(Attributes.f_22279_);
                    if (speedAttribute != null) {
                        if (speedAttribute.m_22111_(WONDER) != null) {
                            speedAttribute.m_22127_(WONDER);
                        } else {
                            // getSpeed returns a value on a 0 to 80 scale, so it is divided by
                            // 100; at 100000 EP, 4 becomes a 0.04 addition.
                            AttributeModifier speedModifier = new AttributeModifier(WONDER, "WonderSpeed", getSpeed(EP) / 100, AttributeModifier.Operation.ADDITION);
                            speedAttribute.m_22125_(speedModifier);
                        }
                    }
            } else if(instance.getMode() == 2) {
                // Mode 2 needs a Player and its skill capability; any other entity, or a player
                // without the capability, is ignored.
                if (entity instanceof Player player) {
                    TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
                        if (player.m_6047_()) {
                            int mode = cap.getAnalysisMode();
                            // When player.m_6047_() is true, the analysis mode cycles 1 to 2 to 0
                            // and back to 1, and any other stored value also goes to 1.
                            switch (mode) {
                                case 1 -> {
                                    cap.setAnalysisMode(2);
                                    player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.block").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                }
                                case 2 -> {
                                    cap.setAnalysisMode(0);
                                    player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.both").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                }
                                default -> {
                                    cap.setAnalysisMode(1);
                                    player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.entity").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                                }
                            }

                            player.m_6330_(SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            // Syncing after the change sends the new capability state to the
                            // player.
                            TensuraSkillCapability.sync(player);
                        } else {
                            // The level is 20 for a mastered holder and 10 otherwise; pressing
                            // again at that exact level clears it to 0.
                            int level = instance.isMastered(entity) ? 20 : 10;

                            // A stored level that differs, such as 10 from before mastery, is
                            // replaced with the current level rather than cleared, so one press
                            // upgrades it.
                            if (cap.getAnalysisLevel() != level) {
                                cap.setAnalysisLevel(level);
                                // The distance is set only when enabling: 30 when mastered, 20
                                // otherwise; clearing leaves it as it was.
                                cap.setAnalysisDistance(instance.isMastered(entity) ? 30 : 20);
                                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            } else {
                                cap.setAnalysisLevel(0);
                                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }

                            TensuraSkillCapability.sync(player);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking depends only on the attack modifier, not on the toggle state, so particles
        // follow the modifier whether mode 1 or onToggleOn added it.
        AttributeInstance attackAttribute = entity.m_21051_(Attributes.f_22281_);
        return attackAttribute != null && attackAttribute.m_22111_(WONDER) != null;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.STEAM_EFFECT.get());
    }

    public static double getArmor(double EP){
        // EP / 4000 grows linearly, so 100000 EP gives 25, and from 2000000 EP it is held at 500,
        // which is where the formula reaches anyway.
        return (EP >= 2000000) ? 500 : EP/4000;
    }

    public static double getAttack(double EP){
        // Up to 40000 EP the value is EP / 5000, reaching 8; above that it is EP / 10000, so 50000
        // EP gives 5 and 2000000 EP or more gives the cap of 200.
        return (EP <= 40000) ? EP/5000 : (EP >= 2000000) ? 200 : EP/10000;
    }

    public static double getSpeed(double EP){
        // EP / 25000 gives 4 at 100000 EP; from 2000000 EP the value is fixed at 80, just as the
        // formula would give there.
        return (EP >= 2000000) ? 80 : EP/25000;
    }

}
