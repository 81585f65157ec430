/*
 * Sets up the channel shared by client and server and gives each message type its own id. One
 * message goes to the client and seven go to the server; each handler runs on the main thread
 * through consumerMainThread. register must run on both sides before anything is sent, so that the
 * ids line up.
 */
package com.github.selvebex.virtuoso.network;

import com.github.selvebex.virtuoso.network.play2client.SyncVPlayerPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestClothoDeletePacket;
import com.github.selvebex.virtuoso.network.play2server.RequestClothoFinalPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestDeconstructPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestDesignPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestGoibniuOptPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestTuringPacket;
import com.github.selvebex.virtuoso.network.play2server.RequestVinciDeconPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel: the player-capability sync goes to the client, the menus' requests go
 * to the server.
 */
public class VirtuosoNetwork {
    /**
     * Both predicates accept a peer only if it reports exactly this string, so a client and server
     * that disagree on it cannot connect.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("virtuoso", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
    /**
     * The next message id; each registration takes the current value and increments it.
     */
    private static int packetId = 0;

    /**
     * The ids follow the order of these calls, from 0 for SyncVPlayerPacket to 7 for
     * RequestGoibniuOptPacket. Reordering or inserting a call changes the ids, so client and
     * server must run the same code. Calling this a second time would keep counting up from 8.
     */
    public static void register() {
        INSTANCE.messageBuilder(SyncVPlayerPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncVPlayerPacket::new).encoder(SyncVPlayerPacket::toBytes).consumerMainThread(SyncVPlayerPacket::handle).add();
        INSTANCE.messageBuilder(RequestDeconstructPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestDeconstructPacket::new).encoder(RequestDeconstructPacket::toBytes).consumerMainThread(RequestDeconstructPacket::handle).add();
        INSTANCE.messageBuilder(RequestTuringPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestTuringPacket::new).encoder(RequestTuringPacket::toBytes).consumerMainThread(RequestTuringPacket::handle).add();
        INSTANCE.messageBuilder(RequestDesignPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestDesignPacket::new).encoder(RequestDesignPacket::toBytes).consumerMainThread(RequestDesignPacket::handle).add();
        INSTANCE.messageBuilder(RequestVinciDeconPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestVinciDeconPacket::new).encoder(RequestVinciDeconPacket::toBytes).consumerMainThread(RequestVinciDeconPacket::handle).add();
        INSTANCE.messageBuilder(RequestClothoFinalPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestClothoFinalPacket::new).encoder(RequestClothoFinalPacket::toBytes).consumerMainThread(RequestClothoFinalPacket::handle).add();
        INSTANCE.messageBuilder(RequestClothoDeletePacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestClothoDeletePacket::new).encoder(RequestClothoDeletePacket::toBytes).consumerMainThread(RequestClothoDeletePacket::handle).add();
        INSTANCE.messageBuilder(RequestGoibniuOptPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestGoibniuOptPacket::new).encoder(RequestGoibniuOptPacket::toBytes).consumerMainThread(RequestGoibniuOptPacket::handle).add();
    }

    /**
     * The message's class must be one of those registered above so the channel can find its id and
     * encoder.
     */
    public static void sendToServer(Object message) {
        INSTANCE.sendToServer(message);
    }
}
