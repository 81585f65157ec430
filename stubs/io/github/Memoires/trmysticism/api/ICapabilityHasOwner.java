// Stand-in for trmysticism's ICapabilityHasOwner: only the members this mod calls.
package io.github.Memoires.trmysticism.api;

public interface ICapabilityHasOwner {
}
