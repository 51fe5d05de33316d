// Stand-in for the game's ClientWorld: its entities by id, firing the client's entity load and unload events.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;

public class class_638 {
    private final Map<Integer, class_1297> entities = new HashMap<>();
    public class_1297 method_8469(int id) { return entities.get(id); }
    public void method_2942(int id, class_1297 entity) { entity.id = id; entities.put(id, entity); ClientEntityEvents.ENTITY_LOAD.invoke(l -> l.onLoad(entity, this)); }
    public void removeEntity(int id) { class_1297 entity = entities.remove(id); if (entity != null) ClientEntityEvents.ENTITY_UNLOAD.invoke(l -> l.onUnload(entity, this)); }
}
