// Stand-in for Tensura's TensuraPermissions: only the members this mod calls.
package com.github.manasmods.tensura.command;

public class TensuraPermissions {
}
