// Stand-in for the game's Entity: an id, step height, dimensions by its type and pose, and NBT writing and reading.
package net.minecraft;

public class class_1297 {
    private static int nextId;
    int id = ++nextId;
    public float field_6013 = 0.6F;
    private final class_4048 type;
    private class_4048 dimensions;
    private final class_4050 pose = class_4050.field_18076;
    public class_1297(class_4048 type) { this.type = dimensions = type; }
    public int method_5628() { return id; }
    public class_4048 method_18377(class_4050 pose) { return type; }
    public void method_18382() { dimensions = method_18377(pose); }
    public float method_17681() { return dimensions.field_18067(); }
    public float method_17682() { return dimensions.field_18068(); }
    public class_2487 method_5647(class_2487 nbt) { return nbt; }
    public void method_5651(class_2487 nbt) {}
}
