// Stand-in for Tensura's PermissionHelper: whether a command's source holds one of Tensura's permissions.
package com.github.manasmods.tensura.util;

import com.github.manasmods.tensura.command.TensuraPermissions;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class PermissionHelper {
    /** A player needs the node (held from its operator level); a source that is no player (the console) always has it. */
    public static boolean hasPermissionOrIsConsole(CommandSourceStack source, TensuraPermissions.PermissionNode node) {
        return !(source.m_81373_() instanceof Player) || source.m_6761_(node.defaultLevel());
    }
}
