// Stand-in for trmysticism's UltimateSkills: only the members this mod calls.
package io.github.Memoires.trmysticism.registry.skill;

public class UltimateSkills {
}
