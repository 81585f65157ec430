/*
 * A battlewill that costs 1000 aura and teleports the user to a floor point picked by a look
 * raycast. The reach is 12 blocks, or 18 once mastered. When aura is sufficient, onPressed
 * resolves the target, checks it against the world, draws a particle trail from the user to it,
 * moves the user, awards mastery and plays a sound. Nothing happens when SkillHelper reports the
 * user out of aura.
 */
package com.github.selvebex.virtuoso.ability.battlewill;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.battlewill.Battewill;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class OptimalMoveArt extends Battewill {
    public double learningCost() {
        return 1000D;
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/optimal_move.png");
    }

    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 1000.0D;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfAura(entity, instance)) {
            Level level = entity.m_9236_();
            // Reach depends only on mastery: 12 blocks before mastery and 18 after; it is passed
            // as the raycast distance.
            double distance = (double)(instance.isMastered(entity) ? 18 : 12);
            BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, distance);
            // The hit block position is offset using the same hit result, then getFloorPos turns
            // it into the Vec3 that serves both as the trail end and as the teleport destination.
            Vec3 target = SkillHelper.getFloorPos(result.m_82425_().m_121945_(result.m_82434_()));
            // The check uses a BlockPos built from the target's three coordinates. If it fails,
            // nothing moves; only players get the red out-of-border message, and other entities
            // get no feedback.
            if (!entity.m_9236_().m_6857_().m_61937_(new BlockPos(target.m_7096_(), target.m_7098_(), target.m_7094_()))) {
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    player.m_5661_(Component.m_237115_("tensura.skill.teleport.out_border").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }

            } else {
                // The trail starts at the entity's position raised on the y axis by half of
                // m_20206_.
                Vec3 source = entity.m_20182_().m_82520_(0.0D, (double)(entity.m_20206_() / 2.0F), 0.0D);
                Vec3 offSetToTarget = target.m_82546_(source);

                // One particle is placed per whole block of distance, skipping both ends. For
                // example, an offset of length 5.7 floors to 5, which gives particles at 1, 2, 3
                // and 4 blocks along the normalised direction. Under 2 blocks, no particles are
                // drawn.
                for(int particleIndex = 1; particleIndex < Mth.m_14107_(offSetToTarget.m_82553_()); ++particleIndex) {
                    Vec3 particlePos = source.m_82549_(offSetToTarget.m_82541_().m_82490_((double)particleIndex));
                    ((ServerLevel)level).m_8767_(ParticleTypes.f_123796_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }

                // These steps run after the trail, so the particles use the position from before
                // the move.
                entity.m_183634_();
                entity.m_20219_(target);
                entity.f_19812_ = true;
                // Mastery is gained only on a teleport that passes the world check.
                instance.addMasteryPoint(entity);
                // The coordinates are read after the move, so the sound plays at the destination.
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }
}
