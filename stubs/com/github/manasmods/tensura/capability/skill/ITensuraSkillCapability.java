// Stand-in for Tensura's ITensuraSkillCapability: a player's activation slots, spirits and analysis settings.
package com.github.manasmods.tensura.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.INBTSerializable;

public interface ITensuraSkillCapability extends INBTSerializable<CompoundTag> {
    /** The skill in an activation slot (0 to 2), or null. */
    ManasSkill getSkillInSlot(int slot);

    void setInstanceInSlot(ManasSkillInstance instance, int slot);

    /** The spirit level (0 for none) the player has of an element, by MagicElemental id. */
    int getSpiritLevel(int elemental);

    /** Posts SpiritLevelUpdateEvent; false when it was cancelled and the level kept. */
    boolean setSpiritLevel(Player player, int elemental, int level);

    void clearSpiritLevel();

    int getAnalysisMode();

    void setAnalysisMode(int mode);

    int getAnalysisLevel();

    void setAnalysisLevel(int level);

    int getAnalysisDistance();

    void setAnalysisDistance(int distance);
}
