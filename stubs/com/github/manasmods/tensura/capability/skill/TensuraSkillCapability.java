// Stand-in for Tensura's skill capability: the skills a player has put in its activation slots, the one
// whose key it holds down, its spirits and analysis settings, saved as NBT; and Tensura's part of the
// player's input (slotting, mode switching, press, hold, release, toggle, the skill-learning menu).
package com.github.manasmods.tensura.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillHandler;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.event.SpiritLevelUpdateEvent;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Keeps three activation slots of skills, spirit levels indexed by MagicElemental id, analysis
 * settings, and the skill whose key is down with its tick count. Static key handlers resolve a
 * slot to the player's learned instance and pass press, hold and release to SkillHandler. A press
 * must come first, since a hold only goes on while the held skill matches the slot. A hold the
 * skill ends, or a release, clears the held skill and removes its held attribute modifiers. Slots
 * are saved by skill registry id and spirits by lowercased element name; the held skill and its
 * ticks are not saved.
 */
public class TensuraSkillCapability implements ITensuraSkillCapability, ICapabilitySerializable<CompoundTag> {
    public static final Capability<ITensuraSkillCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });
    private final LazyOptional<ITensuraSkillCapability> holder = LazyOptional.of(() -> this);
    private final ManasSkill[] slots = new ManasSkill[3];
    private final int[] spiritLevels = new int[MagicElemental.values().length];
    private ManasSkill held;
    private int heldTicks;
    private int analysisMode;
    private int analysisLevel;
    private int analysisDistance;

    public static LazyOptional<ITensuraSkillCapability> getFrom(LivingEntity entity) {
        return entity.getCapability(CAPABILITY);
    }

    private static TensuraSkillCapability data(LivingEntity entity) {
        return getFrom(entity).orElse(null) instanceof TensuraSkillCapability data ? data : null;
    }

    public static boolean isSkillInSlot(LivingEntity entity, ManasSkill skill) {
        TensuraSkillCapability data = data(entity);
        if (data == null || skill == null) return false;
        for (ManasSkill slot : data.slots) if (slot == skill) return true;
        return false;
    }

    public static boolean isSkillHeld(LivingEntity entity, ManasSkill skill) {
        TensuraSkillCapability data = data(entity);
        return data != null && skill != null && data.held == skill;
    }

    public static int getSpiritLevel(LivingEntity entity, int elemental) {
        return getFrom(entity).map(cap -> cap.getSpiritLevel(elemental)).orElse(0);
    }

    /** The client's copy is this same object in the stand-in: nothing to send. */
    public static void sync(Player player) {
    }

    /** Puts a learned skill that can be slotted into a slot (0 to 2); false otherwise. */
    public static boolean setSkillInSlot(Player player, ManasSkill skill, int slot) {
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(skill).orElse(null);
        if (instance == null || slot < 0 || slot > 2 || (skill instanceof TensuraSkill tensura && !tensura.canBeSlotted(instance))) return false;
        getFrom(player).ifPresent(cap -> cap.setInstanceInSlot(instance, slot));
        return true;
    }

    /** The mode key: the slotted skill's instance switches to its next (or previous) mode. */
    public static void switchMode(Player player, int slot, boolean reverse) {
        if (slotted(player, slot) instanceof TensuraSkillInstance instance && instance.getSkill() instanceof TensuraSkill skill) {
            instance.setMode(skill.nextMode(player, instance, reverse));
            SkillAPI.getSkillsFrom(player).syncChanges();
        }
    }

    /** The skill key of a slot is pressed. */
    public static void pressSkill(Player player, int slot) {
        ManasSkillInstance instance = slotted(player, slot);
        TensuraSkillCapability data = data(player);
        if (instance == null || data == null) return;
        data.held = instance.getSkill();
        data.heldTicks = 0;
        SkillHandler.press(player, instance);
    }

    /** The skill key of a slot stays down another tick; false once the skill stops the hold. */
    public static boolean holdSkill(Player player, int slot) {
        ManasSkillInstance instance = slotted(player, slot);
        TensuraSkillCapability data = data(player);
        if (instance == null || data == null || data.held != instance.getSkill()) return false;
        if (SkillHandler.hold(player, instance, ++data.heldTicks)) {
            if (instance.getSkill() instanceof TensuraSkill skill) skill.addHeldAttributeModifiers(instance, player);
            return true;
        }
        data.held = null;
        if (instance.getSkill() instanceof TensuraSkill skill) skill.removeHeldAttributeModifiers(instance, player);
        return false;
    }

    /** The skill key of a slot is let go. */
    public static void releaseSkill(Player player, int slot) {
        ManasSkillInstance instance = slotted(player, slot);
        TensuraSkillCapability data = data(player);
        if (instance == null || data == null) return;
        int ticks = data.heldTicks;
        data.held = null;
        data.heldTicks = 0;
        if (instance.getSkill() instanceof TensuraSkill skill) skill.removeHeldAttributeModifiers(instance, player);
        SkillHandler.release(player, instance, ticks);
    }

    /**
     * Tensura's skill-learning menu: a skill the player lacks is learned when its meetEPRequirement allows it at the
     * player's EP (learning charges its obtaining cost); a locked one (mastery below 0) takes a learning attempt,
     * unlocking once its learning points reach its learningCost, else the fail penalty. True when the player now has it.
     */
    public static boolean obtainSkill(Player player, ManasSkill skill) {
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(skill).orElse(null);
        if (instance == null) {
            if (skill instanceof TensuraSkill tensura && !tensura.meetEPRequirement(player, TensuraEPCapability.getEP(player))) return false;
            return SkillAPI.getSkillsFrom(player).learnSkill(skill) && SkillUtils.hasSkill(player, skill);
        }
        if (instance.getMastery() >= 0) return false;
        SkillUtils.getEarningLearnPoint(instance, player, true);
        if (instance.getMastery() < 0) SkillUtils.learningFailPenalty(player);
        SkillAPI.getSkillsFrom(player).syncChanges();
        return instance.getMastery() >= 0;
    }

    private static ManasSkillInstance slotted(Player player, int slot) {
        ITensuraSkillCapability cap = getFrom(player).orElse(null);
        if (cap == null || slot < 0 || slot > 2) return null;
        return SkillAPI.getSkillsFrom(player).getSkill(cap.getSkillInSlot(slot)).orElse(null);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == CAPABILITY ? holder.cast() : LazyOptional.empty();
    }

    @Override
    public ManasSkill getSkillInSlot(int slot) {
        return slots[slot];
    }

    @Override
    public void setInstanceInSlot(ManasSkillInstance instance, int slot) {
        slots[slot] = instance == null ? null : instance.getSkill();
    }

    @Override
    public int getSpiritLevel(int elemental) {
        return spiritLevels[elemental];
    }

    @Override
    public boolean setSpiritLevel(Player player, int elemental, int level) {
        if (MinecraftForge.EVENT_BUS.post(new SpiritLevelUpdateEvent(player, elemental, level))) return false;
        spiritLevels[elemental] = level;
        return true;
    }

    @Override
    public void clearSpiritLevel() {
        java.util.Arrays.fill(spiritLevels, 0);
    }

    @Override
    public int getAnalysisMode() {
        return analysisMode;
    }

    @Override
    public void setAnalysisMode(int mode) {
        this.analysisMode = mode;
    }

    @Override
    public int getAnalysisLevel() {
        return analysisLevel;
    }

    @Override
    public void setAnalysisLevel(int level) {
        this.analysisLevel = level;
    }

    @Override
    public int getAnalysisDistance() {
        return analysisDistance;
    }

    @Override
    public void setAnalysisDistance(int distance) {
        this.analysisDistance = distance;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < slots.length; i++) {
            ResourceLocation id = slots[i] == null ? null : slots[i].getRegistryName();
            if (id != null) tag.m_128359_("slot" + i, id.toString());
        }
        for (MagicElemental elemental : MagicElemental.values()) tag.m_128405_("spirit_" + elemental.name().toLowerCase(), spiritLevels[elemental.getId()]);
        tag.m_128405_("analysisMode", analysisMode);
        tag.m_128405_("analysisLevel", analysisLevel);
        tag.m_128405_("analysisDistance", analysisDistance);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = tag.m_128441_("slot" + i) ? SkillAPI.getSkillRegistry().getValue(new ResourceLocation(tag.m_128461_("slot" + i))) : null;
        }
        for (MagicElemental elemental : MagicElemental.values()) spiritLevels[elemental.getId()] = tag.m_128451_("spirit_" + elemental.name().toLowerCase());
        analysisMode = tag.m_128451_("analysisMode");
        analysisLevel = tag.m_128451_("analysisLevel");
        analysisDistance = tag.m_128451_("analysisDistance");
    }
}
