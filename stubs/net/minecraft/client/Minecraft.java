// Stand-in for Minecraft's Minecraft: the client, with its level, its player and the menu it opened.
package net.minecraft.client;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** level: the client's level; in this one-process game, the level the player is in. */
    public Level f_91073_;
    /** player: the client's player; in this one-process game, the server player itself. */
    public Player f_91074_;
    /** The client's copy of the menu the server opened last (the client player's containerMenu in the game). */
    public AbstractContainerMenu openedMenu;
    /** screen: the screen shown, or null; options: the key bindings */
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    /** keyboardHandler: where the window's key events arrive */
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    private final SoundManager soundManager = new SoundManager();

    private final User user = new User(new GameProfile(UUID.randomUUID(), "Player"));
    /** The multiplayer server connected to; none in this one-process game. */
    public ServerData currentServer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen: shows the screen at the window's scaled size (1280x720 at scale 3), or closes it with null */
    public void m_91152_(Screen screen) {
        // Vanilla swaps a null screen for the title screen when no level is loaded and calls the
        // old screen's removed; this stub does neither.
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, 427, 240);
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getUser */
    public User m_91094_() {
        return user;
    }

    /** getCurrentServer */
    public ServerData m_91089_() {
        return currentServer;
    }

    /** Queues the task for the client thread, which runs it at its next runTasks. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The client thread's part of a frame: runs the tasks queued so far. */
    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
    }

    /** stop: the client shuts down. */
    public void m_91395_() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
