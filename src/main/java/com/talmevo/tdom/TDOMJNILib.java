/*
 * Bridges Java and the native tdomjni engine in both directions. Java-to-engine calls are wrapped
 * as Runnables and queued by postToEngine; onDrawFrame drains that queue in insertion order before
 * drawing the native frame, so these calls run only on the frame-drawing thread, at the next
 * frame. Engine-to-Java callbacks are posted by postToJava to the Handler held in TDOMConfig,
 * which forwards them to the config's callback. mLabels maps controller paths to label objects so
 * position updates naming a path reach the right label. The lifecycle calls engineInit through
 * engineRelease are not queued: they call native code at once.
 */
package com.talmevo.tdom;

import android.graphics.Color;

import com.talmevo.tdom.data.TDOMControllerType;
import com.talmevo.tdom.data.TDOMHighlightState;
import com.talmevo.tdom.data.TDOMMeshType;
import com.talmevo.tdom.data.TDOMNavigationNodeData;
import com.talmevo.tdom.data.TDOMNavigationPath;
import com.talmevo.tdom.data.floatVec2;
import com.talmevo.tdom.data.floatVec3;
import com.talmevo.tdom.opengl.IGL2JNILib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TDOMJNILib implements IGL2JNILib {

    static {
        // The native library must be loaded before any native method below is called, so it is
        // loaded when the class is initialized.
        System.loadLibrary("tdomjni");
    }

    private static String TAG = TDOMJNILib.class.getSimpleName();
    /**
     * Shared with the renderer and view; it supplies the Java handler, the callback, the resource
     * path and the isRendering flag.
     */
    private TDOMConfig mConfig;
    /**
     * Label objects keyed by controller path; registerLabel and unregisterLabel keep it in step
     * with the engine's registrations, and updateLabelPosition looks labels up here.
     */
    private HashMap<String,Object> mLabels;
    /**
     * The concurrent queue lets any thread add tasks while onDrawFrame drains it on the frame
     * thread.
     */
    private Queue<Runnable> pendingEngineTasks;

    public TDOMJNILib(TDOMConfig config) {
        mConfig = config;
        mLabels = new HashMap<>();
        pendingEngineTasks = new ConcurrentLinkedQueue<>();
    }

    /**
     * Runs the runnable on the handler's thread; while no handler is set, the runnable is dropped
     * without notice, so callbacks arriving then are lost.
     */
    public void postToJava(Runnable runnable) {
        if (mConfig.getJavaHandler() != null) {
            mConfig.getJavaHandler().post(runnable);
        }
    }

    /**
     * Queues without running; the task executes only when onDrawFrame next runs, so nothing
     * happens here if frames stop being drawn.
     */
    public void postToEngine(Runnable runnable) {
        pendingEngineTasks.add(runnable);
    }

    public String getResourceFilePath() {
        return mConfig.getResourcePath();
    }

    public String getSceneName() { return mConfig.getResourcePath(); }

    /**
     * This and each callback below hop to the Java handler thread before invoking the config
     * callback, so listeners don't run on the calling thread; arguments are captured as finals
     * when the runnable is posted.
     */
    public void sceneWillRender() {
        postToJava(new Runnable() { @Override public void run() {
            mConfig.getCallback().sceneWillRender();
        }
        } );
    }

    public void didFinishLayout() {
        postToJava(new Runnable() { @Override public void run() {
            mConfig.getCallback().didFinishLayout();
        }
        } );
    }

    public void didLoadModelController(final String controllerPath, final String className) {
        postToJava(new Runnable() { @Override public void run() {
            mConfig.getCallback().didLoadModelController(controllerPath,className);
        }
        } );
    }

    public void didSelectController(final String instanceId, final String className) {
        postToJava(new Runnable() { @Override public void run() {
            mConfig.getCallback().didSelectController(instanceId,className);
        }
        } );
    }

    public void selectedControllerFinishedAnimation(final String controllerPath, final int shouldFadeDownstream) {
        postToJava(new Runnable() { @Override public void run() {
            mConfig.getCallback().selectedControllerFinishedAnimation(controllerPath,shouldFadeDownstream);
        }
        } );
    }

    public void visibleControllerFinishedAnimation(final String controllerPath, final int shouldFadeDownstream) {
        postToJava(new Runnable() { @Override public void run() {
            mConfig.getCallback().visibleControllerFinishedAnimation(controllerPath, shouldFadeDownstream);
        }
        } );
    }

    public void fadedControllerFinishedAnimation(final String controllerPath, final int shouldFadeDownstream) {
        postToJava(new Runnable() { @Override public void run() {
            mConfig.getCallback().fadedControllerFinishedAnimation(controllerPath, shouldFadeDownstream);
        }
        } );
    }

    public void hiddenControllerFinishedAnimation(final String controllerPath, final int shouldFadeDownstream) {
        postToJava(new Runnable() { @Override public void run() {
            mConfig.getCallback().hiddenControllerFinishedAnimation(controllerPath, shouldFadeDownstream);
        }
        } );
    }

    public void didFocusCameraPosition(final String controllerPath,final floatVec3 xyzHead,final float distance,final floatVec3 xyzRotation,final floatVec3 xyzTranslation) {
        postToJava(new Runnable() { @Override public void run() {
            mConfig.getCallback().didFocusCameraPosition(controllerPath, xyzHead,distance,xyzRotation,xyzTranslation);
        }
        } );
    }

    /**
     * Flat-float overload: packs the head rotation, rotation and translation triples into
     * floatVec3s and delegates to the vector overload, which does the posting.
     */
    public void didFocusCameraPosition(final String controllerPath,final float headRotX,final float headRotY,final float headRotZ,
                                       final float distance, final float rotX,final float rotY,final float rotZ,
                                       final float translateX,final float translateY,final float translateZ) {

        final floatVec3 xyzHead = new floatVec3(headRotX,headRotY,headRotZ);
        final floatVec3 xyzRotation = new floatVec3(rotX,rotY,rotZ);
        final floatVec3 xyzTranslation = new floatVec3( translateX,translateY,translateZ);

        didFocusCameraPosition(controllerPath, xyzHead, distance, xyzRotation, xyzTranslation);

    }

    public void pathfinderFinished(final boolean error, final int step_count, final float absolute_length, final float[] to_step, final float[] dt_step){
        // The path is built on the calling thread before posting, and the error flag is inverted
        // for the constructor, so error=false passes true.
        final TDOMNavigationPath navPath = new TDOMNavigationPath(!error,step_count, absolute_length, to_step, dt_step);

        postToJava(new Runnable() { @Override public void run() {
            mConfig.getCallback().pathfinderFinished(navPath);
        }
        } );

    }

    /**
     * Called directly, not posted; the String overload below reaches it from the handler thread.
     */
    public void updateLabelPosition(Object labelObj, floatVec3 screenPos, float scale, float opacity) {
        mConfig.getCallback().updateLabelPosition(labelObj,screenPos,scale,opacity);
    }


    /**
     * The label lookup runs inside the posted runnable, so a path unregistered before the runnable
     * runs, or never registered, is skipped instead of updated.
     */
    public void updateLabelPosition(final String controllerPath, final float x,final float y, final float z, final float scale, final float opacity) {
        postToJava(new Runnable() { @Override public void run() {

            final Object labelObj = mLabels.get(controllerPath) ;
            if (labelObj != null) {
                final floatVec3 screenPos = new floatVec3(x,y,z);
                updateLabelPosition(labelObj,screenPos,scale,opacity);
            }

        }
        } );
    }


    /**
     * These lifecycle calls run native code directly on the caller's thread, bypassing the task
     * queue; TDOMRenderer calls them in the order init, create, load, and later unload, release.
     */
    public void engineInit(int width, int height) {
        JNIengineInit(width,height);
    }

    public void engineCreate() {
        JNIengineCreate();
    }

    public void engineLoad(String sceneName) {
        JNIengineLoad(sceneName);
        // Marks the scene as needing redraws so the renderer keeps drawing frames after the load.
        mConfig.setisRendering(true);
    }

    public void engineUnload() {
        JNIengineUnload();
    }

    public void engineRelease() {
        JNIengineRelease();
    }

    public void registerNavigationGraphData(final ArrayList<TDOMNavigationNodeData> navigationNodeDataList) {
        // The list is passed by reference and read only when the task runs, so changes made to it
        // before the next frame are what the engine sees.
        postToEngine(new Runnable() { @Override public void run() { JNIregisterNavigationGraphData(navigationNodeDataList); } } );
        // Like the next three calls, this sets isRendering so frames keep being drawn; the queued
        // task itself runs only inside a drawn frame.
        mConfig.setisRendering(true);
    }

    public void startIntroAnimation() {
        postToEngine(new Runnable() { @Override public void run() { JNIstartIntroAnimation(); } }  );
        mConfig.setisRendering(true);
    }

    public void setDefaultState(final boolean setBackToZero) {
        postToEngine(new Runnable() { @Override public void run() { JNIsetDefaultState(setBackToZero); } } );
        mConfig.setisRendering(true);
    }

    public void setTwoDMode(final boolean isTwoD,final boolean forceAllControllersTo2DState) {
        postToEngine(new Runnable() { @Override public void run() { JNIsetTwoDMode(isTwoD, forceAllControllersTo2DState); } }  );
        mConfig.setisRendering(true);
    }

    /**
     * From here on, queued calls leave isRendering unchanged.
     */
    public void selectControllerWithPath(final String controllerPath, final boolean modelEnabled) {
        postToEngine(new Runnable() { @Override public void run() { JNIselectControllerWithPath(controllerPath,modelEnabled); } } );
    }

    /**
     * Vector components are read inside the runnable, not at call time, so changing the passed
     * floatVec3 objects before the next frame changes what the engine receives; the same holds for
     * the vector and point arguments of the calls below.
     */
    public void focusCameraPosition(final String controllerPath,final floatVec3 xyzHead,final float distance,final floatVec3 xyzRotation,final floatVec3 xyzTranslation, final float scaleX) {
        postToEngine(new Runnable() { @Override public void run() {
            JNIfocusCameraPosition(controllerPath,xyzHead.x,xyzHead.y,xyzHead.z,distance,xyzRotation.x,xyzRotation.y,xyzRotation.z,xyzTranslation.x,xyzTranslation.y,xyzTranslation.z, scaleX);
            } } );
    }

    public void setPositionArrangementForIndexOnController(final int arrangement,final String controllerPath, final int healthTraceControllerIndex) {
        postToEngine(new Runnable() { @Override public void run() { JNIsetPositionArrangementForIndexOnController(arrangement,controllerPath,healthTraceControllerIndex); } } );
    }


    public void shiftLabelOnControllerToScreenPoint(final String controllerPath, final floatVec2 point) {
        postToEngine(new Runnable() { @Override public void run() { JNIshiftLabelOnControllerToScreenPoint(controllerPath,point.x,point.y); } } );
    }


    public void shiftNormPositionToScreenPoint(final floatVec3 normPoint, final floatVec2 point) {
        postToEngine(new Runnable() { @Override public void run() { JNIshiftNormPositionToScreenPoint(normPoint.x,normPoint.y,normPoint.z,point.x,point.y); } } );
    }

    public void findAndDisplayPathBetweenControllers(final String startControllerPath, final String endControllerPath) {
        postToEngine(new Runnable() { @Override public void run() { JNIfindAndDisplayPathBetweenControllers(startControllerPath,endControllerPath); } } );

    }

    public void resetPathFinding() {
        postToEngine(new Runnable() { @Override public void run() { JNIresetPathFinding(); } } );
    }

    public void focusNavigationStep(final int currentNavStepPosition){
        postToEngine(new Runnable() { @Override public void run() { JNIfocusNavigationStep(currentNavStepPosition); } } );
    }

    /**
     * Enums cross to native code as ordinal() indexes, so reordering the constants in TDOMMeshType
     * or TDOMControllerType changes the values the engine receives; the highlight state below is
     * sent the same way.
     */
    public void createContent(final String contentControllerPath, final floatVec3 normPosition, final TDOMMeshType meshType, final TDOMControllerType controllerType) {
        postToEngine(new Runnable() { @Override public void run() {
            JNIcreateContent(contentControllerPath,normPosition.x,normPosition.y,normPosition.z,meshType.ordinal(),controllerType.ordinal());
            } } );
    }

    public void createBooth(final String contentControllerPath, final floatVec3 normPosition, final String boothPolyString, final TDOMMeshType meshType, final TDOMControllerType controllerType, String colorHexString) {
        // Parsing happens on the caller's thread, so a malformed colour string throws
        // IllegalArgumentException here and nothing is queued.
        int hexColor = Color.parseColor(colorHexString);
        // Channels are unpacked from the ARGB int and scaled to 0..1; for example "#FF8000" parses
        // to 0xFFFF8000, giving red 255/255 = 1.0, green 128/255 ≈ 0.502 and blue 0, and alpha is
        // dropped.
        final float red = ((hexColor >> 16) & 0xff)  / 255f;
        final float green = ((hexColor >> 8) & 0xff) / 255f;
        final float blue = ((hexColor >> 0) & 0xff) / 255f;

        postToEngine(new Runnable() { @Override public void run() {
            JNIcreateBooth(contentControllerPath,normPosition.x,normPosition.y,normPosition.z,boothPolyString,meshType.ordinal(),controllerType.ordinal(),red,green,blue);
            } } );
    }

    /**
     * Takes an existing GL texture name; the file variant below has the engine load the texture
     * from a path instead.
     */
    public void loadGLTextureForContent(final String contentControllerPath, final int glTextureName) {
        postToEngine(new Runnable() { @Override public void run() {
            JNIloadGLTextureForContent(contentControllerPath,glTextureName);
            } } );
    }

    public void loadGLTextureForContentFromFile(final String contentControllerPath, final String texturePath) {
        postToEngine(new Runnable() { @Override public void run() {
            JNIloadGLTextureForContentFromFile(contentControllerPath,texturePath);
            } } );
    }

    public void deleteContent(final String contentControllerId) {
        postToEngine(new Runnable() { @Override public void run() { JNIdeleteContent(contentControllerId); } } );
    }

    public void deleteAllContentOnController(final String contentControllerPath, final boolean deleteTexturesOnly) {
        postToEngine(new Runnable() { @Override public void run() { JNIdeleteAllContentOnController(contentControllerPath,deleteTexturesOnly); } } );
    }

    public void setHighlightStateOnContentWithPath(final String contentControllerPath, final TDOMHighlightState highlightState) {
        postToEngine(new Runnable() { @Override public void run() { JNIsetHighlightStateOnContentWithPath(contentControllerPath,highlightState.ordinal()); } } );
    }

    public void unHighlightAllContent() {
        postToEngine(new Runnable() { @Override public void run() { JNIunHighlightAllContent(); } } );
    }

    public void selectLowestControllerContainingHighlightedContent() {
        postToEngine(new Runnable() { @Override public void run() { JNIselectLowestControllerContainingHighlightedContent(); } } );
    }

    public void registerLabel(final String controllerPath, Object label) {
        // Registering the same path again replaces the stored label and queues another native
        // registration.
        mLabels.put(controllerPath,label);
        postToEngine(new Runnable() { @Override public void run() { JNIregisterLabel(controllerPath); } } );
    }

    public void unregisterLabel(final String controllerPath, Object label) {
        // The native unregister is queued only when a label was stored for the path, so repeated
        // calls do nothing.
        if (mLabels.remove(controllerPath) != null) {
            postToEngine(new Runnable() { @Override public void run() { JNIunregisterLabel(controllerPath); } } );
        }
    }

    public void unregisterAllLabels() {
        // The local map is cleared at once but the native call waits for the next frame; position
        // updates posted meanwhile find no label and are skipped.
        mLabels.clear();
        postToEngine(new Runnable() { @Override public void run() { JNIunregisterAllLabels(); } } );
    }
    @Override
    public void onDrawFrame() {
        // Drains the queue fully before drawing and re-checks the size on each pass, so tasks
        // added by another thread during the drain also run in this frame, in insertion order.
        while (pendingEngineTasks.size() > 0) {
            Runnable r = pendingEngineTasks.poll();
            r.run();
        }
        // Drawn only after the queued state changes are applied, so the frame reflects them.
        JNIonDrawFrame();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        JNIonSurfaceChanged(width,height);
    }

    @Override
    public void onSurfaceCreated() {
        JNIonSurfaceCreated();
    }

    public native void JNIonDrawFrame();
    public native void JNIonSurfaceChanged(int width,int height);
    public native void JNIonSurfaceCreated();

    public void onSingleTap(final float x, final float y) {
        // Touch and gesture input is queued like the other engine calls, so it reaches the engine
        // at the next frame in the order received.
        postToEngine(new Runnable() { @Override public void run() { JNIonSingleTap(x,y); } } );
    }

    public void onDoubleTap(final float x,final float y) {
        postToEngine(new Runnable() { @Override public void run() { JNIonDoubleTap(x,y); } } );
    }

    public void onDrag(final float movementX, final float movementY) { postToEngine(new Runnable() { @Override public void run() { JNIdragOccurred(movementX,movementY); } } ); }

    public void onTwoFingerDrag(final float movementX, final float movementY) {
        postToEngine(new Runnable() { @Override public void run() { JNItwoFingerDragOccurred(movementX, movementY); } } );
    }
    public void onRotate(final float radians) {
        postToEngine(new Runnable() { @Override public void run() { JNItwistOccurred(radians); } } );
    }
    public void onPinch(final float scale) {
        postToEngine(new Runnable() { @Override public void run() { JNIpinchOccurred(scale); } } );
    }

    private native void JNIengineInit(int width, int height);
    private native void JNIengineCreate();
    private native void JNIengineLoad(String sceneFile);
    private native void JNIengineUnload();
    private native void JNIengineRelease();
    /**
     * Declared with Object, so the list's element type isn't checked at this boundary.
     */
    private native void JNIregisterNavigationGraphData(Object navigationNodes);
    private native void JNIstartIntroAnimation();
    private native void JNIsetDefaultState(boolean setBackToZero);
    private native void JNIsetTwoDMode(boolean twoDOn,boolean forceAll);
    private native void JNIselectControllerWithPath(String controllerPath, boolean modelSelectAll);
    private native void JNIfocusCameraPosition(String controllerPath,float xyzMultX,float xyzMultY,float xyzMultZ,float baseZ,float rotateX,float rotateY,float rotateZ,float shiftX,float shiftY,float shiftZ, float scaleX);
    private native void JNIsetPositionArrangementForIndexOnController(int arrangement,String controllerPath,int healthTraceControllerIndex);
    private native void JNIshiftLabelOnControllerToScreenPoint(String controllerPath,float pixX,float pixY);
    private native void JNIshiftNormPositionToScreenPoint(float posNormX, float posNormY, float posNormZ, float pixX,float pixY);
    private native void JNIfindAndDisplayPathBetweenControllers(String controllerPathFrom, String controllerPathTo);
    private native void JNIresetPathFinding();
    private native void JNIfocusNavigationStep(int currentNavStepPosition);
    private native void JNIcreateContent(String contentControllerPath,float normX,float normY,float normZ,int meshType,int controllerType);
    private native void JNIcreateBooth(String contentControllerPath,float normX,float normY,float normZ,String boothPolyString,int meshType,int controllerType,float r,float g,float b);
    private native void JNIloadGLTextureForContent(String contentControllerPath,int glTextureName);
    private native void JNIloadGLTextureForContentFromFile(String contentControllerPath,String texturePath);
    private native void JNIdeleteContent(String contentControllerId);
    private native void JNIdeleteAllContentOnController(String contentControllerPath,boolean deleteTexturesOnly);
    private native void JNIsetHighlightStateOnContentWithPath(String contentControllerPath,int highlightStateIndex);
    private native void JNIunHighlightAllContent();
    private native void JNIselectLowestControllerContainingHighlightedContent();
    private native void JNIregisterLabel(String controllerPath);
    private native void JNIunregisterLabel(String controllerPath);
    private native void JNIunregisterAllLabels();

    private native void JNIonSingleTap(float x, float y);
    private native void JNIonDoubleTap(float x, float y);

    private native void JNIdragOccurred(float deltaPixelX, float deltaPixelY);
    private native void JNItwoFingerDragOccurred(float deltaPixelX, float deltaPixelY);

    private native void JNItwistOccurred(float deltaRadians);
    private native void JNIpinchOccurred(float deltaScale);
}
