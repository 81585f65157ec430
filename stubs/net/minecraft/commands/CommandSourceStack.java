// Stand-in for Minecraft's CommandSourceStack: who runs a command, and where its replies go.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;

    /** The source of a command typed by the entity; null for the server console (level 4). */
    public CommandSourceStack(Entity entity) {
        this(entity, entity == null ? 4 : 0);
    }

    /** The source of a command typed by the entity, with its operator level. */
    public CommandSourceStack(Entity entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getEntity */
    public Entity m_81373_() {
        return entity;
    }

    /** sendSuccess: the reply goes to the player who ran the command. */
    public void m_81354_(Component message, boolean allowLogging) {
        if (entity instanceof Player player) player.m_213846_(message);
    }

    /** sendFailure: the error goes to the player who ran the command. */
    public void m_81352_(Component message) {
        // Vanilla colours the error red; here it goes as given.
        if (entity instanceof Player player) player.m_213846_(message);
    }
}
