/*
 * Supplies the EGL contexts a GLSurfaceView renders with: createContext asks EGL for an OpenGL ES
 * 2 context on the given display and config that shares with no other context, and destroyContext
 * releases it on the same display.
 */
package com.talmevo.tdom.opengl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates an OpenGL ES 2.0 context for the GL2JNIView.
 */
public class GL2JNIContextFactory implements GLSurfaceView.EGLContextFactory {

	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		// EGL reads the list as key and value pairs ended by EGL_NONE, so here it holds only the
		// client version, set to 2.
		int[] attribList = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribList);
	}

	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
}
