// Stand-in for the game's main: loads the mod as Fabric Loader would, plays the game's part once and prints what the mod made of each entity.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldator.naturalsizes.IScaleEntity;
import host.Service;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.*;

public class Main {
    private static boolean launched;

    public static synchronized void launch() throws ReflectiveOperationException {
        if (launched) return;
        launched = true;
        JsonObject entrypoints = Service.mod().getAsJsonObject("entrypoints");
        // Both the main and the client lists must be present here, while Fabric Loader treats a
        // missing one as empty; main entrypoints run first, as they do there.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
        for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name)).onInitializeClient();
    }

    /**
     * Only a plain class name with a public no-argument constructor works here; Fabric Loader's
     * default adapter also accepts a static field or method reference.
     */
    private static Object create(JsonElement name) throws ReflectiveOperationException { return Class.forName(name.getAsString()).getConstructor().newInstance(); }

    public static void main(String[] args) throws ReflectiveOperationException {
        launch();
        class_3218 server = new class_3218();
        class_638 world = new class_638();
        class_310.method_1551().field_1687 = world;
        class_3222 player = new class_3222();
        server.method_8649(player);
        System.out.printf("%-12s server: %s%n", "player", describe(player));
        String[] kinds = {"cow", "zombie", "spider", "chicken", "cow from NBT"};
        class_4048[] types = {new class_4048(0.9F, 1.4F), new class_4048(0.6F, 1.95F), new class_4048(1.4F, 0.9F), new class_4048(0.4F, 0.7F), new class_4048(0.9F, 1.4F)};
        class_1309[] mobs = new class_1309[types.length];
        for (int i = 0; i < 4; i++) server.method_8649(mobs[i] = new class_1309(types[i]));
        mobs[4] = new class_1309(types[4]);
        mobs[4].method_5651(mobs[0].method_5647(new class_2487()));
        server.method_8649(mobs[4]);
        for (int i = 0; i < mobs.length; i++) {
            class_1309 copy = new class_1309(types[i]);
            boolean late = i == 3;
            if (!late) world.method_2942(mobs[i].method_5628(), copy);
            server.startTracking(player, mobs[i]);
            if (late) world.method_2942(mobs[i].method_5628(), copy);
            class_4587 matrices = new class_4587();
            new class_922().render(copy, matrices, 1F);
            System.out.printf("%-12s server: %s | client: %s | drawn at %.3f%n", kinds[i], describe(mobs[i]), describe(copy), matrices.scaleX);
        }
    }

    private static String describe(class_1297 entity) {
        IScaleEntity scaled = (IScaleEntity) entity;
        String scale = scaled.naturalsizes$hasScale() ? String.format("%.3f", scaled.naturalsizes$getScale()) : "none";
        return String.format("scale %s, hitbox %.3f x %.3f, step %.3f", scale, entity.method_17681(), entity.method_17682(), entity.field_6013);
    }
}
