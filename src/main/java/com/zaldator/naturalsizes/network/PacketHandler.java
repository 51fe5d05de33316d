/*
 * Builds the mod's one network channel, "naturalsizes:main", and registers ScaleSyncPacket on it.
 */
package com.zaldator.naturalsizes.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server both accept only the exact version string "1".
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("naturalsizes", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Each registration takes the next id, so ScaleSyncPacket gets 0 on the first call.
     */
    private static int packetId = 0;

    public static void register() {
        // ScaleSyncPacket::new serves as the decoder, paired with encode for writing and handle
        // for receipt.
        INSTANCE.registerMessage(packetId++, ScaleSyncPacket.class, ScaleSyncPacket::encode, ScaleSyncPacket::new, ScaleSyncPacket::handle);
    }
}
