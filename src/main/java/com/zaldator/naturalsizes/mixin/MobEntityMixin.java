/*
 * After the hooked spawn method returns, the entity gets a random size: a value between the
 * configured minimum and maximum becomes a modifier on the scale attribute and, when present, on
 * step height, then health is refilled. A fixed identifier lets a repeated call see the earlier
 * modifier and stop.
 */
package com.zaldator.naturalsizes.mixin;

import com.zaldator.naturalsizes.NaturalSizesConfig;

import java.util.Random;

import net.minecraft.class_1266;
import net.minecraft.class_1308;
import net.minecraft.class_1315;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1308.class)
public class MobEntityMixin {

    @Unique
    private static final Random RANDOM = new Random();
    @Unique
    private static final class_2960 SCALE_ID = class_2960.method_60655("naturalsizes", "random_scale");
    @Unique
    private static final class_2960 STEP_ID = class_2960.method_60655("naturalsizes", "random_step");

    /**
     * Runs at RETURN, after the target method's own setup; the returned value is left unchanged.
     */
    @Inject(method = "method_5943(Lnet/minecraft/class_5425;Lnet/minecraft/class_1266;Lnet/minecraft/class_3730;Lnet/minecraft/class_1315;)Lnet/minecraft/class_1315;", at = @At("RETURN"))
    private void onInitializeSpawn(
            class_5425 world,
            class_1266 difficulty,
            class_3730 spawnReason,
            class_1315 entityData,
            CallbackInfoReturnable<class_1315> cir) {

        // Mixin code runs as the target class, so this is the entity; casting through Object only
        // satisfies the compiler.
        class_1308 self = (class_1308) (Object) this;

        // Skip if entity has no scale attribute
        if (self.method_5996(class_5134.field_47760) == null) {
            return;
        }
        // Avoid double applying if already has modifier
        if (self.method_5996(class_5134.field_47760).method_6199(SCALE_ID) != null) {
            // The step modifier is only added alongside this one, so this check guards both.
            return;
        }

        // Read on every spawn, so config changes affect later spawns; equal bounds give every
        // entity that exact scale.
        double min = NaturalSizesConfig.INSTANCE.minScale;
        double max = NaturalSizesConfig.INSTANCE.maxScale;
        // nextDouble lies in [0, 1), so with min 0.8, max 1.2 and a draw of 0.75 this gives 1.1.
        double randomScale = min + (max - min) * RANDOM.nextDouble();
        // Turns the scale into an offset from 1.0: 1.1 becomes 0.1, and 1.0 becomes 0.
        double modifierValue = randomScale - 1.0;

        // Apply to scale
        self.method_5996(class_5134.field_47760)
            .method_26837(new class_1322(SCALE_ID, modifierValue, class_1322.class_1323.field_6330));

        // Apply to step height if available
        if (self.method_5996(class_5134.field_47761) != null) {
            self.method_5996(class_5134.field_47761)
                .method_26837(new class_1322(STEP_ID, modifierValue, class_1322.class_1323.field_6330));
        }

        // Heal to new max health
        self.method_6033(self.method_6063());
    }
}
