package com.talmevo.tdom.data;

/**
 * Two floats handed to the engine, e.g. a normalized screen point.
 */
public class floatVec2 {
    /**
     * Public mutable fields: any holder of the same instance sees later writes.
     */
    public float x;
    public float y;

    public floatVec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
