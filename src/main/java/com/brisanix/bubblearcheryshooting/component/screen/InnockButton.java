/*
 * Draws a textured, alpha-blended quad at (x, y) and reports taps that end inside a touch
 * rectangle placed relative to that point. A hit latches in isTouched: onTouchEvent sets it,
 * getIsTouched reads it and update clears it. Callers therefore read the flag between the touch
 * events and the next update call.
 */
package com.brisanix.bubblearcheryshooting.component.screen;

import static android.opengl.GLES20.*;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class InnockButton {
	public float x=0.0f, y=0.0f;
	private boolean isTouched = false;
	private float alpha = 1.0f;

	private FloatBuffer floatBuffer;
	private ShortBuffer drawListBuffer;

	private RectF touchRect;
	private int texture;

	public InnockButton(GL2GameSurfaceRenderer renderer, float x, float y, int texture, RectF touchRect, RectF texRegion){
		this.x = x;
		this.y = y;
		this.touchRect = touchRect;
		this.texture = texture;
		floatBuffer = OpenGLUtils.createVertexBuffer(texRegion.top, texRegion.left, texRegion.bottom, texRegion.right);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		init(renderer);
	}
	public void init(GL2GameSurfaceRenderer renderer){}
	public void draw(GL2GameSurfaceRenderer renderer){
		// Blending is switched on only for this quad and switched off again after the draw call.
		GLES20.glEnable(GL_BLEND);
		//Set position
		floatBuffer.position(0);
		// Each vertex is 5 floats (20 bytes): 3 position floats, then 2 texture coordinates, so
		// the same buffer is read at float offsets 0 and 3.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, floatBuffer);
		//Set texture coordinates
		floatBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, floatBuffer);
		//Set transparency, translation
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		Matrix.setIdentityM(renderer.fidentity, 0);
		Matrix.translateM(renderer.fidentity, 0, -x, -y,1.0f);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
		glUniformMatrix4fv(renderer.iVPMatrix, 1,false, renderer.fVPMatrix, 0);

		glBindTexture(GL_TEXTURE_2D, texture);
		glUniform1i(renderer.iTexLoc, 0);
		glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, drawListBuffer);
		GLES20.glDisable(GL_BLEND);
	}

	public Bundle getDataBundle(){
		return new Bundle();
	}

	public boolean getIsTouched(){
		return isTouched;
	}

	/**
	 * Only ACTION_UP counts, and the bounds are strict and offset by x and y. With x = 100 and
	 * touchRect left 0, right 64, a release at 100 or 164 misses and one at 101 hits.
	 */
	public void onTouchEvent(int type, PointF pos){
		if (type==MotionEvent.ACTION_UP){
			if (pos.x>x+touchRect.left && pos.x<x+touchRect.right && pos.y>y+touchRect.top && pos.y<y+touchRect.bottom){
				isTouched = true;
			}
		}
	}

	public void setAlpha(float alpha){this.alpha = alpha;}

	public void update(){
		isTouched=false;
	}

}
