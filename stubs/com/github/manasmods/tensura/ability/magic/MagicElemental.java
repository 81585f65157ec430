// Stand-in for Tensura's MagicElemental: the elements of magic and spirits, each with an id and a colour.
package com.github.manasmods.tensura.ability.magic;

import net.minecraft.ChatFormatting;

public enum MagicElemental {
    EARTH(ChatFormatting.GOLD), FIRE(ChatFormatting.RED), SPACE(ChatFormatting.LIGHT_PURPLE), WATER(ChatFormatting.BLUE),
    WIND(ChatFormatting.GREEN), LIGHT(ChatFormatting.YELLOW), DARKNESS(ChatFormatting.DARK_PURPLE);

    private final ChatFormatting chatFormatting;

    MagicElemental(ChatFormatting chatFormatting) {
        this.chatFormatting = chatFormatting;
    }

    public int getId() {
        return ordinal();
    }

    public ChatFormatting getChatFormatting() {
        return chatFormatting;
    }
}
