package com.github.selvebex.virtuoso.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

class MixinConfigTest {
    /** The config lists exactly the built mixins, client ones apart; each target and member it names exists. */
    @Test
    void configListsEveryBuiltMixinForExistingTargets() throws Exception {
        JsonObject config;
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/virtuoso.mixins.json"))) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        assertEquals(getClass().getPackageName(), config.get("package").getAsString());
        assertTrue(IMixinConfigPlugin.class.isAssignableFrom(Class.forName(config.get("plugin").getAsString())));
        Set<String> client = new TreeSet<>(), listed = new TreeSet<>();
        config.getAsJsonArray("client").forEach(e -> client.add(e.getAsString()));
        config.getAsJsonArray("mixins").forEach(e -> listed.add(e.getAsString()));
        listed.addAll(client);
        Path dir = Path.of(VDamageHelperMixin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve(getClass().getPackageName().replace('.', '/'));
        Set<String> built = new TreeSet<>();
        try (Stream<Path> files = Files.list(dir)) {
            files.map(p -> p.getFileName().toString()).filter(n -> !n.contains("$")).forEach(n -> built.add(n.substring(0, n.length() - 6)));
        }
        assertEquals(listed, built);
        for (String name : built) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(dir.resolve(name + ".class"))).accept(node, ClassReader.SKIP_CODE);
            List<?> targets = (List<?>) value(annotations(node.visibleAnnotations, node.invisibleAnnotations), "Mixin", "value");
            assertFalse(targets.isEmpty(), name);
            for (Object type : targets) {
                Class<?> target = Class.forName(((Type) type).getClassName(), false, getClass().getClassLoader());
                assertEquals(client.contains(name), target.getName().contains(".client."), name);
                List<String> members = new ArrayList<>(Arrays.stream(target.getDeclaredMethods()).map(m -> m.getName()).toList());
                Arrays.stream(target.getDeclaredFields()).forEach(f -> members.add(f.getName()));
                for (MethodNode method : node.methods) {
                    List<AnnotationNode> on = annotations(method.visibleAnnotations, method.invisibleAnnotations);
                    if (value(on, "Shadow", null) != null) assertTrue(members.contains(method.name), name + ": " + method.name);
                    for (String kind : List.of("Inject", "ModifyReturnValue", "ModifyVariable")) {
                        for (Object selector : (List<?>) value(on, kind, "method")) {
                            assertTrue(members.contains(((String) selector).split("\\(")[0]), name + ": " + selector);
                        }
                    }
                }
                for (FieldNode field : node.fields) {
                    if (value(annotations(field.visibleAnnotations, field.invisibleAnnotations), "Shadow", null) != null) assertTrue(members.contains(field.name), name + ": " + field.name);
                }
            }
        }
    }

    private static List<AnnotationNode> annotations(List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        List<AnnotationNode> all = new ArrayList<>();
        if (visible != null) all.addAll(visible);
        if (invisible != null) all.addAll(invisible);
        return all;
    }

    /** The attribute of the annotation of that simple name: an empty list when absent, the annotation itself for a null key. */
    private static Object value(List<AnnotationNode> annotations, String kind, String key) {
        for (AnnotationNode a : annotations) {
            if (!a.desc.endsWith("/" + kind + ";")) continue;
            if (key == null) return a;
            for (int i = 0; a.values != null && i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        }
        return key == null ? null : List.of();
    }
}
