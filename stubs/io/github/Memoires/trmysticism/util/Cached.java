// Stand-in for trmysticism's Cached: only the members this mod calls.
package io.github.Memoires.trmysticism.util;

public class Cached {
}
