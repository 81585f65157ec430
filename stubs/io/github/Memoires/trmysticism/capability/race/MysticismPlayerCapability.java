// Stand-in for trmysticism's MysticismPlayerCapability: only the members this mod calls.
package io.github.Memoires.trmysticism.capability.race;

public class MysticismPlayerCapability implements IMysticismPlayerCapability {
}
