// Stand-in for Tensura's WebBulletProjectile: a shot of web from a cartridge; a living entity hit is webbed.
package com.github.manasmods.tensura.entity.projectile;

import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class WebBulletProjectile extends ThrowableItemProjectile {
    public WebBulletProjectile(EntityType<? extends WebBulletProjectile> type, Level level) {
        super(type, level);
    }

    /** Shot by the shooter from the cartridge; thrownBySkill is whether a skill shot it. */
    public WebBulletProjectile(Level level, LivingEntity shooter, boolean thrownBySkill, ItemStack cartridge, ItemStack bullet) {
        super(TensuraEntityTypes.WEB_BULLET.get(), shooter, level);
        m_37446_(bullet);
    }

    /** onHitEntity */
    @Override
    protected void m_5790_(EntityHitResult result) {
        if (result.m_82443_() instanceof LivingEntity target) target.m_7292_(new MobEffectInstance(TensuraMobEffects.WEBBED.get(), 100));
    }
}
