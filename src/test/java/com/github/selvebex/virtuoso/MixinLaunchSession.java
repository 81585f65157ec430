package com.github.selvebex.virtuoso;

import net.minecraftforge.fml.loading.TransformingClassLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Runs the tests as the game runs the mod: JUnit loads the test classes, and through them the mod
 * and the stand-ins, from the launcher's loader, so every mixin applies. Registered through the
 * ServiceLoader file.
 */
public class MixinLaunchSession implements LauncherSessionListener {
    private ClassLoader before;

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Saved so that closing the session restores the loader JUnit started with.
        before = Thread.currentThread().getContextClassLoader();
        // Set as the session opens, before test discovery, so no test class is first loaded by a
        // loader that does not apply the mixins.
        Thread.currentThread().setContextClassLoader(TransformingClassLoader.get());
    }

    @Override
    public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(before);
    }
}
