/*
 * Draws a two-state toggle quad whose texture follows isOn, and flips that state on each touch
 * inside its hit box. isStateChanged marks a flip until update clears it, so callers poll
 * getIsStateChanged and getIsOn between touches and update.
 */
package com.brisanix.bubblearcheryshooting.component.screen;

import static android.opengl.GLES20.*;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OnOffButton {
	private int onTextureID, offTextureID;
	private boolean isStateChanged = false;
	private boolean isOn = true;
	private PointF dimension;
	private FloatBuffer floatBuffer;
	private ShortBuffer shortBuffer;

	private PointF position;

	public OnOffButton(GL2GameSurfaceRenderer renderer, int sizeType, PointF position, boolean isON, int onTextureID, int offTextureID){
		this.position = position;
		this.isOn = isON;
		this.onTextureID = onTextureID;
		this.offTextureID = offTextureID;
		// Only sizeType 1 and 2 are handled. Type 1 builds a 64-unit quad with a 58 by 66 hit box,
		// and type 2 a 128-unit quad with a 76 by 76 hit box. Any other value leaves floatBuffer
		// and dimension null, and draw or onTouchEvent would then throw.
		switch (sizeType){
			case 1:
				floatBuffer = OpenGLUtils.createVertexBuffer(0, 0, 64, 64);
				 dimension = new PointF(58, 66);
				break;
			case 2:
				floatBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 128);
				dimension = new PointF(76, 76);
				break;
		}
		shortBuffer = OpenGLUtils.createDrawListBuffer();
	}
	public void destroy(){}
	public void draw(GL2GameSurfaceRenderer renderer){
		floatBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GL_FLOAT, false, 20, floatBuffer);
		floatBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GL_FLOAT, false, 20, floatBuffer);

		Matrix.setIdentityM(renderer.fidentity, 0);
		Matrix.translateM(renderer.fidentity, 0, -position.x, -position.y,1.0f);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
		glUniformMatrix4fv(renderer.iVPMatrix, 1,false, renderer.fVPMatrix, 0);
		// Sets no alpha uniform, so the value left by the previous draw applies.
		GLES20.glEnable(GL_BLEND);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		if (isOn) glBindTexture(GL_TEXTURE_2D, onTextureID);
		else glBindTexture(GL_TEXTURE_2D, offTextureID);
		glUniform1i(renderer.iTexLoc, 0);
		glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, shortBuffer);
	}

	public boolean getIsOn(){
		return isOn;
	}

	public boolean getIsStateChanged(){return  isStateChanged;}

	/**
	 * Any event passed in counts, with no action check. Two calls inside the box before update
	 * therefore flip isOn back while isStateChanged stays true.
	 */
	public void onTouchEvent(PointF touchPost){
		if (touchPost.x>position.x && touchPost.x<position.x+dimension.x && touchPost.y>position.y && touchPost.y<position.y+dimension.y){
			isOn=!isOn;
			isStateChanged =true;
		}
	}

	public void update(){
		isStateChanged =false;
	}
}
