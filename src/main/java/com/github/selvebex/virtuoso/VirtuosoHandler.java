/*
 * Runs a delayed access check once the client logs in to a server, and shuts the mod down when the
 * check fails. onClientJoin reads the player's UUID and passes it to startSecurityMonitor, which
 * starts a daemon thread that waits twenty seconds and then calls runSecurityCheck. The check
 * passes when the UUID is in ALLOWED_UUIDS or is approved by remoteCheck, or when the current
 * server address passes isAllowedServer. Otherwise it appends a line to a local log and calls
 * disableMod, which posts a chat message, clears the class's non-final fields and schedules
 * m_91395_ on the client thread.
 */
package com.github.selvebex.virtuoso;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod.EventBusSubscriber(
        modid = "virtuoso",
        bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT
)
public class VirtuosoHandler {

    private static final boolean RELEASED = true;

    /**
     * Entries are compared as exact strings with the server address, so the host and the port must
     * both match the value read in runSecurityCheck.
     */
    private static final List<String> ALLOWED_SERVERS = List.of(
            "mc.server.example:25564"
    );

    /**
     * An address listed here fails isAllowedServer even if it is also in ALLOWED_SERVERS. While
     * this list is empty, nothing is excluded.
     */
    private static final List<String> BANNED_SERVERS = List.of(
            // Add banned servers here
    );

    /**
     * runSecurityCheck looks here first, so a UUID found in this set skips the network request in
     * remoteCheck.
     */
    private static final Set<UUID> ALLOWED_UUIDS = Set.of(
            UUID.fromString("7ee73300-fb30-4ed6-8cac-5d2ee3be2046"),
            UUID.fromString("63fddc87-dc5c-4972-b5b0-a44483a21bd3"),
            UUID.fromString("79cfeefd-d6f8-4452-9fcf-ecd67a51804b"),
            UUID.fromString("c7a2ecb2-eba8-449d-a189-33f3e6b1c8cf"),
            UUID.fromString("d7d61a30-788a-4a3c-a746-1d531c2093d7"),
            UUID.fromString("d5411952-4b9f-43eb-a84d-690c63c32b35"),
            UUID.fromString("86bfa2d6-c717-4369-bb50-d44380516549"),
            UUID.fromString("f3f97720-e4da-4ae7-805f-4187813aabd8"),
            UUID.fromString("19579e3f-032e-45be-9491-a5f5c30a8e42"),
            UUID.fromString("aa5e547e-1498-4986-9179-2a3a2034b062" ),
            UUID.fromString("bd353412-dee0-49f5-91da-569656e8ded1")

    );

    public static boolean bepo = false;

    @SubscribeEvent
    public static void onClientJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        // The class is registered for the client only, and this guard also returns early in any
        // other distribution.
        if (FMLEnvironment.dist != Dist.CLIENT) return;

        Minecraft mc = Minecraft.m_91087_();
        UUID playerUUID = mc.m_91094_().m_92548_().getId();

        // The check runs on its own thread, so the login handler returns at once and the sleep and
        // network request do not block it.
        startSecurityMonitor(mc, playerUUID);
    }

    private static boolean isAllowedServer(String ip) {
        return ALLOWED_SERVERS.contains(ip) && !BANNED_SERVERS.contains(ip);
    }

    /**
     * Reads a JSON object that has "banned" and "allowed" arrays of UUID strings, compared without
     * regard to case. A ban wins over an allow entry, and a UUID in neither array yields false.
     * Any failure yields false after printing the message, including a network error, malformed
     * JSON, or a missing array that leaves the loop iterating null.
     */
    private static boolean remoteCheck(UUID uuid) {
        try {
            URL url = new URL("https://https://whitelist.example/virtuoso/whitelist.json?token=YOUR_TOKEN");
            InputStreamReader reader = new InputStreamReader(url.openStream());
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

            // Check if UUID is explicitly banned
            JsonArray banned = json.getAsJsonArray("banned");
            for (JsonElement el : banned) {
                if (uuid.toString().equalsIgnoreCase(el.getAsString())) return false;
            }

            // Check if UUID is explicitly allowed
            JsonArray allowed = json.getAsJsonArray("allowed");
            for (JsonElement el : allowed) {
                if (uuid.toString().equalsIgnoreCase(el.getAsString())) return true;
            }

            return false;
        } catch (Exception e) {
            System.err.println("Remote auth failed: " + e.getMessage());
            return false;
        }
    }


    /**
     * Takes the same steps as sendAndExit but with a fixed message. The message is skipped when
     * f_91074_ is null, but the shutdown still goes ahead.
     */
    private static void disableMod(Minecraft mc) {
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_213846_(Component.m_237113_("§cMod disabled: Unauthorized use detected.\nYour ID has been logged."));
        }
        selfDestructMod();
        sleepAndExit(mc);
    }

    private static void sendAndExit(Minecraft mc, String message) {
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_213846_(Component.m_237113_(message));
        }
        selfDestructMod();
        sleepAndExit(mc);
    }

    /**
     * Sleeps on the calling thread, which is the monitor thread when reached from
     * runSecurityCheck. It then hands m_91395_ to mc.execute so that the call runs on the client's
     * own thread.
     */
    private static void sleepAndExit(Minecraft mc) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException ignored) {}

        mc.execute(mc::m_91395_);
    }

    /**
     * Uses reflection over this class's declared fields and tries to set each non-final one to
     * null. Static finals such as the lists are skipped, and any exception ends the loop and is
     * only printed.
     */
    private static void selfDestructMod() {
        try {
            for (Field field : VirtuosoHandler.class.getDeclaredFields()) {
                field.setAccessible(true);
                if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, null);
                }
            }
            System.out.println("[Virtuoso] Self-destruct triggered.");
        } catch (Exception e) {
            System.err.println("Failed self-destruct: " + e.getMessage());
        }
    }

    private static void logUnauthorizedAccess(UUID uuid, String reason) {
        try {
            // The path is relative, so the log is written under the game's working directory.
            // createDirectories does nothing if the folder already exists.
            Path logPath = Paths.get("virtuoso_logs/unauthorized_access.log");
            Files.createDirectories(logPath.getParent());

            String time = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            String line = String.format("[%s] UUID: %s — %s%n", time, uuid, reason);
            // CREATE together with APPEND keeps earlier entries, and each call adds one line of
            // the form "[timestamp] UUID: id — reason".
            Files.writeString(logPath, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("Failed to log unauthorized access: " + e.getMessage());
        }
    }

    private static void startSecurityMonitor(Minecraft mc, UUID uuid) {
        Thread monitor = new Thread(() -> runSecurityCheck(uuid, mc), "Virtuoso Security Monitor");
        // As a daemon, the thread cannot keep the JVM alive if the game exits during the
        // twenty-second wait.
        monitor.setDaemon(true);
        monitor.start();
    }

    private static void runSecurityCheck(UUID uuid, Minecraft mc) {
        try {
            Thread.sleep(20_000);

            // The || short-circuits, so remoteCheck runs only for UUIDs that are not in the local
            // set.
            boolean isWhitelisted = ALLOWED_UUIDS.contains(uuid) || remoteCheck(uuid);
            // When m_91089_() returns null, the server test counts as failed and only the UUID
            // tests can pass.
            boolean isOnAllowedServer = mc.m_91089_() != null && isAllowedServer(mc.m_91089_().f_105363_);

            // The mod is disabled only when both tests fail. For example, a UUID that is absent
            // locally and refused remotely still passes while connected to
            // mc.server.example:25564.
            if (!isWhitelisted && !isOnAllowedServer) {
                logUnauthorizedAccess(uuid, "Caught by monitor thread");
                disableMod(mc);
            }

        } catch (Exception ignored) { }
    }
}
