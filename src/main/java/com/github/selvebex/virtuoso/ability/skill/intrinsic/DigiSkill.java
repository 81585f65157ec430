/*
 * Lets a player switch between their current race and that race's default evolution, draining
 * magicule and aura on every tick while evolved. Learning the skill records both races in two
 * in-memory maps keyed by UUID and sets "transformed" to false. Pressing toggles the state, and
 * before switching it writes the starting EP and the original race's registry key into the skill
 * tag. Ticks revert the player once aura plus magicule falls below half the stored EP, and death
 * also reverts. Both revert paths read the race back from the tag rather than from the maps.
 */
package com.github.selvebex.virtuoso.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class DigiSkill extends Skill {

    /**
     * Each player's race before transforming, keyed by UUID and compared by reference against the
     * capability's current race in onPressed.
     */
    HashMap<UUID, Race> originalRaces = new HashMap<>();
    /**
     * Each player's target race, taken from the recorded race's default evolution. An entry
     * identical to the original race marks a race without an evolution.
     */
    HashMap<UUID, Race> evolvedRaces = new HashMap<>();
    public DigiSkill() {
        super(SkillType.INTRINSIC);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity,UnlockSkillEvent unlockSkillEvent) {

        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(given->{
                ITensuraPlayerCapability cap=given;
                Race currentRace = cap.getRace();
                // Nothing is recorded when the player has no race or the race has no default
                // evolution, so the maps get no entry for this player. onPressed then falls into
                // its re-recording branch.
                if(currentRace!=null){
                    Race nextRace = cap.getRace().getDefaultEvolution(player);
                    if (nextRace!=null){
                        CompoundTag tag= instance.getOrCreateTag();
                        originalRaces.put(player.m_20148_(),currentRace);
                        evolvedRaces.put(player.m_20148_(),nextRace);
                        // Learning always starts untransformed, even if the tag held an earlier
                        // state.
                        tag.m_128379_("transformed",false);
                    }

                }
            });

        }
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag=instance.getOrCreateTag();
        boolean transformed = tag.m_128471_("transformed");
        if(entity instanceof Player player){
            if(transformed){
                TensuraPlayerCapability.getFrom(player).ifPresent(given->{
                    ITensuraPlayerCapability cap=given;
                    // Both pools lose the cost on every tick: 1000 each when mastered and 2000
                    // each otherwise, so an unmastered tick removes 4000 combined.
                    double cost = 1000;
                    if(!instance.isMastered(player)){
                        cost =2000;
                    }
                    // Example: with originalEP 100000 the threshold is 50000. A combined 50000
                    // still drains, and 49999 reverts. The check runs before the subtraction, so a
                    // drain that pushes the sum under half is only caught on the next tick.
                    if(cap.getBaseAura()+ cap.getBaseMagicule()>=tag.m_128459_("originalEP")/2) {
                        cap.setBaseMagicule(cap.getBaseMagicule() - cost,player);
                        cap.setBaseAura(cap.getBaseAura() - cost, player);
                    }else{
                        unTransform(instance,entity);
                    }
                });
            }
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag=instance.getOrCreateTag();
        boolean transformed = tag.m_128471_("transformed");
        // This check comes before the transformed branch, so a player out of magicule can neither
        // transform nor revert by pressing.
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        if(entity instanceof Player player) {
            // The saved races live in memory keyed by player UUID, so they are empty after a
            // restart until learning or pressing refills them; the race to revert to is kept in the
            // tag too. Equal entries (no evolution) make pressing do nothing.
            if(!originalRaces.containsKey(player.m_20148_()) || originalRaces.get(player.m_20148_())!=evolvedRaces.get(player.m_20148_())){
                if(!transformed){
                    TensuraPlayerCapability.getFrom(player).ifPresent(given->{
                        ITensuraPlayerCapability cap=given;
                        if(cap.getRace()!=null){
                            // When the current race is still the one recorded the press transforms
                            // directly; the other branch re-records both races from the current
                            // race first.
                            if(cap.getRace()==originalRaces.get(player.m_20148_())){
                                // Combined aura and magicule at the moment of transforming becomes
                                // the reference for the half-EP test in onTick.
                                tag.m_128347_("originalEP", cap.getBaseAura()+ cap.getBaseMagicule());
                                // The race is saved as a registry key string so reverting can look
                                // it up again from the tag alone.
                                tag.m_128359_("originalRace", TensuraRaces.RACE_REGISTRY.get().getKey(cap.getRace()).toString());
                                tag.m_128379_("transformed", true);
                                // The third argument is passed as false on every setRace call in
                                // this class, both when transforming and when reverting.
                                cap.setRace(player, evolvedRaces.get(player.m_20148_()), false);
                                instance.markDirty();
                            }else{
                                // The current race differs from the recorded one, either because
                                // no entry exists or because the race changed since learning, so
                                // it becomes the new original.
                                originalRaces.put(player.m_20148_(), cap.getRace());
                                if(cap.getRace().getDefaultEvolution(player)!=null){
                                    evolvedRaces.put(player.m_20148_(), cap.getRace().getDefaultEvolution(player));
                                    // This branch also stores originalEP for the tick check.
                                    tag.m_128347_("originalEP", cap.getBaseAura()+ cap.getBaseMagicule());
                                    tag.m_128359_("originalRace", TensuraRaces.RACE_REGISTRY.get().getKey(cap.getRace()).toString());
                                    tag.m_128379_("transformed", true);
                                    cap.setRace(player, evolvedRaces.get(player.m_20148_()), false);
                                    instance.markDirty();
                                }else{
                                    // Recording the race as its own evolution marks it as having
                                    // none, and this press changes nothing.
                                    evolvedRaces.put(player.m_20148_(), cap.getRace());
                                }
                            }
                        }
                    });
                }else {
                    // Pressing while transformed reverts through the same steps as unTransform,
                    // restoring the race named by the "originalRace" entry.
                    TensuraPlayerCapability.getFrom(player).ifPresent(given->{
                        ITensuraPlayerCapability cap=given;
                        tag.m_128379_("transformed", false);
                        cap.setRace(player, TensuraRaces.RACE_REGISTRY.get().getValue(new ResourceLocation(tag.m_128461_("originalRace"))), false);
                        instance.markDirty();
                    });
                }
            }
        }
    }

    /**
     * Dying reverts any active transformation.
     */
    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        instance.getOrCreateTag();
        LivingEntity entity = event.getEntity();
        unTransform(instance,entity);
    }

    /**
     * Shared revert for low EP in onTick and for death. It acts only when the entity is a player
     * and the tag says transformed, so calling it while untransformed leaves everything unchanged.
     */
    private void unTransform(ManasSkillInstance instance, LivingEntity entity){
        CompoundTag tag=instance.getOrCreateTag();
        // Reverting happens regardless of remaining magicule, including on death.
        if(entity instanceof Player player){
            boolean transformed = tag.m_128471_("transformed");
            if(transformed) {
                TensuraPlayerCapability.getFrom(player).ifPresent(given -> {
                    ITensuraPlayerCapability cap = given;
                    // The flag is cleared inside the capability callback, so a player without the
                    // capability stays marked as transformed.
                    tag.m_128379_("transformed", false);
                    cap.setRace(player,TensuraRaces.RACE_REGISTRY.get().getValue(new ResourceLocation(tag.m_128461_("originalRace"))),false);
                    instance.markDirty();
                });
            }
        }
    }
}
