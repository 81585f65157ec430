package com.github.selvebex.virtuoso;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * After each test, ends the join checks that its example's client started, as VirtuosoHandlerTest
 * does: interrupted in their wait, they end without a verdict, so none lands in a later test.
 * Registered for every test through the ServiceLoader file and junit-platform.properties.
 */
public class JoinCheckEnd implements AfterEachCallback {
    @Override
    public void afterEach(ExtensionContext context) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are found by name alone, so the monitor must keep exactly this name.
            if (thread.getName().equals("Virtuoso Security Monitor")) {
                thread.interrupt();
                // Waits for each thread to end before the next test starts; a thread that ignores
                // the interrupt blocks here.
                thread.join();
            }
        }
    }
}
