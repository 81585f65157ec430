/*
 * Mixin config plugin in which only onLoad does work. The other hooks keep the defaults: no refmap
 * override, no extra mixins, no per-target filtering and no work before or after a mixin is
 * applied.
 */
package com.github.selvebex.virtuoso;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * The plugin of virtuoso.mixins.json: starts MixinExtras before the mod's mixins are read, so that
 * their @ModifyReturnValue handlers are applied; every mixin listed is applied.
 */
public class VirtuosoMixinPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {
        MixinExtrasBootstrap.init();
    }

    @Override
    public String getRefMapperConfig() {
        // Null keeps the refmap named in the mixin config file.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those listed in the config file.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
