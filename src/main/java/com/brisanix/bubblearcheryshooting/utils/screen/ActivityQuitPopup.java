/*
 * Shows a quit-confirmation overlay: a full-screen layer and a 512x256 panel, with two invisible
 * 70x70 hit areas over the panel for yes and no. Touches are checked only on ACTION_UP. update
 * turns a registered hit into isYesButtonClicked or isNoButtonClicked for that frame. The caller
 * reads those flags after update, and the next update clears them.
 */
package com.brisanix.bubblearcheryshooting.utils.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.component.screen.Background;
import com.brisanix.bubblearcheryshooting.component.screen.InvisibleButton;

public class ActivityQuitPopup {
	private Background trBackground;
	private Background background;
	private InvisibleButton btnYes;
	private InvisibleButton btnNo;
	public boolean isYesButtonClicked = false;
	public boolean isNoButtonClicked = false;
	
	private GL2GameSurfaceRenderer renderer;
	
	public boolean enabled = false;
	
	public ActivityQuitPopup(GL2GameSurfaceRenderer glRenderer){
		this.renderer = glRenderer;
		
		trBackground = new Background(renderer, new PointF(0, 0), new PointF(1024, 512), renderer.textureSource.commonTextures[7]) ;
		background = new Background(renderer, new PointF(144, 124), new PointF(512, 256), renderer.textureSource.quitPopupTextures[0]);
		
		// Hit areas are not drawn; they sit over the panel art, which starts at 144,124.
		btnYes = new InvisibleButton(new PointF(178, 277), new PointF(70, 70));
		btnNo = new InvisibleButton(new PointF(557, 277), new PointF(70, 70));
		
		// Once either button is hit, enabled goes false and nothing here sets it true again, so
		// each instance accepts one answer.
		enabled = true;
	}
	
	public void destroy(){
		trBackground.destroy();
		background.destroy();
	}
	
	public void draw(GL2GameSurfaceRenderer glRenderer){
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(glRenderer.iAlpha, 1);
		
		trBackground.draw(glRenderer);
		background.draw(glRenderer);

		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public void onTouchEvent(MotionEvent event){
		if(enabled){
			if(event.getAction() == MotionEvent.ACTION_UP){
				PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
				btnYes.onTouchEvent(touchPos);//check for quit application
				btnNo.onTouchEvent(touchPos);//check for continue back state
			}
		}
		
		
	}
	
	public void update(){
		// Clearing first makes each flag true only on the update that saw the touch.
		isYesButtonClicked = false;
		isNoButtonClicked = false;
		
		if(btnYes.getIsTouched()){
			isYesButtonClicked = true;
			enabled = false;
			btnYes.update();
			
		}
		
		if(btnNo.getIsTouched()){
			isNoButtonClicked = true;
			enabled = false;
			btnNo.update();
		}
	}
}
