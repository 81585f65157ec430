/*
 * Classifies damage sources by substring matches on the id from m_19385_, and also detects mystic
 * damage through the VirtuosoDamageSource flag.
 */
package com.github.selvebex.virtuoso.util.damage;

import net.minecraft.world.damagesource.DamageSource;

public class VirtuosoDamageHelper {

    public static boolean isSpiralDamage(DamageSource damageSource){
        // These are case-sensitive substring checks, so "virtuoso.tusk" and "virtuoso.spin" both
        // match.
        if(damageSource.m_19385_().contains("tusk")){
            return true;
        }
        if(damageSource.m_19385_().contains("spiral")){
            return true;
        }
        if(damageSource.m_19385_().contains("spin")){
            return true;
        }
        return false;
    }

    public static boolean isMysticDamage(DamageSource damageSource){
        if(damageSource.m_19385_().contains("mystic")){
            return true;
        }
        // Ids without "mystic", such as "virtuoso.dimensional_blade", are caught only by this flag
        // check.
        if(damageSource instanceof VirtuosoDamageSource vSource){
            return vSource.isMystic();
        }

        return false;
    }
}
