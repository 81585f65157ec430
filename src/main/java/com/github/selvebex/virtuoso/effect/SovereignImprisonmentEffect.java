/*
 * Zeroes a set of attributes and drains energy while the effect lasts. The constructor registers
 * seven modifiers under one id, each with amount -1 and MULTIPLY_TOTAL. On each allowed tick,
 * m_6742_ removes magicule directly from a player's capability, syncs it and forces the player out
 * of flight. Any other entity loses EP through SkillHelper instead, credited to the effect source
 * recorded for it. getCurativeItems returns an empty list, so no item is listed as a cure.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;

public class SovereignImprisonmentEffect extends TensuraMobEffect {
    /**
     * The same id string is reused for every modifier below, and each modifier goes on a different
     * attribute.
     */
    protected static final String SOVEREIGN = "6187338e-ce7c-4f0f-939d-3228772c54e5";
    public SovereignImprisonmentEffect(MobEffectCategory typeIn, int liquidColorIn) {
        super(typeIn, liquidColorIn);
        // A MULTIPLY_TOTAL amount of -1 multiplies the final value by (1 + -1) = 0, so a value of
        // 0.1 becomes 0, whatever other modifiers do.
        this.m_19472_(Attributes.f_22279_,SOVEREIGN, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22281_, SOVEREIGN, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22283_, SOVEREIGN, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22288_, SOVEREIGN, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(ForgeMod.REACH_DISTANCE.get(), SOVEREIGN, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(ForgeMod.SWIM_SPEED.get(), SOVEREIGN, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(ManasCoreAttributes.JUMP_POWER.get(), SOVEREIGN, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {

        // The drain grows with the amplifier: amplifier 0 costs 5000 per call and amplifier 2
        // costs 3 × 5000 = 15000.
        double MP = 5000*(amplifier + 1);
        if (livingEntity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent((cap1)-> {

                cap1.setMagicule(cap1.getMagicule() - MP );
            });
            // The sync sits outside the ifPresent block, so it runs even when the player has no
            // capability present.
            TensuraPlayerCapability.sync(player);
            // Imprisoned players cannot keep flying
            if(player.m_150110_().f_35935_){
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            };
        } else {
            SkillHelper.reduceEP(livingEntity, TensuraEffectsCapability.getEffectSource(livingEntity, this), MP , false);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only for durations divisible by 10: 200 and 190 pass, 195 does not.
        return duration % 10 == 0;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
