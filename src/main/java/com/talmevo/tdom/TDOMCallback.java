/*
 * Declares the events a host app receives from the 3D view: model and engine loading, controller
 * selection and animation completion, taps, transform gestures, layout, camera focus, label
 * placement, pathfinding results and rendering.
 */
package com.talmevo.tdom;

import com.talmevo.tdom.data.TDOMNavigationPath;
import com.talmevo.tdom.data.floatVec3;

public interface TDOMCallback {
	public void didLoadModelController(String controllerType, String AISType);
	public void selectedControllerFinishedAnimation(String controllerType, int index);
	public void hiddenControllerFinishedAnimation(String controllerType, int index);
	public void visibleControllerFinishedAnimation(String controllerType, int index);
	public void fadedControllerFinishedAnimation(String controllerType, int index);
	public void didSelectController(String controllerType, String AISType);
	/**
	 * TDOMGesture passes x and y mapped to [-1, 1], with +1 at the right and top edges.
	 */
	public void onSingleTap(float normalizedX, float normalizedY);
	public void onDoubleTap(float normalizedX, float normalizedY);
	/**
	 * TDOMGesture passes 1 for a one-finger drag and 2 for pinch, rotate or two-finger drag.
	 */
	public void transformGestureOccurred(int numFingers);
	public void didFinishLayout();
	public void didFocusCameraPosition(String controllerType, floatVec3 position, float distance, floatVec3 cameraOffset, floatVec3 lookAt);
	public void updateLabelPosition(Object labelSet, floatVec3 position, float width, float height);
	public void didLoadEngine();
	public void pathfinderFinished(TDOMNavigationPath path);
	public void sceneWillRender();
}
