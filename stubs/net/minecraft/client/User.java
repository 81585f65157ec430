// Stand-in for Minecraft's User: the account the client is logged in with.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

public class User {
    private final GameProfile profile;

    public User(GameProfile profile) {
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile m_92548_() {
        return profile;
    }
}
