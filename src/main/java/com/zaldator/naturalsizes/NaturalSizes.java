package com.zaldator.naturalsizes;

import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Gives each non-player living entity a one-time random size on the server, then sends it to
 * players who start tracking it.
 */
public class NaturalSizes implements ModInitializer {

    public static final class_2960 SYNC_SCALE_PACKET = new class_2960("naturalsizes", "sync_scale");

    private static final Random RANDOM = new Random();

    @Override
    public void onInitialize() {
        NaturalSizesConfig.load();

        // A size read from NBT counts, so an entity that joins again keeps its size.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1309 && !(entity instanceof class_1657)
                    && entity instanceof IScaleEntity scaleEntity && !scaleEntity.naturalsizes$hasScale()) {
                double min = NaturalSizesConfig.INSTANCE.minScale;
                double max = NaturalSizesConfig.INSTANCE.maxScale;
                // Uniform in [min, max); e.g. min 0.5, max 1.5 and a roll of 0.25 give 0.75.
                float scale = (float) (min + (max - min) * RANDOM.nextDouble());
                // Same order as the client: scale and flag first, so step height uses the new value.
                scaleEntity.naturalsizes$setScale(scale);
                scaleEntity.naturalsizes$setHasScale(true);
                entity.method_18382();
                scaleEntity.naturalsizes$applyStepHeight();
            }
        });

        // Entity id first, then the scale: the order NaturalSizesClient reads them.
        EntityTrackingEvents.START_TRACKING.register((entity, player) -> {
            if (entity instanceof IScaleEntity scaleEntity && scaleEntity.naturalsizes$hasScale()) {
                class_2540 buf = PacketByteBufs.create();
                buf.writeInt(entity.method_5628());
                buf.writeFloat(scaleEntity.naturalsizes$getScale());
                ServerPlayNetworking.send(player, SYNC_SCALE_PACKET, buf);
            }
        });
    }
}
