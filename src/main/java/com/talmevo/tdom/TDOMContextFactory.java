/*
 * An EGL context factory that TDOMGLSurfaceView builds with its config. Creating and destroying
 * contexts are handed unchanged to GL2JNIContextFactory.
 */
package com.talmevo.tdom;

import com.talmevo.tdom.opengl.GL2JNIContextFactory;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class TDOMContextFactory extends GL2JNIContextFactory {
    private static String TAG = "TDOMContextFactory";
    TDOMConfig mConfig;
    
    public TDOMContextFactory(TDOMConfig config) {
    		this.mConfig = config;
    }
    
	/**
	 * Returns whatever the parent class builds for this display and chosen config.
	 */
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		return super.createContext(egl, display, eglConfig);
    }

    public void destroyContext(EGL10 egl, EGLDisplay display,
            EGLContext context) {
    		super.destroyContext(egl, display, context);
    }   
}
