/*
 * Picks out races whose name translation key contains the substring "digi", either by testing a
 * whole list or by filtering one.
 */
package com.github.selvebex.virtuoso.util;

import com.github.manasmods.tensura.race.Race;

import java.util.ArrayList;
import java.util.List;

public class VRaceUtils {

    public static boolean isDigitalPrevious(List<Race> list){
        // An empty list returns false, and the first key without the substring returns false at
        // once.
        if (!list.isEmpty()) {
            for (var currentRace : list) {
                if (!currentRace.getNameTranslationKey().contains("digi")) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static List<Race> validDigitalPrevious(List<Race> list){
        // Keeps matching races in input order, and an empty input yields an empty list.
        List<Race> result = new java.util.ArrayList<>();
            for (var currentRace : list) {
                if (currentRace.getNameTranslationKey().contains("digi")) {
                result.add(currentRace);
                }
            }
        return result;
    }

}
