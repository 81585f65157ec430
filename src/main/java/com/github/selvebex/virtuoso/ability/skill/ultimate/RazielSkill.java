/*
 * Implements an ultimate skill with four modes that share one per-instance tag holding a
 * readSkills compound of recorded skill ids and a deaths list of recorded damage source keys.
 * Learning the skill and mode 3 write skill ids into readSkills, and mode 2 reads them back to
 * open a selection menu filtered by config and gamerules. Deaths handled in onDeath store the
 * killing source key, and onTakenDamage then cancels damage whose key is in that list. Mode 1
 * changes analysis settings on the shared analysis capability, while mode 4 either burns a weaker
 * target or applies an anti-skill effect. Cycling with nextMode reaches mode 4 only once the
 * instance is mastered.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.menu.SkillRootMenu2;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.VUltimateUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.network.NetworkHooks;

public class RazielSkill extends Skill {
    public RazielSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/clotho.png");
    }

    @Override
    public double getObtainingEpCost() {
        // Flat EP threshold for obtaining the skill; meetEPRequirement decides on other grounds
        // and does not consult the new EP value.
        return 1500000;
    }

    public int modes() {
        return 4;
    }

    /**
     * Runs on unlock for non-temporary players with non-negative mastery and seeds readSkills with
     * the player's currently learned skills.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if(instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player player) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            // The root skill is removed before the acknowledgement check, so it is gone even when
            // the method returns early below.
            storage.forgetSkill(VUniqueSkills.ROOT.get());
            CompoundTag tag = instance.getOrCreateTag();
            // An unacknowledged player gets mastery -1 and no recorded skills.
            if(!VirtuosoPlayerCapability.isAcknowledged(player)) {
                instance.setMastery(-1);
                return;
            }
            // Magic and battlewill skills are never recorded; these same two kinds are also kept
            // out of the mode 2 menu.
            List<ManasSkillInstance> instances = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().filter(s -> !(s.getSkill() instanceof Magic) && !(s.getSkill() instanceof Battewill)).toList();
            for(ManasSkillInstance learned : instances) {
                // The first pass finds no readSkills yet and takes the else branch, which creates
                // the compound with that skill; later passes add to it.
                if(tag.m_128441_("readSkills")) {
                    CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("readSkills");
                    if(analyzedSkills == null) return;
                    // The resistance skip exists only on this branch, so a resistance skill that
                    // happens to be first in the list is still stored by the else branch.
                    if(((Skill) learned.getSkill()).getType() == Skill.SkillType.RESISTANCE) continue;
                    String skillID = learned.getSkill().getRegistryName().toString();
                    analyzedSkills.m_128379_(skillID, true);

                    instance.markDirty();
                } else {
                    CompoundTag analyzedSkills = new CompoundTag();
                    analyzedSkills.m_128379_(learned.getSkill().getRegistryName().toString(), true);
                    tag.m_128365_("readSkills", analyzedSkills);
                    instance.markDirty();
                }
            }
        }
    }

    /**
     * Obtainable only while the ULT_OBTAINMENT gamerule is on and the player has mastered the root
     * unique skill.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if(!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
        if(SkillUtils.isSkillMastered(entity, VUniqueSkills.ROOT.get())) return true;
        else return false;
    }


    /**
     * Modes 1 to 4 map to translation keys; any other value yields an empty component.
     */
    public Component getModeName(int mode) {
        return switch(mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.raziel.appraisal");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.raziel.retrieval");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.raziel.analysis");
            case 4 -> Component.m_237115_("virtuoso.skill.mode.raziel.burn_record");
            default -> Component.m_237119_();
        };
    }

    /**
     * Forward order is 1, 2, 3, then 4 only if mastered, otherwise back to 1; 4 and any unknown
     * mode go to 1. Reverse from 1 jumps to 4 when mastered or 3 otherwise, 2 to 1, 3 to 2, 4 to
     * 3, and an unknown mode goes to 0.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if(reverse) return switch(instance.getMode()) {
            case 1 -> instance.isMastered(entity) ? 4 : 3;
            case 2 -> 1;
            case 3 -> 2;
            case 4 -> 3;
            default -> 0;
        };
        else return switch(instance.getMode()) {
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> instance.isMastered(entity) ? 4 : 1;
            case 4 -> 1;
            default -> 1;
        };
    }

    /**
     * Magicule cost per press, checked by SkillHelper.outOfMagicule in onPressed; mode 3 costs
     * nothing and mode 4 is the most expensive at 50000.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch(instance.getMode()) {
            case 1 -> 7500;
            case 2 -> 10000;
            case 3 -> 0;
            case 4 -> 50000;
            default -> 0;
        };
    }

    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        if(!event.isCanceled()) {
            DamageSource source = event.getSource();
            LivingEntity entity = event.getEntity();
            // Only acts when the entity is no longer alive.
            if(!entity.m_6084_()) {
                if(source.m_7639_() != null) {
                    // A death caused by the entity itself, or by its subordinate owner as returned
                    // by SkillHelper, is cancelled, yet the recording below still runs.
                    if(source.m_7639_() == entity) event.setCanceled(true);
                    if(source.m_7639_() == SkillHelper.getSubordinateOwner(entity)) event.setCanceled(true);
                }
                // Because the list is cleared first, checkDeathType finds no deaths key and
                // returns false, so each death reaching this point adds one mastery point and
                // leaves this source as the only recorded type.
                clearDeathTypes(instance, entity);
                if(!this.checkDeathType(instance, source)) {
                    addMasteryPoint(instance, entity);
                    addDeathType(instance, source);
                }
            }
        }
    }

    /**
     * Public and static so it can be called without a skill object; it has no effect when no
     * deaths key is stored.
     */
    public static void clearDeathTypes(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        if(tag.m_128441_("deaths")) {
            tag.m_128473_("deaths");
            instance.markDirty();
            // The sound plays at the entity's position at volume 2 and pitch 1, and only when a
            // list was actually removed.
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 2f, 1f);
        }
    }

    /**
     * Matches by the damage source's key string against every compound in the deaths list; a
     * missing key or list means no match.
     */
    private boolean checkDeathType(ManasSkillInstance instance, DamageSource source) {
        CompoundTag tag = instance.getOrCreateTag();
        if(!tag.m_128441_("deaths")) return false;
        ListTag deaths = (ListTag) tag.m_128423_("deaths");
        if(deaths == null) return false;
        for(Tag value : deaths) {
            if(value instanceof CompoundTag target) {
                // Each entry is a one-key compound whose key is the source's string, so presence
                // of the key is the whole test.
                if(target.m_128441_(source.m_19385_())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the deaths list on first use; otherwise appends a new single-key compound, so
     * repeated calls for the same source would add duplicate entries.
     */
    private void addDeathType(ManasSkillInstance instance, DamageSource source) {
        CompoundTag tag = instance.getOrCreateTag();
        if(!tag.m_128441_("deaths")) {
            ListTag deaths = new ListTag();
            CompoundTag death = new CompoundTag();
            death.m_128379_(source.m_19385_(), true);
            deaths.add(death);
            tag.m_128365_("deaths", deaths);
        }
        else {
            // The list is written back under the same key and the instance is marked dirty so the
            // change is saved and synced.
            ListTag deaths = (ListTag) tag.m_128423_("deaths");
            if(deaths == null) return;
            CompoundTag death = new CompoundTag();
            death.m_128379_(source.m_19385_(), true);
            deaths.add(death);
            tag.m_128365_("deaths", deaths);
        }
        instance.markDirty();
    }

    /**
     * Mode 1 is the only mode allowed under the race limit.
     */
    protected boolean canActivateInRaceLimit(ManasSkillInstance instance) {
        return instance.getMode() == 1;
    }

    /**
     * Mode 1 also ignores cooldown, so analysis toggles can be pressed repeatedly.
     */
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMode() == 1;
    }

    //Damage of an already recorded death type is cancelled
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        if(checkDeathType(instance, event.getSource())) event.setCanceled(true);
    }

    /**
     * Does nothing when the user lacks the magicule cost for the current mode; otherwise
     * dispatches on the mode.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if(instance.getMode() == 1) {
                if (!(entity instanceof Player player)) return;
                TensuraSkillCapability.getFrom(player).ifPresent(cap -> {

                    // Sneaking cycles the analysis mode 1 to 2, 2 to 0 and anything else to 1,
                    // with an action-bar message for each new setting.
                    if (player.m_6047_()) {
                        switch (cap.getAnalysisMode()) {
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
                        TensuraSkillCapability.sync(player);
                    } else {
                        // Without sneaking the press toggles: a mastered instance sets level 18
                        // and distance 30, otherwise level 12 and distance 20, and pressing again
                        // while at that level resets it to 0.
                        int level = instance.isMastered(entity) ? 18 : 12;
                        if (cap.getAnalysisLevel() == level) {
                            cap.setAnalysisLevel(0);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1F, 1F);
                        } else {
                            cap.setAnalysisLevel(level);
                            cap.setAnalysisDistance(instance.isMastered(entity) ? 30 : 20);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1F, 1F);
                        }
                        TensuraSkillCapability.sync(player);
                    }
                });
            } else if(instance.getMode() == 2) {
                // Retrieval opens a menu that runs only on the server side, since it needs a
                // server player to open the screen.
                if(entity instanceof ServerPlayer player) {
                    player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    //parsing the config values into ResourceLocations
                    Set<ResourceLocation> blacklist = VirtuosoConfig.INSTANCE.skillsConfig.razielBlacklist
                            .get()
                            .stream()
                            .map(Object::toString)
                            .map(ResourceLocation::m_135820_)
                            .filter(Objects::nonNull)
                            .collect(Collectors.toSet());

                    // Reads the skill ids recorded by learning and by mode 3.
                    CompoundTag listy = (CompoundTag) instance.getOrCreateTag().m_128423_("readSkills");
                    // nothing read yet: open an empty list
                    if (listy == null) {
                        listy = new CompoundTag();
                    }
                    //All the skills we want to show in the skill menu
                    List<ResourceLocation> list = new ArrayList<>();
                    // Walks the full skill registry rather than the stored tag, so the menu lists
                    // ids in registry order.
                    List<ManasSkill> instances = SkillAPI.getSkillRegistry().getValues().stream().toList();
                    for(ManasSkill skill : instances) {
                        if(listy.m_128441_(skill.getRegistryName().toString())) {
                            // A recorded skill is listed when it is absent from the config
                            // blacklist and either the ULTIMATE_COPYING gamerule is on or the
                            // skill is not an ultimate; magic and battlewill are excluded as well.
                            if(!blacklist.contains(skill.getRegistryName()) && (entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULTIMATE_COPYING) || ((Skill) skill).getType() != SkillType.ULTIMATE)) {
                                if(!(skill instanceof Magic) && !(skill instanceof Battewill)) {
                                    list.add(skill.getRegistryName());
                                }
                            }
                        }
                    }
                    // The extra buffer data holds the user's entity identifier and then the id
                    // list, and the menu on the other side must read them in that order.
                    NetworkHooks.openScreen(player, new SimpleMenuProvider(SkillRootMenu2::new, Component.m_237119_()), (buf) -> {
                        buf.m_130077_(entity.m_20148_());
                        buf.m_236828_(list, FriendlyByteBuf::m_130085_);
                    });

                }
            } else if(instance.getMode() == 3) {
                // Analysis needs an entity targeted within range 10; without one the press ends
                // with no cooldown or mastery change.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
                if(target == null) return;
                // Non-Skill entries and resistance skills are dropped before recording.
                List<ManasSkillInstance> instances = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter(s -> s.getSkill() instanceof Skill).filter(k -> ((Skill)k.getSkill()).getType() != Skill.SkillType.RESISTANCE).toList();
                if(!instances.isEmpty()) {
                    for(ManasSkillInstance skill : instances) {
                        CompoundTag tag = instance.getOrCreateTag();
                        if(tag.m_128441_("readSkills")) {
                            CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("readSkills");
                            if(analyzedSkills == null) return;
                            String skillID = skill.getSkill().getRegistryName().toString();
                            analyzedSkills.m_128379_(skillID, true);

                            instance.markDirty();
                        } else {
                            CompoundTag analyzedSkills = new CompoundTag();
                            analyzedSkills.m_128379_(skill.getSkill().getRegistryName().toString(), true);
                            tag.m_128365_("readSkills", analyzedSkills);
                            instance.markDirty();
                        }
                        // Each recorded skill sends its own chat message to a player user.
                        if(entity instanceof Player player)
                            player.m_5661_(Component.m_237110_("virtuoso.skill.root.analyze_succeed", skill.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        // The cooldown is set inside the loop, so the final value is 5 if mastered
                        // or 10 otherwise, however many skills are read.
                        instance.setCoolDown(instance.isMastered(entity) ? 5 : 10);
                        // One mastery point per skill read: a target with three eligible skills
                        // grants three points in a single press.
                        addMasteryPoint(instance, entity);

                    }
                }
            } else if(instance.getMode() == 4) {
                // Burn record requires the anti-skill unique skill in a slot and a mastered mystic
                // aura; failing either returns before any cooldown.
                if(!TensuraSkillCapability.isSkillInSlot(entity, UniqueSkills.ANTI_SKILL.get())) return;
                if(!SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) return;
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
                if(target == null) return;
                // The burn path needs the target's EP below half the user's and no ultimate. For
                // example, user EP 200000 and target EP 90000 gives 90000 < 100000, so the target
                // is burned.
                if(TensuraEPCapability.getEP(target) < (TensuraEPCapability.getEP(entity) * 0.5) && !VUltimateUtils.hasUltimate(target)) {
                    if(target instanceof Player pTarget) {
                        VirtuosoPlayerCapability.getFrom(pTarget).ifPresent(cap -> {
                            cap.setBurned(true);
                        });
                    } else {
                        // A non-player on the burn path gets the same 600-tick anti-skill effect
                        // as any target that fails the EP or ultimate test.
                        target.m_7292_(new MobEffectInstance(TensuraMobEffects.ANTI_SKILL.get(), 600));
                    }
                } else target.m_7292_(new MobEffectInstance(TensuraMobEffects.ANTI_SKILL.get(), 600));
                // Applied whenever a target was found, whether the burn succeeded or only the
                // effect was applied.
                instance.setCoolDown(3600);
            }
        }
    }
}
