// Stand-in for the game's NbtCompound: a map of named values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();
    public void method_10548(String key, float value) { values.put(key, value); }
    public void method_10556(String key, boolean value) { values.put(key, value); }
    public boolean method_10545(String key) { return values.containsKey(key); }
    public boolean method_10577(String key) { return values.get(key) instanceof Boolean value && value; }
    /**
     * Other number types read as 0 here; the game converts them.
     */
    public float method_10583(String key) { return values.get(key) instanceof Float value ? value : 0F; }
}
