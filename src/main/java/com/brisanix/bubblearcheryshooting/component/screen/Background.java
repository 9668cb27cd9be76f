/*
 * Draws one textured quad of a given size at a fixed position, using the renderer's shader handles
 * and scratch matrices. The constructor builds the vertex and index buffers once. draw binds those
 * buffers, builds the model-view-projection matrix into the renderer's shared arrays and issues
 * the draw call. destroy drops both buffers.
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

public class Background {
	public PointF position = new PointF();
	private float alpha = 1.0f;

	private int textureID;
	private  FloatBuffer floatBuffer;
	private  ShortBuffer shortBuffer;

	public Background(GL2GameSurfaceRenderer renderer, PointF position, PointF dimension, int textureID){
		this.textureID = textureID;
		this.position = position;

		// Passes 0, 0, then height, then width, in the same order InnockButton uses for
		// texRegion.top, left, bottom and right.
		floatBuffer = OpenGLUtils.createVertexBuffer(0, 0, dimension.y, dimension.x);
		shortBuffer = OpenGLUtils.createDrawListBuffer();
	}
	/**
	 * After this, draw would dereference null buffers, so draw must not be called again.
	 */
	public void destroy(){
		floatBuffer = null;
		shortBuffer = null;
	}
	public void draw(GL2GameSurfaceRenderer renderer){
		glUniform1f(renderer.iAlpha, alpha);

		floatBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GL_FLOAT, false, 20, floatBuffer);
		floatBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GL_FLOAT, false, 20, floatBuffer);

		Matrix.setIdentityM(renderer.fidentity, 0);
		Matrix.translateM(renderer.fidentity, 0, -position.x, -position.y,1.0f);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
		glUniformMatrix4fv(renderer.iVPMatrix, 1,false, renderer.fVPMatrix, 0);

		glBindTexture(GL_TEXTURE_2D, textureID);
		glUniform1i(renderer.iTexLoc, 0);
		glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, shortBuffer);
	}

}
