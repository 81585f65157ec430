// Stand-in for trmysticism's UniqueSkills: only the members this mod calls.
package io.github.Memoires.trmysticism.registry.skill;

public class UniqueSkills {
}
