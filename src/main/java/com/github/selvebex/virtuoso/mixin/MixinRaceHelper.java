/*
 * Hooks the return of RaceHelper.awakening so that a second awakening pass runs after the original
 * method, for players whose Virtuoso capability is not fated. The pass works inside the Tensura
 * player capability. It scales base magicule and aura, evolves learned resist skills, applies the
 * race's awakening evolution and plays effects. It then takes either a hero path or a demon-lord
 * path, and the demon-lord path also upgrades entities the player permanently owns. The priority
 * value sets this mixin's order against other mixins on RaceHelper.
 */
package com.github.selvebex.virtuoso.mixin;

import com.github.selvebex.virtuoso.capability.race.IVirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.handler.CapabilityHandler;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.TensuraAdvancementsHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(
        value = {RaceHelper.class},
        priority = 917
)
public class MixinRaceHelper {
    public MixinRaceHelper() {
    }

    @Inject(
            method = {"awakening"},
            at = {@At("RETURN")},
            remap = false
    )
    private static void morriganCursed(Player player, boolean isHero, CallbackInfo ci) {
        IVirtuosoPlayerCapability cap2 = (IVirtuosoPlayerCapability) CapabilityHandler.getCapability(player, VirtuosoPlayerCapability.CAPABILITY);
        // Players without the Virtuoso capability keep exactly what the original awakening gave
        // them.
        if (cap2 == null) return;
        // Fated players skip the whole extra pass, including the final sync.
        if (!cap2.isFated()) {
            Level level = player.m_9236_();
            // Only a ServerPlayer gets the advancement; the rest of the pass still runs for any
            // other Player.
            if (player instanceof ServerPlayer) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                TensuraAdvancementsHelper.grant(serverPlayer, TensuraAdvancementsHelper.Advancements.HIGHER_FORM);
            }

            TensuraPlayerCapability.getFrom(player).ifPresent((playerCapObj) -> {
                ITensuraPlayerCapability cap = playerCapObj;
                // A hero's base magicule and aura are tripled and anyone else's are multiplied by
                // 2.5. For example, a base magicule of 1000 becomes 3000 or 2500.
                float multiplier = isHero ? 3.0F : 2.5F;
                cap.setBaseMagicule(cap.getBaseMagicule() * multiplier, player);
                cap.setBaseAura(cap.getBaseAura() * multiplier, player);
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                // The loop walks a copy of the learned skills, so changes that evolving a skill
                // makes to storage do not disturb the iteration.
                Iterator skillIterator = List.copyOf(storage.getLearnedSkills()).iterator();

                while (skillIterator.hasNext()) {
                    ManasSkillInstance instance = (ManasSkillInstance) skillIterator.next();
                    ManasSkill manasSkill = instance.getSkill();
                    if (manasSkill instanceof ResistSkill) {
                        ResistSkill resistSkill = (ResistSkill) manasSkill;
                        // The skill is looked up again in storage so that the stored instance is
                        // evolved; if the lookup is empty, that skill is skipped.
                        storage.getSkill(resistSkill).ifPresent((skillInstance) -> {
                            resistSkill.evolveToNullification(skillInstance, player);
                        });
                    }
                }

                // The race evolves only when there is a race and it offers an awakening evolution.
                if (cap.getRace() != null && cap.getRace().getAwakeningEvolution(player) != null) {
                    RaceHelper.evolveRace(player, cap.getRace().getAwakeningEvolution(player), false, true);
                }

                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(player, ParticleTypes.f_123767_, 1.0);
                TensuraParticleHelper.addServerParticlesAroundSelf(player, ParticleTypes.f_123767_, 2.0);
                TensuraParticleHelper.addServerParticlesAroundSelf(player, ParticleTypes.f_123747_, 1.0);
                Iterator entityIterator;
                ManasSkill skill;
                if (isHero) {
                    // Messages every entry of level.m_6907_(); each entry is cast to Player, so
                    // the list must hold only players.
                    entityIterator = level.m_6907_().iterator();

                    while (entityIterator.hasNext()) {
                        Player everyone = (Player) entityIterator.next();
                        everyone.m_5661_(Component.m_237110_("tensura.evolve.hero.success", player.m_7755_()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }

                    skill = IntrinsicSkills.UNPREDICTABILITY.get();
                    // The skill is recorded as intrinsic and announced only when learnSkill
                    // reports success.
                    if (SkillUtils.learnSkill(player, skill)) {
                        cap.addIntrinsicSkill(skill);
                        player.m_5661_(Component.m_237110_("tensura.skill.acquire", skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }

                    TensuraPlayerCapability.sync(player);
                } else {
                    // This is the demon-lord path: it broadcasts success and evolves owned players
                    // through their harvest-festival evolution.
                    entityIterator = level.m_6907_().iterator();

                    while (entityIterator.hasNext()) {
                        Player everyone = (Player) entityIterator.next();
                        everyone.m_5661_(Component.m_237110_("tensura.evolve.demon_lord.success", player.m_7755_()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        // Only players whose permanent owner is this player evolve, using the
                        // subordinate's own race harvest-festival evolution.
                        if (Objects.equals(TensuraEPCapability.getPermanentOwner(everyone), player.m_20148_())) {
                            Race race = TensuraPlayerCapability.getRace(everyone);
                            if (race != null && race.getHarvestFestivalEvolution(everyone) != null) {
                                everyone.m_5661_(Component.m_237115_("tensura.evolve.demon_lord.subordinate_evolve").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                RaceHelper.evolveRace(everyone, race.getHarvestFestivalEvolution(everyone), true);
                            }
                        }
                    }

                    // Collects living entities in the area built from the player's m_20191_() with
                    // m_82400_(30.0). Players are excluded because the loop above already handled
                    // them.
                    List<LivingEntity> list = level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(30.0), (living) -> {
                        return !(living instanceof Player) && living.m_6084_();
                    });
                    if (!list.isEmpty()) {
                        entityIterator = list.iterator();

                        while (entityIterator.hasNext()) {
                            LivingEntity sub = (LivingEntity) entityIterator.next();
                            if (Objects.equals(TensuraEPCapability.getPermanentOwner(sub), player.m_20148_())) {
                                TensuraEPCapability.getFrom(sub).ifPresent((epCapObj) -> {
                                    ITensuraEPCapability epCap = epCapObj;
                                    // The harvest-gift flag makes the reward one-time: EP of 500
                                    // becomes 1000 on the first demon-lord awakening, and later
                                    // awakenings leave it alone.
                                    if (!epCap.isHarvestGift()) {
                                        epCap.setHarvestGift(true);
                                        epCap.setEP(sub, epCap.getEP() * 2.0);
                                        RaceHelper.evolveMobs(sub);
                                        TensuraEPCapability.sync(sub);
                                    }

                                });
                            }
                        }
                    }
                }

            });
            // This sync sits outside ifPresent, so it runs even when the Tensura capability is
            // absent; on the hero path it follows the sync already done inside.
            TensuraPlayerCapability.sync(player);
        }
    }
}
