/*
 * Draws a horizontal strip from three textured quads: a left cap at pointF, a stretched middle
 * piece, and a right cap at the far end, so the strip can grow to any width above the 42 minimum.
 * Only the middle quad depends on width, which is why setWidth rebuilds just middleBuffer. pointF
 * is held by reference and is the same object as the container's position.
 */
package com.brisanix.bubblearcheryshooting.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ArrowInHandBack {
	
	private float alpha = 1.0f;
	/**
	 * Width never drops below 42, because both the constructor and setWidth ignore values of 42 or
	 * less.
	 */
	private float width = 42;
	public PointF pointF;
	
	private FloatBuffer capBuffer;
	private FloatBuffer middleBuffer;
	private ShortBuffer shortBuffer;
	
	public ArrowInHandBack(GL2GameSurfaceRenderer renderer, PointF pointF, float width) {
		this.pointF = pointF;
		if (width > 42) {
			this.width = width;
		}
		createMiddleVertices();
		
		capBuffer = OpenGLUtils.createVertexBuffer(0, 0, 32, 8);
		shortBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	private void createMiddleVertices() {
		// The middle spans width − 16 so that, drawn 8 units in from pointF, it ends where the
		// right cap starts; for width 72 it covers x + 8 to x + 64.
		middleBuffer = OpenGLUtils.createVertexBuffer(0, 0, 32, width - 16);
	}
	
	public void destroy() {
		Log.d("ArrowInHandBack", "Destroid");
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		
		//Draw middle
		{
			GLES20.glEnable(GLES20.GL_BLEND);
			
			middleBuffer.position(0);
	        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, middleBuffer);

	        middleBuffer.position(3);
	        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, middleBuffer);
	        
	        // The alpha uniform is set once here and stays in effect for both caps.
	        GLES20.glUniform1f(renderer.iAlpha, alpha);
	        
	        Matrix.setIdentityM(renderer.fidentity, 0);
	        Matrix.translateM(renderer.fidentity, 0, -(pointF.x + 8), -pointF.y, 1.0f);
	        
	        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
	        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
	        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);
	        
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[16]);
	        GLES20.glUniform1i(renderer.iTexLoc, 0);
	        
	        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
		}
				
		//Draw cap left
		{
			// The cap attribute pointers set here are reused by the right cap, which draws without
			// setting them again, so this block must run before it.
			capBuffer.position(0);
	        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, capBuffer);

	        capBuffer.position(3);
	        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, capBuffer);
	        
	        Matrix.setIdentityM(renderer.fidentity, 0);
	        Matrix.translateM(renderer.fidentity, 0, -pointF.x, -pointF.y, 1.0f);
	        
	        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
	        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
	        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);
	        
	        GLES20.glEnable(GLES20.GL_BLEND);
	        
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[15]);
	        GLES20.glUniform1i(renderer.iTexLoc, 0);
	        
	        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
		}
		
		//Draw cap right
		{
	        Matrix.setIdentityM(renderer.fidentity, 0);
	        // Placing the right cap at width − 8 matches the 8-unit inset the middle piece starts
	        // from at the left.
	        Matrix.translateM(renderer.fidentity, 0, -(pointF.x + width - 8), -pointF.y, 1.0f);
	        
	        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
	        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
	        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);
	        
	        GLES20.glEnable(GLES20.GL_BLEND);
	        
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[17]);
	        GLES20.glUniform1i(renderer.iTexLoc, 0);
	        
	        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
		        
	        // Blending was enabled in each block but is disabled only once, after the last cap.
	        GLES20.glDisable(GLES20.GL_BLEND);
		}
	}

	public void setPosition(PointF pointF) {
		this.pointF = pointF;
	}
	
	public void setWidth(float width) {
		// Values of 42 or less leave both the width and the existing middle buffer unchanged.
		if (width > 42) {
			this.width = width;
			createMiddleVertices();
		}
	}
}
