/*
 * Checks the two damage predicates. A source counts as mystic when setMystic() was called, or when
 * its id is like other.mystic_touch, even on a plain TensuraDamageSource. A source counts as
 * spiral when it is TUSK or SPIN, or when its id is like x.spiral_drill.
 */
package com.github.selvebex.virtuoso.util.damage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import org.junit.jupiter.api.Test;

class VirtuosoDamageHelperTest {
    @Test
    void mysticDamageIsTheFlagOrAMysticId() {
        assertTrue(VirtuosoDamageHelper.isMysticDamage(new VirtuosoDamageSource("virtuoso.any").setMystic()));
        assertTrue(VirtuosoDamageHelper.isMysticDamage(new TensuraDamageSource("other.mystic_touch")));
        assertFalse(VirtuosoDamageHelper.isMysticDamage(new VirtuosoDamageSource("virtuoso.any")));
        // HOLY_FLAME here, and MERCY below, show that coming from VirtuosoDamageSources does not
        // by itself make a source mystic or spiral.
        assertFalse(VirtuosoDamageHelper.isMysticDamage(VirtuosoDamageSources.HOLY_FLAME));
    }

    @Test
    void spiralDamageIsTuskSpiralOrSpin() {
        assertTrue(VirtuosoDamageHelper.isSpiralDamage(VirtuosoDamageSources.TUSK));
        assertTrue(VirtuosoDamageHelper.isSpiralDamage(VirtuosoDamageSources.SPIN));
        assertTrue(VirtuosoDamageHelper.isSpiralDamage(new TensuraDamageSource("x.spiral_drill")));
        assertFalse(VirtuosoDamageHelper.isSpiralDamage(VirtuosoDamageSources.MERCY));
    }
}
