// Stand-in for Tensura's TensuraData: the entries of Tensura's data packs this mod reads.
package com.github.manasmods.tensura.data.pack;

import java.util.ArrayList;
import java.util.List;

public class TensuraData {
    private static final List<GearEPCount> GEAR_EP = new ArrayList<>();

    /** The gear EP entries loaded from the data packs (the list the loading fills). */
    public static List<GearEPCount> getGearEP() {
        return GEAR_EP;
    }
}
