/*
 * Draws one 32 × 32 arrow icon centred on pointF, using its own texture and alpha blending. pointF
 * is kept by reference, so a caller that changes its x or y moves the icon on the next draw
 * without calling setPosition.
 */
package com.brisanix.bubblearcheryshooting.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ArrowInHand {

	public PointF pointF;
	private float alpha = 1.0f;
	
	private FloatBuffer floatBuffer;
	private ShortBuffer shortBuffer;
	
	public ArrowInHand(GL2GameSurfaceRenderer renderer, PointF pointF) {
		this.pointF = pointF;
		
		floatBuffer = OpenGLUtils.createVertexBuffer(-16, -16, 16, 16);
		
		shortBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		floatBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, floatBuffer);

        floatBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, floatBuffer);
        
        // Setting the uniform here keeps a value left by the previously drawn sprite from applying
        // to this icon.
        GLES20.glUniform1f(renderer.iAlpha, alpha);
        
        Matrix.setIdentityM(renderer.fidentity, 0);
        Matrix.translateM(renderer.fidentity, 0, -pointF.x, -pointF.y, 1.0f);
        
        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);
        
        // Blending is switched on just for this draw and off again after it, so later sprites
        // render without it.
        GLES20.glEnable(GLES20.GL_BLEND);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[14]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
	        
        GLES20.glDisable(GLES20.GL_BLEND);
	}

	public void destroy() {
		
	}

	/**
	 * Replaces the tracked point rather than copying into it, so later changes to the old point no
	 * longer move the icon.
	 */
	public void setPosition(PointF pointF) {
		this.pointF = pointF;
	}
}
