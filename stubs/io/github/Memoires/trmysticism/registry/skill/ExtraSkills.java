// Stand-in for trmysticism's ExtraSkills: only the members this mod calls.
package io.github.Memoires.trmysticism.registry.skill;

public class ExtraSkills {
}
