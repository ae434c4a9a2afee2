/*
 * Picks the EGLConfig that GLSurfaceView renders with. It asks EGL for every OpenGL ES 2.0 config
 * meeting the requested sizes, then returns the first whose red, green, blue and alpha sizes equal
 * the requested ones. If none does, it returns the first config EGL listed.
 */
package com.talmevo.tdom.opengl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an OpenGL ES 2.0 config whose colour sizes match the surface exactly and whose depth
 * and stencil sizes are at least the requested ones.
 */
public class GL2JNIConfigChooser implements GLSurfaceView.EGLConfigChooser {

	/**
	 * The EGL renderable-type bit for OpenGL ES 2.0, used with EGL_RENDERABLE_TYPE below to limit
	 * results to ES 2.0 configs.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private int mRedSize;
	private int mGreenSize;
	private int mBlueSize;
	private int mAlphaSize;
	private int mDepthSize;
	private int mStencilSize;

	public GL2JNIConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
		mRedSize = r;
		mGreenSize = g;
		mBlueSize = b;
		mAlphaSize = a;
		mDepthSize = depth;
		mStencilSize = stencil;
	}

	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] attribs = {
				EGL10.EGL_RED_SIZE, mRedSize,
				EGL10.EGL_GREEN_SIZE, mGreenSize,
				EGL10.EGL_BLUE_SIZE, mBlueSize,
				EGL10.EGL_ALPHA_SIZE, mAlphaSize,
				EGL10.EGL_DEPTH_SIZE, mDepthSize,
				EGL10.EGL_STENCIL_SIZE, mStencilSize,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE};
		int[] numConfigs = new int[1];
		// First call passes no array and only fills numConfigs with the number of matching
		// configs.
		egl.eglChooseConfig(display, attribs, null, 0, numConfigs);
		if (numConfigs[0] <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}
		EGLConfig[] configs = new EGLConfig[numConfigs[0]];
		// Second call fills an array sized to that count.
		egl.eglChooseConfig(display, attribs, configs, numConfigs[0], numConfigs);

		// eglChooseConfig also returns configs with larger colour sizes; take the first exact one
		for (EGLConfig config : configs) {
			// Depth and stencil are not compared here; EGL has already kept only configs with at
			// least the requested sizes. For example, a request for 5/6/5/0 skips an 8/8/8/8
			// config that EGL also returned.
			if (getAttrib(egl, display, config, EGL10.EGL_RED_SIZE) == mRedSize
					&& getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE) == mGreenSize
					&& getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE) == mBlueSize
					&& getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) == mAlphaSize) {
				return config;
			}
		}
		// Reached when no config matches the colour sizes exactly; EGL's first result is used even
		// if its sizes are larger.
		return configs[0];
	}

	private int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
		int[] value = new int[1];
		// A failed query yields 0, so that config matches only if the requested size is also 0.
		return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
	}
}
