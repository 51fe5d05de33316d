// Stand-in for the game's ServerWorld: entities joining it, and players starting to track them.
package net.minecraft;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;

public class class_3218 {
    public boolean method_8649(class_1297 entity) { ServerEntityEvents.ENTITY_LOAD.invoke(l -> l.onLoad(entity, this)); return true; }
    public void startTracking(class_3222 player, class_1297 entity) { EntityTrackingEvents.START_TRACKING.invoke(l -> l.onStartTracking(entity, player)); }
}
