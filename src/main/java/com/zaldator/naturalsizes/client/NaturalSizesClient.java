/*
 * Receives scale updates from the server and applies them to entities on the client. Each packet
 * carries an entity id and a float scale. Both are read in the receiver, then client.execute runs
 * the lookup in field_1687. If the lookup gives an IScaleEntity, the scale is applied at once;
 * otherwise it is parked in PENDING_SCALES. ENTITY_LOAD applies and removes a parked entry, and
 * ENTITY_UNLOAD discards it, so the map only holds ids that were not yet found.
 */
package com.zaldator.naturalsizes.client;

import com.zaldator.naturalsizes.IScaleEntity;
import com.zaldator.naturalsizes.NaturalSizes;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;

@Environment(EnvType.CLIENT)
public class NaturalSizesClient implements ClientModInitializer {

    /**
     * Keyed by entity id; a second packet for the same id overwrites the first.
     */
    public static final Map<Integer, Float> PENDING_SCALES = new HashMap<>();

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(NaturalSizes.SYNC_SCALE_PACKET, (client, handler, buf, responseSender) -> {
            int entityId = buf.readInt();
            float scale = buf.readFloat();
            
            client.execute(() -> {
                // With no world loaded the update is dropped, not queued.
                if (client.field_1687 != null) {
                    class_1297 target = client.field_1687.method_8469(entityId);
                    if (target instanceof IScaleEntity scaleEntity) {
                        applyScale(target, scaleEntity, scale);
                    } else {
                        // Record to apply when entity loads
                        PENDING_SCALES.put(entityId, scale);
                    }
                }
            });
        });

        ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // containsKey is checked first so the remove below never returns a null Float to unbox
            // into the float parameter.
            if (PENDING_SCALES.containsKey(entity.method_5628()) && entity instanceof IScaleEntity scaleEntity) {
                applyScale(entity, scaleEntity, PENDING_SCALES.remove(entity.method_5628()));
            }
        });
        
        ClientEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            // Drop any pending scale for the unloaded entity
            PENDING_SCALES.remove(entity.method_5628());
        });
    }

    private static void applyScale(class_1297 entity, IScaleEntity scaleEntity, float scale) {
        // The scale must be stored before applyStepHeight, which multiplies the cached base step
        // height by it.
        scaleEntity.naturalsizes$setScale(scale);
        scaleEntity.naturalsizes$setHasScale(true);
        entity.method_18382();
        scaleEntity.naturalsizes$applyStepHeight();
    }
}
