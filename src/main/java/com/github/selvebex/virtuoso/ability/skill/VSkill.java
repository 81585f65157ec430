/*
 * A TensuraSkill subclass whose static getMaxData always returns 2000.
 */
package com.github.selvebex.virtuoso.ability.skill;

import com.github.manasmods.tensura.ability.TensuraSkill;

public class VSkill extends TensuraSkill {

    public static int getMaxData() {
        return 2000;
    }
}
