// Stand-in for trmysticism's IMysticismPlayerCapability: only the members this mod calls.
package io.github.Memoires.trmysticism.capability.race;

public interface IMysticismPlayerCapability {
}
