/*
 * Holds an undrawn rectangle from position to position plus dimention. onTouchEvent latches a hit
 * inside its strict bounds, and update clears it.
 */
package com.brisanix.bubblearcheryshooting.component.screen;

import android.graphics.PointF;

public class InvisibleButton {

	private PointF position, dimention;
	private boolean isTouched = false;

	public InvisibleButton(PointF position, PointF dimention){
		this.position = position;
		this.dimention = dimention;
	}

	public boolean getIsTouched(){return isTouched;}

	public void onTouchEvent(PointF touchPost){
		if (touchPost.x > position.x && touchPost.x < position.x + dimention.x && touchPost.y > position.y && touchPost.y < position.y + dimention.y){
			isTouched = true;
		}
	}

	public void update(){
		isTouched=false;
	}
}
