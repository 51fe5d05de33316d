// Stand-in for the game's MatrixStack: the scale it holds on each axis.
package net.minecraft;

public class class_4587 {
    public float scaleX = 1F, scaleY = 1F, scaleZ = 1F;
    public void method_22905(float x, float y, float z) { scaleX *= x; scaleY *= y; scaleZ *= z; }
}
