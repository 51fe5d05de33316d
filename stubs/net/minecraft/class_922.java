// Stand-in for the game's LivingEntityRenderer: drawing an entity runs its scale step.
package net.minecraft;

public class class_922 {
    public void render(class_1309 entity, class_4587 matrices, float tickDelta) { method_4042(entity, matrices, tickDelta); }
    protected void method_4042(class_1309 entity, class_4587 matrices, float amount) {}
}
