/*
 * Scales the rendered model of living entities on the client by each entity's stored scale. It
 * injects at the tail of class_922's method_4042, after that method's own work on the matrix
 * stack. The stack is then multiplied uniformly on all three axes.
 */
package com.zaldator.naturalsizes.client.mixin;

import com.zaldator.naturalsizes.IScaleEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin {

    /**
     * Applies the scale multiplier to the model's matrix stack after its transforms are set up.
     */
    @Inject(method = "method_4042(Lnet/minecraft/class_1309;Lnet/minecraft/class_4587;F)V", at = @At("TAIL"))
    protected void naturalsizes$scaleModel(class_1309 entity, class_4587 matrices, float amount, CallbackInfo ci) {
        // Entities without the flag, or with a scale of exactly 1.0, leave the stack untouched; a
        // scale of 0.5 halves each axis.
        if (entity instanceof IScaleEntity scaleEntity && scaleEntity.naturalsizes$hasScale()) {
            float scale = scaleEntity.naturalsizes$getScale();
            if (scale != 1.0F) {
                matrices.method_22905(scale, scale, scale);
            }
        }
    }
}
