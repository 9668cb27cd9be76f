/*
 * Draws one level-number image at a fixed position, using the same 64-by-128 quad arguments as the
 * number on LevelThumb. The constructor builds the buffers once, and draw rebuilds the renderer's
 * shared matrices before its single draw call. destroy does nothing.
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

public class PopupLevelNum {
	private PointF position;
	private int levelNo;
	private FloatBuffer floatBuffer;
	private ShortBuffer shortBuffer;

	public PopupLevelNum(GL2GameSurfaceRenderer renderer, PointF position, int levelNo) {
		this.position = position;
		this.levelNo = levelNo;
		floatBuffer = OpenGLUtils.createVertexBuffer(0, 0, 64, 128);
		shortBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void destroy() {
	}

	/**
	 * Sets no blend state, alpha uniform or active texture unit, so whatever the previous draw
	 * left in effect applies.
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {
		floatBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GL_FLOAT, false, 20, floatBuffer);
		floatBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GL_FLOAT, false, 20, floatBuffer);

		Matrix.setIdentityM(renderer.fidentity, 0);
		Matrix.translateM(renderer.fidentity, 0, -position.x, -position.y, 1.0f);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
		glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);

		// levelNo must be a valid index into levelNumTextures.
		glBindTexture(GL_TEXTURE_2D, renderer.textureSource.levelNumTextures[levelNo]);
		glUniform1i(renderer.iTexLoc, 0);
		glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, shortBuffer);
	}
}
