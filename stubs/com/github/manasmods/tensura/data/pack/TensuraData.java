// Stand-in for Tensura's TensuraData: only the members this mod calls.
package com.github.manasmods.tensura.data.pack;

public class TensuraData {
}
