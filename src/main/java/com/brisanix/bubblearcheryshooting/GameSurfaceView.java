package com.brisanix.bubblearcheryshooting;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GameSurfaceView extends GLSurfaceView{
	private GL2GameSurfaceRenderer renderer; //our GameRenderer
	/**	GameSurfaceView constructor just calls init to initialize system with Context
	 * 
	 * @param context Context which should be Activity
	 */
	public GameSurfaceView(Context context, AttributeSet sAttributeSet) {
		super(context, sAttributeSet);
		init(context);
	}
	public GameSurfaceView(Context context, AttributeSet sAttributeSet, int defaultAttributes) {
		super(context, sAttributeSet);
		init(context);
	}
	public GameSurfaceView(Context context) {
		super(context);
		init(context);
	}
	/**
	 * init checks if OpenGL ES2.0 is supported by device, if not
	 * it will finish activity
	 * @param context Context which should be Activity
	 */
	private void init(Context context) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
	    //supporting detection
	    if (configurationInfo.reqGlEsVersion >= 0x20000) {
	    	//request an OpenGL ES 2.0 context
	    	setEGLContextClientVersion(2);
	    	//Setting our custom renderer ;GamerRender
	    	renderer = new GL2GameSurfaceRenderer(context);
	    	//we tells that we want continiouly
	    	//rendering our scene, OpenGl will call it during onDrawFrame
	    	setRenderer(renderer);
	    } else {
	    	// OpenGL ES 2.0 is not supported on this device. Exit.
	        ((Activity) context).finish();
	    }
	}
	
	/**
	 * Null when the device lacks ES 2.0 and the activity was finished instead.
	 */
	public GL2GameSurfaceRenderer getRenderer() {
		return renderer;
	}
	
	/**
	 * Only forwards to the renderer. GLSurfaceView's own onPause is not called here.
	 */
	@Override
	public void onPause() {  
         renderer.onSurfacePaused();
         
     }     
     @Override
     public void onResume() {      
    		 renderer.onSurfaceResumed();
     }   
     
     /**
 	 * onTouchEvent binds event of touching
 	 *  on surfaceView to renderer to just notify it, since renderer is not view it
 	 *  does not receive android touch event
 	 */
     @Override
     public boolean onTouchEvent(MotionEvent e) {
    	 renderer.onTouchEvent(e);
         // Returning true keeps the move and up events of the gesture coming to this view.
         return true;      
     }
     
    
}
