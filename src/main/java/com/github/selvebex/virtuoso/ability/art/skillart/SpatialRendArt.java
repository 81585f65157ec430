/*
 * Sweeps a line of sample points from the user toward a spot 20 blocks ahead and deals 200 damage
 * from a mystic space source to living entities found there, other than the user. Each hit that
 * lands wears down the target's equipped items, adds a one-time -50% modifier under the
 * SPATIAL_REND id, moves the target and sets a 45-tick cooldown. The else branch removes that same
 * modifier from an entity targeted within 10 blocks, so the shared UUID is what links the two
 * branches. Learning is gated by meetEPRequirement and checked again in onLearnSkill against the
 * same four conditions.
 */
package com.github.selvebex.virtuoso.ability.art.skillart;

import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.util.MysticArtUtils;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SpatialRendArt extends Battewill {
    /**
     * The hit branch adds the modifier under this id and the else branch finds and removes it by
     * the same id, so both must keep using this value.
     */
    public static final UUID SPATIAL_REND = UUID.fromString("f79683ee-e5f9-465b-bd16-5ef713f2eb38");
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }

    /**
     * Both costs are a flat 5000 whatever the entity or instance, and onPressed needs both pools
     * to pass before it does anything.
     */
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 5000.0;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 5000.0;
    }

    /**
     * newEP is ignored. The result is true only when MYSTIC_AURA is mastered,
     * MysticArtUtils.canLearnExtra passes, and both REND and GRAVITY_DOMINATION are mastered.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())
                && MysticArtUtils.canLearnExtra(entity)) {
            return SkillUtils.isSkillMastered(entity, VMysticArts.REND.get())
                    && SkillUtils.isSkillMastered(entity, ExtraSkills.GRAVITY_DOMINATION.get());
        }
        return false;
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        // Runs the same four checks as meetEPRequirement for players whose mastery is not already
        // negative; any failure sets mastery to -1, and non-players are left unchanged.
        if (instance.getMastery()>=0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())
                    || !MysticArtUtils.canLearnExtra(living)) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, VMysticArts.REND.get())
                    || !SkillUtils.isSkillMastered(living, ExtraSkills.GRAVITY_DOMINATION.get())){
                instance.setMastery(-1);
            }
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!entity.m_6144_()) {
            // Unless both the magicule and aura checks pass, nothing happens: no sound, no mastery
            // gain, no sweep.
            if (!SkillHelper.outOfMagicule(entity, instance) && !SkillHelper.outOfAura(entity, instance)) {
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                addMasteryPoint(instance, entity);
                Level level = entity.m_9236_();
                int radius = 20;
                // The end point is 20 blocks along m_20154_ from m_20182_, but the sweep starts at
                // m_146892_, so the loop distance is only roughly 20.
                Vec3 target = entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(radius));
                Vec3 source = entity.m_146892_();
                Vec3 offSetToTarget = target.m_82546_(source);
                // This is a unit vector, so multiplying it by i below moves exactly i blocks per
                // sample.
                Vec3 normalizes = offSetToTarget.m_82541_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.5F, 1.0F);
                boolean touchedEntity = false;
                float damage = 200F;
                // Sample i lies i blocks out. It starts at 1 and stops below the integer distance,
                // so a distance of 20.4 gives points 1 through 19. Each sample runs its own query,
                // so an entity covering several points can be hit more than once in one press.
                for (int i = 1; i < Mth.m_14107_(offSetToTarget.m_82553_()); ++i) {
                    Vec3 particlePos = source.m_82549_(normalizes.m_82490_(i));
                    // The box covers the block holding the sample point and is widened by 0.5 on
                    // each side.
                    AABB aabb = (new AABB(new BlockPos(particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_))).m_82400_(0.5);
                    List<LivingEntity> list = level.m_6443_(LivingEntity.class, aabb, (entityData) -> {
                        // Rejects any entity for which m_7306_(entity) holds, which keeps the
                        // caster out of the results.
                        return !entityData.m_7306_(entity);
                    });
                    if (!list.isEmpty()) {
                        for(LivingEntity living : list) {
                            DamageSource damagesource = VirtuosoDamageSources.mysticSpace(entity);
                            // All follow-up effects run only when this damage call returns true,
                            // so a refused hit leaves the target's items and attributes as they
                            // were.
                            if (living.m_6469_(sourceWithMP(damagesource, entity, instance).setSpatial(), damage)) {
                                // Worn items drop to half durability, then lose 200 per hit until they break
                                living.m_6168_().forEach(stack ->{
                                    if(!stack.m_41619_() && stack.m_41763_()) {
                                        // Remaining durability is maximum minus current damage.
                                        // With a maximum of 1000, hits leave 500, then 300, then
                                        // 100, and the fourth hit empties the stack.
                                        int durability = stack.m_41776_() - stack.m_41773_();
                                        // Example with max durability 400: an unworn item drops to
                                        // 200 durability, the next hit would leave 0, so the count
                                        // is set to 0 and the stack is gone.
                                        if(durability> stack.m_41776_()/2){
                                            stack.m_41721_(stack.m_41776_()/2);
                                        } else if (durability-200>0) {
                                            // Sets the damage so that exactly the old durability
                                            // minus 200 remains.
                                            stack.m_41721_(stack.m_41776_() - (durability-200));
                                        } else {
                                            stack.m_41764_(0);
                                        }
                                    }
                                });
                                // MULTIPLY_TOTAL with -0.5 scales the attribute's final value by
                                // 0.5, so 20 becomes 10.
                                AttributeModifier mod = new AttributeModifier(SPATIAL_REND, "spatial_rend", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
                                AttributeInstance attribute = living.m_21051_(Attributes.f_22284_);
                                // The id check keeps the reduction from stacking: repeated hits
                                // leave one modifier until the else branch removes it.
                                if (attribute != null && attribute.m_22111_(SPATIAL_REND) == null) {
                                    attribute.m_22118_(mod);
                                }
                                living.m_19877_();
                                // Places the target at a point 2 units along the sweep direction
                                // from the user's m_20182_ position.
                                living.m_20219_(entity.m_20182_().m_82549_(normalizes.m_82490_(2.0)));
                                entity.f_19812_ = true;
                                entity.f_19864_ = true;
                                TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123789_);
                                TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123810_);
                                touchedEntity = true;
                                // The cooldown is set only inside a landed hit, so a press that
                                // hits nothing leaves the art ready again at once.
                                instance.setCoolDown(45);
                            }
                        }
                    }
                }
            }
        } else {
            // Sneaking removes the armor reduction from the targeted entity
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, false);
            // With no entity within 10 blocks the press does nothing. This branch has no cost
            // check and sets no cooldown.
            if (target != null) {
                AttributeInstance attribute = target.m_21051_(Attributes.f_22284_);
                // Removal happens only when a modifier with the SPATIAL_REND id is present on that
                // attribute.
                if (attribute != null && attribute.m_22111_(SPATIAL_REND) != null) {
                    attribute.m_22120_(SPATIAL_REND);
                }
            }
        }
    }
}
