// Stand-in for Tensura's TensuraNetwork: only the members this mod calls.
package com.github.manasmods.tensura.network;

public class TensuraNetwork {
}
