// Stand-in for the flags Tensura's damage sources share.
package com.github.manasmods.tensura.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

public class TensuraDamageFlags {
    boolean noKnock;
    boolean holy;
    boolean spatial;
    boolean notTensuraMagic;
    boolean spiritual;
    float ignoreBarrier;
    double mpCost;
    double apCost;
    ManasSkillInstance skill;
}
