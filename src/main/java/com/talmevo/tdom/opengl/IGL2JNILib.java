package com.talmevo.tdom.opengl;

/**
 * Native side of the GL view: the renderer forwards the surface events and each frame to it.
 */
public interface IGL2JNILib {
	public void onDrawFrame();
	/**
	 * Follows onSurfaceCreated and comes again on each size change.
	 */
	public void onSurfaceChanged(int width, int height);
	public void onSurfaceCreated();
}
