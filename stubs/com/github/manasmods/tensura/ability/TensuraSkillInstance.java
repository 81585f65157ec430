// Stand-in for Tensura's TensuraSkillInstance: a skill instance with a mode.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.nbt.CompoundTag;

public class TensuraSkillInstance extends ManasSkillInstance {
    private int mode = 1;

    public TensuraSkillInstance(ManasSkill skill) {
        super(skill);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        markDirty();
    }

    @Override
    public CompoundTag serialize(CompoundTag nbt) {
        super.serialize(nbt);
        nbt.m_128405_("Mode", mode);
        return nbt;
    }

    @Override
    public void deserialize(CompoundTag nbt) {
        super.deserialize(nbt);
        mode = nbt.m_128441_("Mode") ? nbt.m_128451_("Mode") : 1;
    }
}
