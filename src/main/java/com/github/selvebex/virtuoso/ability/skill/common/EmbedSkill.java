package com.github.selvebex.virtuoso.ability.skill.common;

import com.github.selvebex.virtuoso.VirtuosoHandler;

public class EmbedSkill {
    /**
     * Read once when the object is built; later changes to VirtuosoHandler.bepo are not seen.
     */
    boolean Embed = VirtuosoHandler.bepo;
}
