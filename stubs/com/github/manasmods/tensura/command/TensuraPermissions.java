// Stand-in for Tensura's TensuraPermissions: the permission nodes of its commands, each held by default from an
// operator level up.
package com.github.manasmods.tensura.command;

public class TensuraPermissions {
    /** Editing a player's stats and skills. */
    public static final PermissionNode PLAYER_EDIT_STAT = new PermissionNode("tensura.player.edit.stat", 2);

    /** A permission node: its name and the operator level that holds it. */
    public record PermissionNode(String name, int defaultLevel) {
    }
}
