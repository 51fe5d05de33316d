/*
 * Runs at the end of LivingEntityRenderer's scale method and, when the rendered entity's
 * persistent data holds "naturalsizes_scale_value", passes that value for all three axes to
 * poseStack.m_85841_, after whatever the method itself did.
 */
package com.zaldator.naturalsizes.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    @Inject(method = "scale", at = @At("TAIL"))
    protected void naturalsizes$scaleModel(LivingEntity entity, PoseStack poseStack, float partialTick, CallbackInfo ci) {
        if (entity.getPersistentData().m_128441_("naturalsizes_scale_value")) {
            float scale = entity.getPersistentData().m_128457_("naturalsizes_scale_value");
            // A stored value of exactly 1.0 makes no call.
            if (scale != 1.0F) {
                poseStack.m_85841_(scale, scale, scale);
            }
        }
    }
}
