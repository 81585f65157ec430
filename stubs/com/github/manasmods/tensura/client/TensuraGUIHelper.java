// Stand-in for Tensura's TensuraGUIHelper: only the members this mod calls.
package com.github.manasmods.tensura.client;

public class TensuraGUIHelper {
}
