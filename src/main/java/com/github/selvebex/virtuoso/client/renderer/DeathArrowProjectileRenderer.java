/*
 * Declares an empty class with no members; client setup renders the death arrow with the spike
 * projectile renderer instead.
 */
package com.github.selvebex.virtuoso.client.renderer;

public class DeathArrowProjectileRenderer {
}
