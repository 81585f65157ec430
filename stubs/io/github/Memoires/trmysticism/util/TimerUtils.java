// Stand-in for trmysticism's TimerUtils: named timers that run an action after a number of server ticks.
package io.github.Memoires.trmysticism.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TimerUtils {
    private static final Map<String, Timer> TIMERS = new HashMap<>();
    private static MinecraftServer server;
    private static int lastTick;

    /** The timer of that name, shared by everyone who asks for it. */
    public static synchronized Timer getOrCreateTimer(String name) {
        return TIMERS.computeIfAbsent(name, n -> new Timer());
    }

    /** The server's ticks reach the timers through the entities ticking in them: each new server tick counts once. */
    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        MinecraftServer current = event.getEntity().m_20194_();
        if (current == null) return;
        if (current != server) {
            server = current;
            lastTick = current.m_129921_() - 1;
        }
        int passed = current.m_129921_() - lastTick;
        lastTick = current.m_129921_();
        for (int i = 0; i < passed; i++) {
            for (Timer timer : new ArrayList<>(TIMERS.values())) timer.tick();
        }
    }

    public static class Timer {
        private Runnable action;
        private int duration;
        private int elapsed;
        private boolean running;

        /** Runs the action once the ticks have passed; a running timer is left as it is. */
        public void start(int ticks, Runnable action) {
            if (running) return;
            this.action = action;
            this.duration = ticks;
            this.running = true;
        }

        public void stop() {
            running = false;
        }

        public void reset() {
            elapsed = 0;
        }


        void tick() {
            if (!running || ++elapsed < duration) return;
            running = false;
            action.run();
        }
    }
}
