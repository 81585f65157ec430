// Stand-in for Tensura's PermissionHelper: only the members this mod calls.
package com.github.manasmods.tensura.util;

public class PermissionHelper {
}
