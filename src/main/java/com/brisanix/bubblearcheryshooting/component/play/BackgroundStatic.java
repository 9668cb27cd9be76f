/*
 * Draws the play-screen background as one textured quad from the first play-screen texture, offset
 * by the public x and y fields.
 */
package com.brisanix.bubblearcheryshooting.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BackgroundStatic {

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	public float x = 0, y = 0;
	
	public BackgroundStatic(GL2GameSurfaceRenderer renderer) {
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 512, 1024); //512 * 1024
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void destroy() {
		
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		// The stride of 20 covers five floats per vertex, and the position is set to 0 and then 3
		// so that each attribute starts at its own float within the shared buffer.
		vertexBuffer.position(0);
        // prepare the triangle coordinate data
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        
        Matrix.setIdentityM(renderer.fidentity, 0);
        
        // Unlike the arrow sprites, which translate by their negated position, x and y are applied
        // as given here.
        Matrix.translateM(renderer.fidentity, 0, x, y, 1.0f);
        
        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);
        
        // Blending is not switched on here, unlike the arrow-in-hand sprites.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[0]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        // Draw the square
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
}
