// Stand-in for trmysticism's TimerUtils: only the members this mod calls.
package io.github.Memoires.trmysticism.util;

public class TimerUtils {
}
