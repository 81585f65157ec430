// Stand-in for trmysticism's MysticismGamerules: only the members this mod calls.
package io.github.Memoires.trmysticism.world;

public class MysticismGamerules {
}
