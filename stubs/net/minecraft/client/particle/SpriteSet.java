// Stand-in for Minecraft's SpriteSet: the sprites of a particle type, which are not drawn here.
package net.minecraft.client.particle;

public interface SpriteSet {
}
