package com.zaldator.naturalsizes;

/**
 * Interface to expose scaling methods from the Entity class via duck typing.
 */
public interface IScaleEntity {
    /**
     * hasScale gates every use of getScale; step height never compounds across calls.
     */
    float naturalsizes$getScale();
    void naturalsizes$setScale(float scale);
    
    boolean naturalsizes$hasScale();
    void naturalsizes$setHasScale(boolean hasScale);
    
    void naturalsizes$applyStepHeight();
}
