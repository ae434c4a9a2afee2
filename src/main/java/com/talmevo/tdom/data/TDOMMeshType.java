package com.talmevo.tdom.data;

/**
 * Mesh the engine builds for a content controller; passed to the engine by ordinal.
 */
public enum TDOMMeshType {
    /**
     * The engine receives ordinals 0, 1 and 2. Reordering changes the mesh built, so append new
     * constants only.
     */
    None,
    Polygon,
    VerticalSquare
}
