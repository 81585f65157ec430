/*
 * Tensura damage source with an extra mystic flag that VirtuosoDamageHelper reads; setMystic
 * returns the instance so it can sit inside setter chains.
 */
package com.github.selvebex.virtuoso.util.damage;

import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import net.minecraft.world.damagesource.DamageSource;

public class VirtuosoDamageSource extends TensuraDamageSource {

    private boolean isMystic;

    public VirtuosoDamageSource(String pDamageTypeId){
        super(pDamageTypeId);
    }

    public VirtuosoDamageSource(DamageSource source){
        // Only the id is carried over; the mystic flag starts false.
        this(source.m_19385_());
    }

    public VirtuosoDamageSource setMystic(){
        isMystic = true;
        return this;
    }

    public boolean isMystic(){
        return isMystic;
    }
}
