// Stand-in for DataFixerUpper's Pair: only the members this mod calls.
package com.mojang.datafixers.util;

public class Pair<F, S> {
}
