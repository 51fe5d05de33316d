// Stand-in for the game's EntityDimensions.
package net.minecraft;

public record class_4048(float field_18067, float field_18068) {
    public class_4048 method_18383(float ratio) { return new class_4048(field_18067 * ratio, field_18068 * ratio); }
}
