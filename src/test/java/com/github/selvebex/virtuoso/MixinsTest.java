package com.github.selvebex.virtuoso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.TransformingClassLoader;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class MixinsTest {
    /** The config lists exactly the built mixins, and each one applies to every target it names as the target loads. */
    @Test
    void everyBuiltMixinIsListedAndApplies() throws Exception {
        assertTrue(getClass().getClassLoader() instanceof TransformingClassLoader);
        JsonObject config;
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/virtuoso.mixins.json"))) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String mixinPackage = config.get("package").getAsString();
        Set<String> listed = new TreeSet<>();
        for (String side : List.of("mixins", "client")) config.getAsJsonArray(side).forEach(e -> listed.add(mixinPackage + "." + e.getAsString()));
        Path dir = Path.of(getClass().getResource("/virtuoso.mixins.json").toURI()).resolveSibling(mixinPackage.replace('.', '/'));
        Set<String> built;
        try (Stream<Path> files = Files.list(dir)) {
            built = files.map(p -> p.getFileName().toString()).filter(n -> !n.contains("$"))
                    .map(n -> mixinPackage + "." + n.substring(0, n.length() - 6)).collect(Collectors.toCollection(TreeSet::new));
        }
        assertEquals(built, listed);
        for (String mixin : listed) {
            ClassNode node = new ClassNode();
            try (var in = getClass().getResourceAsStream("/" + mixin.replace('.', '/') + ".class")) {
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            AnnotationNode annotation = node.invisibleAnnotations.stream().filter(a -> a.desc.endsWith("/Mixin;")).findFirst().orElseThrow();
            List<?> targets = (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1);
            for (Object target : targets) {
                String name = ((Type) target).getClassName();
                // Each of the mixin's handlers is merged into the target, marked with the mixin's name.
                Class<?> loaded = Class.forName(name, false, getClass().getClassLoader());
                assertTrue(Arrays.stream(loaded.getDeclaredMethods()).map(m -> m.getAnnotation(MixinMerged.class)).anyMatch(m -> m != null && m.mixin().equals(mixin)), mixin + " on " + name);
            }
        }
    }
}
