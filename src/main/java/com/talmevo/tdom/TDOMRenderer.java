/*
 * Drives the native engine from the renderer's surface callbacks through TDOMJNILib: each size
 * change tears down any loaded engine and rebuilds it, and destroying the surface releases it.
 * engineLoaded records whether a live engine exists, which decides both teardown and whether the
 * intro animation plays. Frame drawing is throttled by the config's isRendering flag together with
 * renderCount.
 */
package com.talmevo.tdom;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import com.talmevo.tdom.opengl.GL2JNIRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TDOMRenderer extends GL2JNIRenderer {
    private static String TAG = TDOMRenderer.class.getSimpleName();
    private TDOMJNILib getJNILib() { return mConfig.getJNILib(); }
    private TDOMConfig mConfig;
    private boolean engineLoaded;
    private long renderCount;

    public TDOMRenderer(TDOMConfig config) {
        super(config.getJNILib());
        mConfig = config;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl,config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl,width,height);
        // Each size change recreates the engine, so the previous one is unloaded and released
        // first.
        if (engineLoaded) {
            getJNILib().engineUnload();
            getJNILib().engineRelease();
        }
        getJNILib().engineInit(width,height);
        getJNILib().engineCreate();
        getJNILib().engineLoad(mConfig.getSceneName());
        mConfig.getCallback().didLoadEngine();
        // The intro animation runs only on a fresh load (first, or after the surface was
        // destroyed), never when the engine is recreated after a resize.
        if (mConfig.shouldDoIntroAnimation() && !engineLoaded) {
            getJNILib().startIntroAnimation();
        }
        engineLoaded = true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // With isRendering false, drawing continues while renderCount is below 60; the next call
        // skips drawing and resets the count to 0, after which up to 60 more frames are drawn.
        if (mConfig.getIsRendering() || (renderCount<60) )  {
            super.onDrawFrame(gl);
            renderCount++;
        } else {
            renderCount = 0;
        }
    }

    @Override
    public void onSurfaceDestroying(SurfaceHolder holder) {
        // A valid surface whose canvas can't be locked is treated as broken
        if (holder.getSurface().isValid()) {
            Canvas c = holder.lockCanvas();
            if (c == null) {
                Log.e(TAG,"onSurfaceDestroyed() broken surface: not releasing OpenGL stuff");
                // Returning here leaves engineLoaded true, so the next onSurfaceChanged unloads
                // and releases the engine before recreating it.
                return;
            }
            holder.unlockCanvasAndPost(c);
        }

        getJNILib().engineUnload();
        getJNILib().engineRelease();
        engineLoaded = false;
    }
}
