/*
 * Tests the handler's client-side security check. One test finds the monitor thread that the
 * Example's client join starts, checks it is a daemon and stops it. The other test runs the
 * check's private steps one at a time through reflection, for a player that no allowed server
 * accepts. JUnit builds a new instance for each test, so each test gets its own Example game and
 * reads the client from Minecraft.m_91087_.
 */
package com.github.selvebex.virtuoso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.selvebex.virtuoso.example.Example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class VirtuosoHandlerTest {
    /**
     * The game's output goes into an in-memory buffer that nothing reads. The game is built so
     * that its player can receive the message that disableMod sends.
     */
    final Example game = new Example(new PrintStream(new ByteArrayOutputStream()));
    final Minecraft mc = Minecraft.m_91087_();

    /** Runs one of the check's private steps, as runSecurityCheck does after its 20-second wait. */
    static Object step(String name, Class<?> type, Object argument) throws ReflectiveOperationException {
        // getDeclaredMethod can find private methods. setAccessible lets invoke call them. The
        // null receiver works only because these steps are static.
        Method method = VirtuosoHandler.class.getDeclaredMethod(name, type);
        method.setAccessible(true);
        return method.invoke(null, argument);
    }

    @Test
    void theExamplesClientJoiningStartsTheCheckOnADaemonThread() throws InterruptedException {
        // Finds the monitor by its thread name among every thread that has a stack trace. If the
        // thread was never started, orElseThrow fails the test.
        Thread monitor = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("Virtuoso Security Monitor") && t.isAlive()).findFirst().orElseThrow();
        assertTrue(monitor.isDaemon());
        // Interrupted in its wait, the check ends without a verdict, so none lands in later tests.
        monitor.interrupt();
        monitor.join();
    }

    @Test
    void aPlayerOnNoAllowedServerIsRefusedAndTheClientStops() throws ReflectiveOperationException {
        UUID player = mc.m_91094_().m_92548_().getId();
        // remoteCheck returns false for the example player's profile id, and isAllowedServer
        // returns false for a local address. Either result leads on to disableMod.
        assertFalse((Boolean) step("remoteCheck", UUID.class, player));
        assertNull(mc.m_91089_());
        assertFalse((Boolean) step("isAllowedServer", String.class, "localhost:25565"));
        step("disableMod", Minecraft.class, mc);
        assertEquals("§cMod disabled: Unauthorized use detected.\nYour ID has been logged.", game.player.messages().get(0).getString());
        // disableMod queues the shutdown instead of stopping the client at once. The client keeps
        // running until runTasks drains its queue.
        assertTrue(mc.isRunning());
        mc.runTasks();
        assertFalse(mc.isRunning());
    }
}
