// Stand-in for Tensura's SpiritualMagic: a spell granted by a spirit of some level.
package com.github.manasmods.tensura.ability.magic.spiritual;

import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.ability.magic.MagicElemental;

import net.minecraft.network.chat.Component;

public class SpiritualMagic extends Magic {
    private final SpiritLevel level;

    public SpiritualMagic() {
        this(SpiritLevel.LESSER);
    }

    public SpiritualMagic(SpiritLevel level) {
        this.level = level;
    }

    public SpiritLevel getLevel() {
        return level;
    }

    /** The spirit levels, from 1 (lesser) to 4 (lord); 0 on a capability means no spirit. */
    public enum SpiritLevel {
        LESSER, MEDIUM, GREATER, LORD;

        public int getId() {
            return ordinal() + 1;
        }

        public Component getSpiritName(MagicElemental elemental) {
            return Component.m_237115_("tensura.spirit." + name().toLowerCase() + "." + elemental.name().toLowerCase());
        }
    }
}
