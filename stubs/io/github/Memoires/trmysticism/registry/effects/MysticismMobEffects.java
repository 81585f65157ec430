// Stand-in for trmysticism's MysticismMobEffects: only the members this mod calls.
package io.github.Memoires.trmysticism.registry.effects;

public class MysticismMobEffects {
}
