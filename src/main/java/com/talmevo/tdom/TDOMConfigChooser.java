package com.talmevo.tdom;

import com.talmevo.tdom.opengl.GL2JNIConfigChooser;

/**
 * Config chooser of the TDOMGLSurfaceView; uses the parent's choice unchanged.
 */
public class TDOMConfigChooser extends GL2JNIConfigChooser {
    /**
     * The sizes are passed unchanged to the parent, which does all of the choosing.
     */
    public TDOMConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        super(r, g, b, a, depth, stencil);
    }
}
