/*
 * Adds a per-entity scale to class_1297, saves and restores it in NBT, and feeds it into
 * dimensions and step height. Every entity carries a float scale, a has-scale flag and a cached
 * base step height. The client handler and the NBT read path set these, then call applyStepHeight
 * and method_18382. The method_18377 hook multiplies the returned dimensions by the scale. The
 * write and read hooks round-trip the scale under two keys.
 */
package com.zaldator.naturalsizes.mixin;

import com.zaldator.naturalsizes.IScaleEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class EntityMixin implements IScaleEntity {

    /**
     * Defaults to 1.0, so an entity that was never scaled multiplies by one.
     */
    @Unique
    private float naturalsizes$naturalScale = 1.0F;
    @Unique
    private boolean naturalsizes$hasNaturalScale = false;
    /**
     * -1 marks the base step height as not yet captured; field_6013 is read into it on the first
     * applyStepHeight call.
     */
    @Unique
    private float naturalsizes$baseStepHeight = -1.0F;

    @Override
    public float naturalsizes$getScale() {
        return this.naturalsizes$naturalScale;
    }

    @Override
    public void naturalsizes$setScale(float scale) {
        this.naturalsizes$naturalScale = scale;
    }

    @Override
    public boolean naturalsizes$hasScale() {
        return this.naturalsizes$hasNaturalScale;
    }

    @Override
    public void naturalsizes$setHasScale(boolean scaled) {
        this.naturalsizes$hasNaturalScale = scaled;
    }

    @Override
    public void naturalsizes$applyStepHeight() {
        class_1297 self = (class_1297) (Object) this;
        // The first value is cached so repeated calls do not compound: with a base of 0.6 and a
        // scale of 2, every call sets 1.2, never 1.2 and then 2.4.
        if (this.naturalsizes$baseStepHeight < 0) {
            this.naturalsizes$baseStepHeight = self.field_6013;
        }
        self.field_6013 = this.naturalsizes$baseStepHeight * this.naturalsizes$naturalScale;
    }

    /**
     * Saves the custom scale in the NBT to persist it.
     */
    @Inject(method = "method_5647(Lnet/minecraft/class_2487;)Lnet/minecraft/class_2487;", at = @At("RETURN"))
    private void onWriteNbt(class_2487 nbt, CallbackInfoReturnable<class_2487> cir) {
        // Nothing is written for unscaled entities, so their NBT gains no extra keys.
        if (this.naturalsizes$hasNaturalScale) {
            nbt.method_10548("naturalsizes_scale_value", this.naturalsizes$naturalScale);
            nbt.method_10556("naturalsizes_scaled", true);
        }
    }

    /**
     * Reads and restores the custom scale from NBT when the entity is loaded.
     */
    @Inject(method = "method_5651(Lnet/minecraft/class_2487;)V", at = @At("RETURN"))
    private void onReadNbt(class_2487 nbt, CallbackInfo info) {
        // Both keys are only read when the flag key exists; otherwise the fields keep their
        // current values.
        if (nbt.method_10545("naturalsizes_scaled")) {
            this.naturalsizes$hasNaturalScale = nbt.method_10577("naturalsizes_scaled");
            this.naturalsizes$naturalScale = nbt.method_10583("naturalsizes_scale_value");
            // If the stored flag is false, the scale is still loaded, but step height is not
            // reapplied.
            if (this.naturalsizes$hasNaturalScale) {
                this.naturalsizes$applyStepHeight();
                ((class_1297) (Object) this).method_18382();
            }
        }
    }

    /**
     * Intercept the Pose dimensions to scale the Hitbox (AABB).
     */
    @Inject(method = "method_18377(Lnet/minecraft/class_4050;)Lnet/minecraft/class_4048;", at = @At("RETURN"), cancellable = true)
    private void modifyDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        // For a scale of exactly 1.0 the original dimensions pass through; otherwise the return
        // value is replaced by method_18383 of the scale.
        if (this.naturalsizes$hasNaturalScale && this.naturalsizes$naturalScale != 1.0F) {
            cir.setReturnValue(cir.getReturnValue().method_18383(this.naturalsizes$naturalScale));
        }
    }
}
