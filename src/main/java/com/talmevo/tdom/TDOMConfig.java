/*
 * Holds the settings and shared objects for one 3D view: resource directory, scene file name,
 * callback, intro-animation flag, rendering flag and a Java Handler. It also creates the single
 * TDOMJNILib that TDOMGLSurfaceView and TDOMGesture both reach through getJNILib, so they drive
 * the same native library.
 */
package com.talmevo.tdom;

import android.os.Handler;
import android.view.View;

import java.io.File;

public class TDOMConfig {

	private TDOMJNILib mJNILib;
	private String mResourcePath;
	private String mSceneName;
	private boolean mDoIntroAnimation;
	private TDOMCallback mCallback;
	private boolean mIsRendering;
	private Handler javaHandler;
	
	public TDOMConfig(String resourcePath, String sceneName, TDOMCallback locCallback,  boolean doIntroAnimation, View gestureView){
		setResourcePath(resourcePath);
		setSceneName(sceneName);
		setCallback(locCallback);
		setDoIntroAnimation(doIntroAnimation);
		// Runs after the setters, so the config handed to the library already has its path, scene,
		// callback and flag set.
		mJNILib = new TDOMJNILib(this);
	}	
	
	public boolean existsResourcePath() {
		// False both for a missing path and for a path that is a regular file.
		File f = new File(mResourcePath);
		return f.isDirectory();
	}
	
	public boolean existsSceneFilePath() {
		// mResourcePath already ends in "/", so this builds e.g. "res//scene"; java.io.File
		// collapses the doubled separator.
		File f = new File(mResourcePath +"/"+ mSceneName);
		return f.exists();
	}
	
	public String getResourcePath() {
		return mResourcePath;
	}
	
	/**
	 * Called first by the constructor; a null path throws NullPointerException at endsWith. For
	 * example, "/sdcard/models" is stored as "/sdcard/models/".
	 */
	public void setResourcePath(String mResourcePath) {
		//appends a trailing slash if necessary to make it easier for the user.
		this.mResourcePath = (!mResourcePath.endsWith("/")) ? mResourcePath + "/" : mResourcePath;
	}
	
	public String getSceneName() {
		return mSceneName;
	}
	
	public void setSceneName(String mSceneName) {
		this.mSceneName = mSceneName;
	}
	
	public TDOMCallback getCallback() {
		return mCallback;
	}

	public void setCallback(TDOMCallback mLocCallback) {
		this.mCallback = mLocCallback;
	}

	public boolean shouldDoIntroAnimation() {
		return mDoIntroAnimation;
	}

	public void setDoIntroAnimation(boolean mDoIntroAnimation) {
		this.mDoIntroAnimation = mDoIntroAnimation;
	}
	
	public TDOMJNILib getJNILib() {
		return mJNILib;
	}
	
	public boolean getIsRendering() {
		return mIsRendering;
	}
	
	public void setisRendering(boolean mIsRendering) {
		this.mIsRendering = mIsRendering;
	}	
	
	public Handler getJavaHandler() {
		return javaHandler;
	}

	public void setJavaHandler(Handler javaHandler) {
		this.javaHandler = javaHandler;
	}
}
