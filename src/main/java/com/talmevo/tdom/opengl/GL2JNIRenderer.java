/*
 * Forwards GLSurfaceView renderer callbacks to an IGL2JNILib: surface creation, size changes and
 * every frame are handed straight to the library on the thread that calls this renderer. The
 * justCreated flag is true from each onSurfaceCreated until the library has finished handling the
 * next onSurfaceChanged. Subclasses supply onSurfaceDestroying, which GL2JNIView.surfaceDestroyed
 * calls before GLSurfaceView's own teardown.
 */
package com.talmevo.tdom.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GL2JNIRenderer implements GLSurfaceView.Renderer {

	private static String TAG = "GL2JNIRenderer";
	/**
	 * Set on every surface creation and cleared only after a size change has been passed on, so it
	 * marks a fresh surface that has not yet been sized.
	 */
	private boolean justCreated;
	/**
	 * Receives every callback; it is dereferenced without a null check, so the constructor must
	 * get a non-null library.
	 */
	private IGL2JNILib mGL2JNILib;
	
	private IntBuffer mRenderBuffer = IntBuffer.allocate(1);
	private IntBuffer mFrameBuffer = IntBuffer.allocate(1);
	private IntBuffer mDepthBuffer = IntBuffer.allocate(1);
	
	public GL2JNIRenderer(IGL2JNILib jniLib) {
		// Only keeps the reference; no GL work happens here because no GL context exists yet.
		mGL2JNILib = jniLib;
	}
	
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The flag is raised before the library runs, so it already reads true while the library
		// sets up the new surface.
		justCreated = true;
		mGL2JNILib.onSurfaceCreated();
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The flag is cleared after the library returns, so it still reads true while the library
		// handles the first size of a new surface.
		mGL2JNILib.onSurfaceChanged(width, height);
		justCreated = false;
	}
	
	/**
	 * Runs when the owning view's surface is being destroyed, before GLSurfaceView's own
	 * surfaceDestroyed handling, so implementations act while that teardown has not started.
	 */
	public abstract void onSurfaceDestroying(SurfaceHolder holder);
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Drawing is delegated entirely; no framebuffer is bound here, so the library draws into
		// whatever framebuffer is current.
		Render();
	}
	
	
	private boolean initSurface(GL10 gl, int width, int height) {
		// get current binding framebuffer and renderbuffer
		
		IntBuffer oldRenderBuffer = IntBuffer.allocate(1);
		IntBuffer oldFrameBuffer = IntBuffer.allocate(1);
		IntBuffer rbWidth = IntBuffer.allocate(1);
		IntBuffer rbHeight = IntBuffer.allocate(1);
		GLES20.glGetIntegerv(GLES20.GL_RENDERBUFFER_BINDING, oldRenderBuffer);
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFrameBuffer);
		
		checkGLError("old buffers", gl);
		
		// create color renderbuffer
		GLES20.glGenRenderbuffers(1, mRenderBuffer);
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mRenderBuffer.get(0));

		checkGLError("gen renderbuffer", gl);

		// obtain the size of the renderbuffer
		GLES20.glGetRenderbufferParameteriv(GLES20.GL_RENDERBUFFER, GLES20.GL_RENDERBUFFER_WIDTH, rbWidth);
		GLES20.glGetRenderbufferParameteriv(GLES20.GL_RENDERBUFFER, GLES20.GL_RENDERBUFFER_HEIGHT, rbHeight);
		checkGLError("get renderbuffer size", gl);
		
		Log.i(TAG, "rWidth="+rbWidth.get(0)+" rHeight="+rbHeight.get(0));
		//create framebuffer
		
		GLES20.glGenFramebuffers(1, mFrameBuffer);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer.get(0));

		// bind renderbuffer to framebuffer
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, mRenderBuffer.get(0));

		checkGLError("generate framebuffer", gl);
		
		// is there a depth buffer?
		int depth = 16;
		int stencil = 0;
		if (depth > 0) {
			
			// create depth renderbuffer
			GLES20.glGenRenderbuffers(1, mDepthBuffer);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mDepthBuffer.get(0));
			checkGLError("generate depth buffer", gl);
			// is there stencil too?
			if (stencil > 0) {
				// create depth+stencil buffer (35056 = GL_DEPTH24_STENCIL8)
				GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
						35056, width, height);
				GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
						GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER,
						mDepthBuffer.get(0));
				GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
						GLES20.GL_STENCIL_ATTACHMENT, GLES20.GL_RENDERBUFFER,
						mDepthBuffer.get(0));

				checkGLError("generate with stencil", gl);
			} else {
				// create depth buffer
				GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
						GLES20.GL_DEPTH_COMPONENT16, width, height);
				GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
						GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER,
						mDepthBuffer.get(0));

				checkGLError("generate without stencil", gl);
			}
		}
		
		if (justCreated) {
			GLES20.glViewport(0, 0, width, height);
			GLES20.glScissor(0, 0, width, height);
		} else {
			// restore the old buffer
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFrameBuffer.get(0));
		}
		
		// restore the old render buffer
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, oldRenderBuffer.get(0));
		
		return checkFrameBufferStatus();
	}

	private void BeginRender() {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer.get(0));
	}

	/**
	 * Hands the frame to the library with no state change in this class.
	 */
	private void Render() {
		mGL2JNILib.onDrawFrame();
	}

	private void EndRender() {
		// bind the render buffer
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mRenderBuffer.get(0));
	}

	private boolean checkFrameBufferStatus() {
		// check fbo status
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		boolean ok = true;
		
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			
			switch (status) {
				case GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
					Log.e(TAG, "GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT");
					break;
				case GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS:
					Log.e(TAG, "GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS");
					break;
				case GLES20.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
					Log.e(TAG, "GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT");
					break;
			}
			Log.e(TAG, "framebuffer incomplete");
			ok = false;
		}
		return ok;
	}



	private static void checkGLError(String prompt, GL10 gl) {
		while (true) {
			int error = gl.glGetError();
			if (error == GL10.GL_NO_ERROR) {
				break;
			}
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
		while(true) {
			int error = GLES20.glGetError();
			if (error == GLES20.GL_NO_ERROR) {
				break;
			}
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}
}
