package com.talmevo.tdom.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

public abstract class GL2JNIView extends GLSurfaceView {	

	private static String TAG = "GL2JNIView";
	/**
	 * Compile-time constant that is not read in this class.
	 */
	public static final boolean DEBUG = false;
	
	
	public GL2JNIView(Context context) {
		super(context);
	}
	
	/**
	 * Initialize the GLSurfaceView
	 * 
	 * @param translucent {@code false} if you don't need Alpha (Transparent) Background.<br />
	 * If {@code translucent == false}, the format of the Framebuffer will be (5,6,5,0)<br />
	 * This may help to improve performance. Otherwise (8,8,8,8) will be used.
	 * @param depth Depth of DepthBuffer (0 without DepthBuffer)
	 * @param stencil size of StencilBuffer (0 without StencilBuffer)
	 */
	public void init(boolean translucent, int depth, int stencil) {
		/* By default, GLSurfaceView() creates a RGB_565 opaque surface.
		 * If we want a translucent one, we should change the surface's
		 * format here, using PixelFormat.TRANSLUCENT for GL Surfaces
		 * is interpreted as any 32-bit surface with alpha by SurfaceFlinger.
		 */
		if (translucent) {
			// Without this the holder keeps the default opaque format, and an 8,8,8,8 config would
			// not match the surface.
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		/* Setup the context factory for 2.0 rendering. */
		setEGLContextFactory(getContextFactory());

		/* We need to choose an EGLConfig that matches the format of
		 * our surface exactly. This is going to be done in our
		 * custom config chooser.
		 */
		
		setEGLConfigChooser(translucent ?
				            getConfigChooser(8, 8, 8, 8, depth, stencil) :
				            getConfigChooser(5, 6, 5, 0, depth, stencil));

		/* Set the renderer responsible for frame rendering */
		setRenderer(getRenderer());
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "destroying");
		// Gets the renderer through getRenderer() and notifies it before the superclass tears down
		// the surface and GL thread.
		getRenderer().onSurfaceDestroying(holder);
		super.surfaceDestroyed(holder);
		Log.i(TAG, "destroyed");
	}
	
	abstract public IGL2JNILib getJNILib();
	
	abstract public GL2JNIContextFactory getContextFactory();
	
	abstract public GL2JNIConfigChooser getConfigChooser(int r, int g, int b,
			int a, int depth, int stencil);
	
	/**
	 * Called both in init and in surfaceDestroyed, so it should return the same instance each
	 * time.
	 */
	abstract public GL2JNIRenderer getRenderer();
	
}
