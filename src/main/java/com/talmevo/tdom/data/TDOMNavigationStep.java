package com.talmevo.tdom.data;

/**
 * Contains the direction and length of a single path step
 */
public class TDOMNavigationStep {
    /**
     * position of this step in the whole path
     */
    public int index;
    /**
     * length of this step
     */
    public float length;
    /**
     * angle of this step
     */
    public float angle;

    /**
     *
     * @param index  position of this step in the whole path
     * @param length length of this step
     * @param angle  angle of this step
     */
    public TDOMNavigationStep(int index, float length, float angle){
        // Values are stored as given, with no range or sign checks.
        this.index = index;
        this.length = length;
        this.angle = angle;
    }
}
