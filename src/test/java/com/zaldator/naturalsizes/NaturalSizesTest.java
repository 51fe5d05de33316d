/*
 * Checks the mod end to end: mobs get a size on joining the server, keep it through NBT, pass it
 * to a tracking player's client copy, and are drawn at it. The mod is launched once for the class,
 * and each test first points the client at the shared world, which one test replaces.
 */
package com.zaldator.naturalsizes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.*;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs through the stand-in host, so the mod's entrypoints and mixins are those the game would load. */
class NaturalSizesTest {
    /**
     * The base box is 0.9 wide and 1.4 tall; assertSize multiplies these numbers, so each mob it
     * checks must be built from this type.
     */
    private static final class_4048 COW = new class_4048(0.9F, 1.4F);
    private final class_3218 server = new class_3218();
    private final class_638 world = new class_638();
    private final class_3222 player = new class_3222();

    @BeforeAll
    static void launch() throws ReflectiveOperationException {
        Main.launch();
    }

    @BeforeEach
    void joinWorld() {
        class_310.method_1551().field_1687 = world;
    }

    private static IScaleEntity sized(class_1297 entity) {
        // The cast succeeds only because the mod's mixins add IScaleEntity to the entity classes
        // when the launch loader defines them.
        return (IScaleEntity) entity;
    }

    private class_1309 spawn() {
        class_1309 mob = new class_1309(COW);
        // Joining fires the server's entity-load listeners, which is where the mod rolls the size.
        server.method_8649(mob);
        return mob;
    }

    private static void assertSize(float scale, class_1297 entity) {
        assertEquals(scale, sized(entity).naturalsizes$getScale());
        // For a scale of 0.5 the box must be 0.45 by 0.7, and the step height 0.3, which is half
        // the entity's default of 0.6.
        assertEquals(0.9F * scale, entity.method_17681(), 1e-6);
        assertEquals(1.4F * scale, entity.method_17682(), 1e-6);
        assertEquals(0.6F * scale, entity.field_6013, 1e-6);
    }

    @Test
    void mobJoiningGetsSizeInRangeWithHitboxAndStepHeight() {
        class_1309 mob = spawn();
        float scale = sized(mob).naturalsizes$getScale();
        assertTrue(sized(mob).naturalsizes$hasScale());
        assertTrue(scale >= 0.5F && scale < 1.5F, "scale " + scale);
        assertSize(scale, mob);
    }

    @Test
    void playersAndSizedEntitiesKeepWhatTheyHave() {
        server.method_8649(player);
        assertFalse(sized(player).naturalsizes$hasScale());
        assertEquals(1.8F, player.method_17682());
        class_1309 mob = spawn();
        float scale = sized(mob).naturalsizes$getScale();
        // A second join must neither roll again nor scale the step height twice; at 0.75 a repeat
        // would give 0.3375 instead of 0.45.
        server.method_8649(mob);
        assertSize(scale, mob);
    }

    @Test
    void sizeKeptThroughNbt() {
        class_1309 mob = spawn();
        class_1309 loaded = new class_1309(COW);
        // The copy carries the flag and the value, so its join keeps the saved size instead of
        // rolling a new one.
        loaded.method_5651(mob.method_5647(new class_2487()));
        server.method_8649(loaded);
        assertSize(sized(mob).naturalsizes$getScale(), loaded);
    }

    @Test
    void unsizedWritesNoKeysAndNbtWithoutFlagKeepsDefaults() {
        class_2487 nbt = player.method_5647(new class_2487());
        assertFalse(nbt.method_10545("naturalsizes_scaled"));
        assertFalse(nbt.method_10545("naturalsizes_scale_value"));
        // A value with no flag beside it must be ignored, leaving scale 1 and the cow's own box.
        nbt.method_10548("naturalsizes_scale_value", 2F);
        class_1309 mob = new class_1309(COW);
        mob.method_5651(nbt);
        assertFalse(sized(mob).naturalsizes$hasScale());
        assertSize(1F, mob);
    }

    @Test
    void trackingPlayerGetsSizeWithoutCompoundingStepHeight() {
        class_1309 mob = spawn();
        class_1309 copy = new class_1309(COW);
        // The client copy must sit under the server mob's id for the received size to find it.
        world.method_2942(mob.method_5628(), copy);
        server.startTracking(player, mob);
        // Sending twice checks that the client scales step height from its base, not from an
        // already scaled value.
        server.startTracking(player, mob);
        assertSize(sized(mob).naturalsizes$getScale(), copy);
    }

    @Test
    void scaleBeforeItsEntityWaitsAndStaleOneIsDroppedOnUnload() {
        class_1309 mob = spawn();
        // The size arrives before the client has the entity, and adding the copy afterwards must
        // still apply it.
        server.startTracking(player, mob);
        class_1309 copy = new class_1309(COW);
        world.method_2942(mob.method_5628(), copy);
        assertSize(sized(mob).naturalsizes$getScale(), copy);

        // The player moves to another world before the scale arrives; the old world then unloads the entity.
        class_1309 other = spawn();
        world.method_2942(other.method_5628(), new class_1309(COW));
        class_638 next = new class_638();
        class_310.method_1551().field_1687 = next;
        server.startTracking(player, other);
        // The old world unloads the entity while its size is still waiting, so that size is
        // dropped and the same id in the new world stays unsized.
        world.removeEntity(other.method_5628());
        class_1309 later = new class_1309(COW);
        next.method_2942(other.method_5628(), later);
        assertFalse(sized(later).naturalsizes$hasScale());
    }

    @Test
    void modelDrawnAtSizeAndUnsizedLeftAsItIs() {
        class_1309 mob = spawn();
        float scale = sized(mob).naturalsizes$getScale();
        class_4587 matrices = new class_4587();
        new class_922().render(mob, matrices, 1F);
        assertEquals(scale, matrices.scaleX);
        assertEquals(scale, matrices.scaleY);
        assertEquals(scale, matrices.scaleZ);

        class_1309 unsized = new class_1309(COW);
        sized(unsized).naturalsizes$setScale(2F);
        matrices = new class_4587();
        new class_922().render(unsized, matrices, 1F);
        assertEquals(1F, matrices.scaleX);
    }

    @Test
    void configReadFromFileKeepsDefaultForMissingKey() throws Exception {
        Path file = Path.of("config", "naturalsizes.json");
        Files.createDirectories(file.getParent());
        // Only maxScale is given, so minScale stays 0.5 and every roll lands on 0.5.
        Files.writeString(file, "{\"maxScale\": 0.5}");
        try {
            NaturalSizesConfig.load();
            assertSize(0.5F, spawn());
        } finally {
            Files.delete(file);
            // Deleting the file alone would leave the loaded instance in place, because load
            // changes nothing when the file is missing.
            NaturalSizesConfig.INSTANCE = new NaturalSizesConfig();
        }
    }
}
