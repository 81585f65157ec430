package com.github.selvebex.virtuoso.effect;

import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Holy flames: every second the entity takes holy-flame damage of 2 per level, credited to the
 * player who set it alight when one is known.
 */
public class HolyBurnEffect extends SkillMobEffect {
    public HolyBurnEffect(MobEffectCategory typeIn, int liquidColorIn) {
        super(typeIn, liquidColorIn);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        Player source = TensuraEffectsCapability.getEffectSource(livingEntity, this);
        // Amplifier 0 deals 2 damage and amplifier 2 deals 6. With no recorded source player, the
        // plain HOLY_FLAME source is used.
        livingEntity.m_6469_(source == null ? VirtuosoDamageSources.HOLY_FLAME : VirtuosoDamageSources.holyFlame(source), 2.0F * (amplifier + 1));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Duration counts down once per tick, so the damage lands every 20th tick, once a second.
        return duration % 20 == 0;
    }
}
