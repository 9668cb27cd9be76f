/*
 * Draws one level-selection thumbnail: a frame whose texture shows the locked or unlocked state.
 * For unlocked levels it also draws a level-number image and a row of three stars, filled up to
 * levelData.starCount. Every quad is placed at position offset by the static
 * ActivitySelectionScreen.thumbHolderPos, so moving that shared point moves all thumbs together.
 * The renderer's fidentity and fVPMatrix arrays are rebuilt before each of the up to five draw
 * calls. Touch handling latches isTouched until update clears it.
 */
package com.brisanix.bubblearcheryshooting.component.screen;

import static android.opengl.GLES20.*;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.LevelData;
import com.brisanix.bubblearcheryshooting.OpenGLUtils;
import com.brisanix.bubblearcheryshooting.utils.screen.ActivitySelectionScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class LevelThumb {
	private boolean isTouched = false;
	private PointF position;
	private FloatBuffer levelBuffer, numberBuffer, starBuffer;
	private ShortBuffer shortBuffer;

	private LevelData levelData;

	/**
	 * The hit box is 100 by 100, independent of the 128-unit arguments used to build levelBuffer.
	 */
	private PointF dimention = new PointF(100, 100);
	private int levelNo;
	private float alpha = 1.0f;

	public LevelThumb(GL2GameSurfaceRenderer renderer, PointF position, LevelData levelData, int levelNo){
		this.position = position;
		this.levelData = levelData;
		this.levelNo = levelNo;
		levelBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 128);
		numberBuffer = OpenGLUtils.createVertexBuffer(0, 0, 64, 128);
		starBuffer = OpenGLUtils.createVertexBuffer(0, 0, 32, 32);
		shortBuffer = OpenGLUtils.createDrawListBuffer();
	}
	public void draw(GL2GameSurfaceRenderer renderer){
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		GLES20.glEnable(GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// A new point is built on each draw to hold the on-screen anchor. For example, holder (0,
		// 200) and position (120, 40) give (120, 240).
		PointF actPos = new PointF(ActivitySelectionScreen.thumbHolderPos.x + position.x, ActivitySelectionScreen.thumbHolderPos.y + position.y);
		levelBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GL_FLOAT, false, 20, levelBuffer);
		levelBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GL_FLOAT, false, 20, levelBuffer);

		Matrix.setIdentityM(renderer.fidentity, 0);
		Matrix.translateM(renderer.fidentity, 0, -actPos.x, -actPos.y,1.0f);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
		glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);

		// Locked levels use levelScreenTextures[2] and unlocked ones use [1]. For a locked thumb
		// this frame is the only quad drawn.
		if (levelData.isLocked)
			glBindTexture(GL_TEXTURE_2D, renderer.textureSource.levelScreenTextures[2]);
		else
			glBindTexture(GL_TEXTURE_2D, renderer.textureSource.levelScreenTextures[1]);
		glUniform1i(renderer.iTexLoc, 0);
		glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, shortBuffer);

		if (!levelData.isLocked){
			numberBuffer.position(0);
			GLES20.glVertexAttribPointer(renderer.iPosition, 3, GL_FLOAT, false, 20, numberBuffer);
			numberBuffer.position(3);
			GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GL_FLOAT, false, 20, numberBuffer);

			Matrix.setIdentityM(renderer.fidentity, 0);
			// Offsets the number quad by 16 on each axis relative to the frame, using actPos.x
			// minus 16 and actPos.y plus 16, negated like every other translation here.
			Matrix.translateM(renderer.fidentity, 0, -(actPos.x-16), -(actPos.y+16),1.0f);
			Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
			Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
			glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);

			// levelNo indexes levelNumTextures directly, so it must be a valid index into that
			// array.
			glBindTexture(GL_TEXTURE_2D, renderer.textureSource.levelNumTextures[levelNo]);
			glUniform1i(renderer.iTexLoc, 0);
			glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, shortBuffer);
		}
		if (!levelData.isLocked){
			for (int i = 0; i < 3; i++) {
				starBuffer.position(0);
				GLES20.glVertexAttribPointer(renderer.iPosition, 3, GL_FLOAT, false, 20, starBuffer);
				starBuffer.position(3);
				GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GL_FLOAT, false, 20, starBuffer);

				Matrix.setIdentityM(renderer.fidentity, 0);
				// Stars sit at x offsets 3, 33 and 63 (3 + i * 30) and at y offset 86, except the
				// middle star, which sits at 96.
				float y = actPos.y + 86;
				if (i == 1) y = actPos.y + 96;
				Matrix.translateM(renderer.fidentity, 0, -(actPos.x + 3 + i * 30), -y, 1.0f);
				Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
				Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
				glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);

				// Stars with an index below starCount use levelScreenTextures[4] and the rest use
				// [3]. A starCount of 2 gives two of [4] then one of [3], and 0 or less gives
				// three of [3].
				if (i < levelData.starCount)
					glBindTexture(GL_TEXTURE_2D, renderer.textureSource.levelScreenTextures[4]);
				else
					glBindTexture(GL_TEXTURE_2D, renderer.textureSource.levelScreenTextures[3]);
				glUniform1i(renderer.iTexLoc, 0);
				glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, shortBuffer);
			}
		}
		GLES20.glDisable(GL_BLEND);
	}

	public boolean getIsLocked(){return levelData.isLocked;}

	public boolean getIsTouched(){return isTouched;}

	public PointF getPosition(){ return position;}

	/**
	 * Compares pos against position alone, without the thumbHolderPos offset that draw adds, using
	 * strict bounds.
	 */
	public void onTouchEvent(PointF pos){
		if (pos.x>position.x && pos.x<position.x+dimention.x && pos.y>position.y && pos.y<position.y+dimention.y){
			isTouched = true;
		}
	}

	public void update(){
		isTouched = false;
	}

	public void destroy(){}
}
