/*
 * Specializes GL2JNIView for this engine by supplying its renderer, EGL config chooser and context
 * factory. Each is created on its first request and then reused, so repeated calls return the same
 * object. The renderer and factory get the config passed in, and the native library also comes
 * from that config.
 */
package com.talmevo.tdom;

import android.content.Context;

import com.talmevo.tdom.opengl.GL2JNIConfigChooser;
import com.talmevo.tdom.opengl.GL2JNIContextFactory;
import com.talmevo.tdom.opengl.GL2JNIRenderer;
import com.talmevo.tdom.opengl.GL2JNIView;
import com.talmevo.tdom.opengl.IGL2JNILib;

public class TDOMGLSurfaceView extends GL2JNIView {
    private static String TAG = "TDOMGLSurfaceView";
    private TDOMRenderer mRenderer;
	private TDOMConfigChooser mConfigChooser;
	private TDOMContextFactory mContextFactory;
	private TDOMConfig mConfig;

    public TDOMGLSurfaceView(Context context, TDOMConfig config) {
        super(context);
        mConfig = config;
    }

    public GL2JNIRenderer getRenderer() {
    		if(mRenderer == null) {
    			mRenderer = new TDOMRenderer(mConfig);
    		}

        return mRenderer;
    }

    /**
     * The channel sizes only take effect on the first call; later calls return the first chooser
     * whatever values are passed.
     */
    public  GL2JNIConfigChooser getConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
		if(mConfigChooser == null) {
			mConfigChooser = new TDOMConfigChooser(r,g,b,a,depth,stencil);
		}
		return mConfigChooser;
    }

    public GL2JNIContextFactory getContextFactory() {
		if(mContextFactory == null) {
			mContextFactory = new TDOMContextFactory(mConfig);
		}
    	return mContextFactory;
    }

	@Override
	public IGL2JNILib getJNILib() {
		// Comes from the config, so this view and TDOMGesture use the same library object.
		return mConfig.getJNILib();
        
	}
}
