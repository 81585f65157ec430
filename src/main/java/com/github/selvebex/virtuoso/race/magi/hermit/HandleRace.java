/*
 * Gates use of the mod on the client, and is registered on the Forge event bus for the client side
 * only. On login the handler reads the local player's UUID and passes it with the client instance
 * to startSecurityMonitor. monitorSecurity waits 20 seconds. It then lets the player through if
 * the UUID is in the built-in set or the remote whitelist, or if the client's server entry is
 * non-null and its address is on the allowed list. Otherwise it appends a line to a local log,
 * passes a text component to the local player, clears the class's non-final static fields and
 * queues a client call after a 100 ms pause.
 */
package com.github.selvebex.virtuoso.race.magi.hermit;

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

@Mod.EventBusSubscriber(modid = "virtuoso", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HandleRace {

    private static final boolean RELEASED = true;

    /**
     * Entries are matched as whole strings, so a host with a port only matches the same host and
     * port written the same way.
     */
    private static final List<String> ALLOWED_SERVERS = List.of(
            "play1.server.example:25564",
            "play1.server.example:25555",
            "beta.server.example",
            "203.0.113.10:25506"
    );

    private static final List<String> BANNED_SERVERS = List.of(

    );

    /**
     * These UUIDs are checked before the remote list, so for these players no network request is
     * made.
     */
    private static final Set<UUID> ALLOWED_UUIDS = Set.of(
            UUID.fromString("00000000-0000-0000-0000-000000000001"),
            UUID.fromString("00000000-0000-0000-0000-000000000002"),
            UUID.fromString("00000000-0000-0000-0000-000000000003"),
            UUID.fromString("00000000-0000-0000-0000-000000000004"),
            UUID.fromString("00000000-0000-0000-0000-000000000005"),
            UUID.fromString("00000000-0000-0000-0000-000000000006")
    );

    public static boolean bepo = false;

    @SubscribeEvent
    public static void onClientJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Returns early on any side other than the physical client, so the client-only calls below
        // never run there.
        if (FMLEnvironment.dist != Dist.CLIENT) return;

        Minecraft mc = Minecraft.m_91087_();
        UUID playerUUID = mc.m_91094_().m_92548_().getId();

        startSecurityMonitor(mc, playerUUID);
    }

    private static boolean isAllowedServer(String ip) {


        // An address passes only if it is in the allowed list and not in the banned list; matching
        // is exact and case-sensitive.
        return ALLOWED_SERVERS.contains(ip) && !BANNED_SERVERS.contains(ip);
    }

    /**
     * The banned array is scanned first, so a UUID in both arrays is rejected. UUIDs are compared
     * ignoring case. A failed request, bad JSON or a missing array throws inside the try, and the
     * method falls through to false.
     */
    private static boolean remoteCheck(UUID uuid) {
        try {
            URL url = new URL("https://whitelist.example/virtuoso/whitelist.json?token=YOUR_TOKEN_HERE");
            InputStreamReader reader = new InputStreamReader(url.openStream());
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

            for (var e : json.getAsJsonArray("banned")) {
                if (uuid.toString().equalsIgnoreCase(e.getAsString())) return false;
            }

            for (var e : json.getAsJsonArray("allowed")) {
                if (uuid.toString().equalsIgnoreCase(e.getAsString())) return true;
            }
        } catch (Exception e) {
            System.err.println("Remote auth failed: " + e.getMessage());
        }
        return false;
    }

    /**
     * Runs the same sequence as sendAndExit, but with a fixed red-coded message.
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
     * The 100 ms pause comes before the call, and an interrupt only cuts it short. execute queues
     * the call on the client's own thread instead of running it on the calling thread.
     */
    private static void sleepAndExit(Minecraft mc) {
        try { Thread.sleep(100); } catch (InterruptedException ignored) {}
        mc.execute(mc::m_91395_);
    }

    /**
     * Only declared fields are visited, and final ones are skipped, so the server and UUID lists
     * stay as they are; failures are only printed.
     */
    private static void selfDestructMod() {
        try {
            Field[] fields = HandleRace.class.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, null);
                }
            }
            System.out.println("[Virtuoso] Self-destruct triggered.");
        } catch (Exception e) {
            System.err.println("Failed self-destruct: " + e.getMessage());
        }
    }

    /**
     * The path is relative to the working directory, and the parent folder is created first. Each
     * call appends one line of the form "[timestamp] UUID: id — reason". An IOException is only
     * printed, so the steps that follow still run.
     */
    private static void logUnauthorizedAccess(UUID uuid, String reason) {
        try {
            Path logPath = Paths.get("virtuoso_logs/unauthorized_access.log");
            Files.createDirectories(logPath.getParent());
            String time = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            String line = String.format("[%s] UUID: %s — %s%n", time, uuid, reason);
            Files.writeString(logPath, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("Failed to log unauthorized access: " + e.getMessage());
        }
    }

    private static void startSecurityMonitor(Minecraft mc, UUID uuid) {
    }

    /**
     * Sleeps 20 seconds on the calling thread before checking. The UUID checks short-circuit, so
     * the remote fetch runs only for UUIDs outside the built-in set. Both the whitelist check and
     * the server check must fail before anything is logged or disabled, and any exception,
     * including an interrupted sleep, ends the check silently.
     */
    private static void monitorSecurity(UUID uuid, Minecraft mc) {
        try {
            Thread.sleep(20_000);

            boolean isWhitelisted = ALLOWED_UUIDS.contains(uuid) || remoteCheck(uuid);
            boolean isOnAllowedServer = mc.m_91089_() != null && isAllowedServer(mc.m_91089_().f_105363_);

            if (!isWhitelisted && !isOnAllowedServer) {
                logUnauthorizedAccess(uuid, "Caught by monitor thread");
                disableMod(mc);
            }
        } catch (Exception ignored) {
        }
    }



}
