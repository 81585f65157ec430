/*
 * Cancels an attack on the holder of AntiSkill when the damage is mystic, running before
 * AntiSkill's own onBeingDamaged code. Each check in order can end the handler early: an event
 * that is already cancelled, a skill that is neither toggled nor in a slot, a source whose
 * m_19378_ is true, or a TensuraDamageSource with an ignore-barrier value of 2 or more. Only
 * sources that report m_19387_ or carry a cost then reach MysticArtUtils.sourceIsMystic.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.util.MysticArtUtils;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.unique.AntiSkill;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AntiSkill.class, priority = 917)
public class VAntiSkillMixin {

    /**
     * This handler cancels the event, not the callback, so AntiSkill's own onBeingDamaged still
     * runs after it.
     */
    @Inject(
            method = "onBeingDamaged",
            at = @At(value = "HEAD"),
            cancellable = true,
            remap = false
    )
    private void onMysticDamaged(ManasSkillInstance instance, LivingAttackEvent event, CallbackInfo ci) {
        if (event.isCanceled()) {
            return;
        } else {
            LivingEntity entity = event.getEntity();
            // Either condition is enough to go on: a skill that is toggled, or one sitting in a
            // slot of the entity, passes.
            if (!instance.isToggled() && !((Skill)instance.getSkill()).isInSlot(entity)) {
                return;
            } else {
                DamageSource damageSource = event.getSource();
                if (damageSource.m_19378_()) {
                    return;
                } else {
                    if (damageSource instanceof TensuraDamageSource source) {
                        // Example: an ignore-barrier value of 2.0 or 3.5 returns here and the
                        // attack is left alone, while 1.9 goes on to the cost check.
                        if (source.getIgnoreBarrier() >= 2.0F) {
                            return;
                        }
                    }

                    boolean hasCost;
                    if (damageSource instanceof TensuraDamageSource source) {
                        // A Tensura source counts as costing if it names a skill or has a nonzero
                        // MP or AP cost; every other source type is treated as cost-free.
                        if (source.getSkill() == null && source.getMpCost() == 0.0 && source.getApCost() == 0.0) {
                            hasCost = false;
                        } else {
                            hasCost = true;
                        }
                    } else {
                        hasCost = false;
                    }

                    boolean anti = hasCost;
                    if (damageSource.m_19387_() || anti) {
                        if (MysticArtUtils.sourceIsMystic(damageSource)) {
                            // Plays sound f_12318_ at the entity's coordinates, then cancels the
                            // LivingAttackEvent so the attack does not go through.
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                            event.setCanceled(true);
                        }

                    }
                }
            }
        }
    }
}
