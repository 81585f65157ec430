package com.github.selvebex.virtuoso.ability.skill.common;

import com.github.selvebex.virtuoso.race.magi.hermit.HandleRace;

public class EmbedSkill {
    /**
     * Read once when the object is built; later changes to HandleRace.bepo are not seen.
     */
    boolean Embed = HandleRace.bepo;
}
