// Stand-in for Fabric API's ClientEntityEvents.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_638;

public final class ClientEntityEvents {
    /**
     * Plain listener lists in this stub, while Fabric API builds these with
     * EventFactory.createArrayBacked.
     */
    public static final Event<Load> ENTITY_LOAD = new Event<>();
    public static final Event<Unload> ENTITY_UNLOAD = new Event<>();
    public interface Load { void onLoad(class_1297 entity, class_638 world); }
    public interface Unload { void onUnload(class_1297 entity, class_638 world); }
}
