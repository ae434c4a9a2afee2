/*
 * Hosts the engine view: a RelativeLayout that builds the TDOMConfig and, only when the resource
 * path and scene file both exist, adds a TDOMGLSurfaceView and a TDOMGesture; otherwise it shows
 * the error messages it collected. Attaching to a window gives the config the view's Handler so
 * engine callbacks can be posted to the UI thread, and detaching removes it. Content and texture
 * calls forward to the config's TDOMJNILib, with GL texture deletion handed to the surface view's
 * queueEvent.
 */
package com.talmevo.tdom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class TDOMView extends RelativeLayout {
    private static String TAG = TDOMView.class.getSimpleName();
    private TDOMConfig mConfig;
    private TDOMGLSurfaceView mSurfaceView;
    private TDOMGesture mGesture;
    private TextView mErrorTextView;

    /**
     * Static, so the cache is shared by every TDOMView in the process and cleared by any of them.
     */
    private static Map<String, Integer> textureIDCache = new HashMap<String, Integer>();

    public TDOMConfig getTdomConfig() {
        return mConfig;
    }

    public TDOMJNILib getTdomJNI() {
        return mConfig.getJNILib();
    }

    public TDOMView(Context context, String absResourcePath, String sceneFileName, TDOMCallback cb, boolean playIntroAnimation,View captureView) {
        super(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mErrorTextView = new TextView(context);
        Log.i(TAG, "creating TDOM config: resourcePath=" + absResourcePath + " sceneName=" + sceneFileName);
        mConfig = new TDOMConfig(absResourcePath, sceneFileName, cb, playIntroAnimation,captureView);

        // Only set up the renderer when the resource path and scene file exist; otherwise show the errors.
        if (!mConfig.existsResourcePath() || !mConfig.existsSceneFilePath()) {
            if (!mConfig.existsResourcePath()) {
                onError("TDOM config error: resource or file path doesn't exist");
            }
            if (!mConfig.existsSceneFilePath()) {
                onError("No scene file \"" + mConfig.getSceneName() + " in resource path");
            }
        } else {
            mSurfaceView = new TDOMGLSurfaceView(context, mConfig);
            mSurfaceView.init(true, 24, 0);
            mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) params));
            addView(mSurfaceView);
            mGesture = new TDOMGesture(this, mConfig);

        }
        // error text
        mErrorTextView.setTextColor(Color.RED);
        mErrorTextView.setTextSize(16);
        mErrorTextView.setLayoutParams(new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) params));
        // Added after the surface view so it draws on top; it stays empty unless onError ran.
        addView(mErrorTextView);
    }

    // Setup the reference to our Java Activity/Thread (an instance of Handler):
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Until this runs, and after detach, postToJava has no handler and drops engine callbacks.
        mConfig.setJavaHandler(getHandler());
    }

    // Teardown the Java Activity reference, since we no longer want to post:
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mConfig.setJavaHandler(null);
    }

    private void onError(String msg) {
        // Appends instead of replacing, so both config errors can show, one per line.
        mErrorTextView.setText(mErrorTextView.getText() + msg + "\n");
        Log.e(TAG, msg);
    }

    public void deleteAllContentOnController(String contentControllerPath, boolean deleteTexturesOnly) {
        // Copies and clears the cache on the calling thread, so the GL task deletes exactly the
        // names cached at this point.
        List<Integer> textureIDs = new ArrayList<Integer>(textureIDCache.values());
        textureIDCache.clear();

        // glDeleteTextures needs a current GL context, so the deletions are handed to the surface
        // view's queueEvent instead of running here.
        FutureTask<Void> futureTask = new FutureTask<Void>(new Callable<Void>() {
            public Void call() throws Exception {
                for (Integer textureGLName : textureIDs) {
                    int[] texturenames = new int[]{textureGLName};
                    GLES20.glDeleteTextures(1, texturenames, 0);
                    GLES20.glFlush();
                }
                return null;
            }
        });
        // Without the surface view (the config check failed) there is no GL context to delete
        // textures in.
        if (mSurfaceView != null) {
            mSurfaceView.queueEvent(futureTask);
        }

        // The native content deletion goes separately through the engine task queue, which
        // TDOMJNILib drains in onDrawFrame.
        getTdomJNI().deleteAllContentOnController(contentControllerPath, deleteTexturesOnly);
    }
    public void loadGLTextureForContent(String contentControllerId, String khronosTextureFilePath, Bitmap bm) {
        // Only the file path is forwarded; the engine loads the texture itself when the queued
        // task runs on the next frame.
        getTdomJNI().loadGLTextureForContentFromFile(contentControllerId, khronosTextureFilePath);
    }
}
