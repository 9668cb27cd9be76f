/*
 * Draws one 64-unit star quad at a fixed position, in one of two textures chosen by the isOn flag
 * given at construction; nothing changes the flag afterwards. The constructor builds the buffers,
 * and draw rebuilds the renderer's shared matrices and issues one draw call. destroy does nothing.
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

public class PopupStar {
	private PointF position;
	private boolean isOn=false;
	private FloatBuffer floatBuffer;
	private ShortBuffer shortBuffer;

	public PopupStar(GL2GameSurfaceRenderer renderer, PointF position, boolean isOn) {
		this.position = position;
		this.isOn = isOn;
		floatBuffer = OpenGLUtils.createVertexBuffer(0, 0, 64, 64);
		shortBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void destroy() {
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		// The vertex stride is 20 bytes: 3 position floats, then texture coordinates read from
		// float offset 3.
		floatBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GL_FLOAT, false, 20, floatBuffer);
		floatBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GL_FLOAT, false, 20, floatBuffer);

		Matrix.setIdentityM(renderer.fidentity, 0);
		Matrix.translateM(renderer.fidentity, 0, -position.x, -position.y, 1.0f);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
		glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);

		// isOn true binds levelTransitionPopupTextures[3] and false binds [4]. Blend state and
		// alpha are left as the previous draw set them.
		if (isOn)
			glBindTexture(GL_TEXTURE_2D, renderer.textureSource.levelTransitionPopupTextures[3]);
		else
			glBindTexture(GL_TEXTURE_2D, renderer.textureSource.levelTransitionPopupTextures[4]);
		glUniform1i(renderer.iTexLoc, 0);
		glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, shortBuffer);
	}
}
