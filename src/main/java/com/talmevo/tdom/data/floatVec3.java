package com.talmevo.tdom.data;

/**
 * Three floats exchanged with the engine: positions, rotations and screen positions.
 */
public class floatVec3 {
    /**
     * Public mutable fields: a shared instance reflects every later write.
     */
    public float x;
    public float y;
    public float z;

    public floatVec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
