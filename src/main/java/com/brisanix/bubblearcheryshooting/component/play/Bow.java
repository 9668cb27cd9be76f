/*
 * Draws an aimable bow, made of a wooden sprite and a two-piece string, and turns touch input into
 * an aim angle and a pull force. onTouchEvent only records the latest point and raises a flag.
 * update() handles one flag per call, and on a press or drag it runs calculateBowAngleAndForce,
 * then calculateThreadPoints, then createThreadVertexAndAngle, in that order, because each step
 * reads what the previous one wrote. draw() renders from the cached angle, string points and
 * vertex buffer. isReleased marks a finished pull and stays set until reset().
 */
package com.brisanix.bubblearcheryshooting.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.BowData;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.BowStructure;
import com.brisanix.bubblearcheryshooting.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Bow {
	private BowStructure structure;
	private PointF position;
	private FloatBuffer woodVertexBuffer;	
	/**
	 * Aim in radians. It starts at 0, and calculateBowAngleAndForce keeps it in [0°, 40°] or
	 * [270°, 360°], or at exactly 180°.
	 */
	public float angleRadian = 0f;
	private float angleDegree = 0f;
	
	private FloatBuffer threadVertexBuffer;
	/**
	 * String points relative to position, already rotated by angleRadian. The center is the
	 * nocking point, pulled back by force.
	 */
	private PointF threadCenterPoint = new PointF();
	private PointF threadTopPoint = new PointF();
	private PointF threadBottomPoint = new PointF();
	/**
	 * Degrees from the string center toward the top and bottom tips, used by draw() to turn each
	 * string quad.
	 */
	private float upperThreadAngle = 0f;
	private float lowerThreadAngle = 0f;
	
	private ShortBuffer shortBuffer;
	
	/**
	 * Pull strength in [0, 45]; it is also how far the string center is drawn back.
	 */
	public float force = 0f;
	public boolean stretchable = false;
	public boolean isReleased = false;
	/**
	 * Last point passed to onTouchEvent, held by reference and read later in update().
	 */
	private PointF touchPosition;
	
	/**
	 * Pending touch flags, set by onTouchEvent and cleared by update().
	 */
	private boolean isActionDown = false;
	private boolean isActionUp = false;
	private boolean isActionMove = false;
	
	public Bow(GL2GameSurfaceRenderer renderer, BowData bowData, BowStructure structure) {
		position = new PointF(bowData.x, bowData.y);
		this.structure = structure;
		
		woodVertexBuffer = OpenGLUtils.createVertexBuffer(
				structure.graphicTopLeft.y, 
				structure.graphicTopLeft.x, 
				structure.graphicTopLeft.y + 128f, 
				structure.graphicTopLeft.x + 64f);
		
		// With angle and force both 0, this builds the string at rest before the first draw.
		calculateThreadPoints();
		createThreadVertexAndAngle();
		
		// Index list for the 6 indices of one quad, shared by the wood and both string pieces.
		shortBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void destroy() {
		
	}
	
	private void calculateBowAngleAndForce(PointF touchPosition) {
		// atan2 returns (-π, π], so adding π maps the result to (0, 2π]. A touch with dx = -10 and
		// dy = 0 gives π + π = 2π, which is kept. A result of 200° snaps to 270°, and 100° snaps
		// to 40°.
		float tmp = (float)Math.atan2((touchPosition.y - position.y), (touchPosition.x - position.x)); 
		tmp = tmp + (float)Math.PI;
		// clamp the aim to the allowed range
		if( tmp > 40*Math.PI/180f && tmp < Math.PI) {
			this.angleRadian = 40*(float)Math.PI/180f;
		} else if(tmp < (3*Math.PI/2) && tmp > Math.PI) {
			this.angleRadian = (float)(3*Math.PI/2);
		} else {
			this.angleRadian = tmp;
		}
		angleDegree = angleRadian*180f/(float)Math.PI;
		float maxForce = 45;
		// Force is the touch distance plus bowUpperTip.x, clamped to [0, 45]. A distance of 30
		// with a tip x of 5 gives 35; a distance of 60 gives 45.
		float tmpForce = (float)Math.sqrt(Math.pow(touchPosition.x - position.x, 2) + Math.pow(touchPosition.y - position.y, 2)) + structure.bowUpperTip.x;
		if(tmpForce > maxForce) {
			tmpForce = maxForce;
		} else if (tmpForce < 0) {
			tmpForce = 0;
		}
		force = tmpForce;
	}
	
	private void calculateThreadPoints() {
		// A 2D rotation of each tip by angleRadian: x' = x·cos − y·sin and y' = y·cos + x·sin.
		threadTopPoint.x = (float)Math.cos(angleRadian)*structure.bowUpperTip.x - (float)Math.sin(angleRadian)*structure.bowUpperTip.y;
		threadTopPoint.y = (float)Math.cos(angleRadian)*structure.bowUpperTip.y + (float)Math.sin(angleRadian)*structure.bowUpperTip.x;
		threadBottomPoint.x = (float)Math.cos(angleRadian)*structure.bowLowerTip.x - (float)Math.sin(angleRadian)*structure.bowLowerTip.y;
		threadBottomPoint.y = (float)Math.cos(angleRadian)*structure.bowLowerTip.y + (float)Math.sin(angleRadian)*structure.bowLowerTip.x;
		// The center is (bowUpperTip.x − force, 0) after rotation, so a larger force moves it back
		// along the bow's own axis.
		threadCenterPoint.x = (float)Math.cos(angleRadian)*(-force + structure.bowUpperTip.x) - (float)Math.sin(angleRadian)*0;
		threadCenterPoint.y = (float)Math.cos(angleRadian)*0 + (float)Math.sin(angleRadian)*(-force + structure.bowUpperTip.x);
	}
	
	private void createThreadVertexAndAngle() {
		// Builds a quad 2 units wide whose length is the distance from the center to the top tip.
		// The lower piece reuses this buffer, so it is drawn with this same length.
		threadVertexBuffer = OpenGLUtils.createVertexBuffer(
				-1f, 0f, 1f, (float)Math.sqrt(Math.pow(threadTopPoint.x - threadCenterPoint.x, 2) + Math.pow(threadTopPoint.y - threadCenterPoint.y, 2)));
		upperThreadAngle = (float)(Math.atan2(threadTopPoint.y - threadCenterPoint.y, threadTopPoint.x - threadCenterPoint.x)*180d/Math.PI);
		lowerThreadAngle = (float)(Math.atan2(threadBottomPoint.y - threadCenterPoint.y, threadBottomPoint.x - threadCenterPoint.x)*180d/Math.PI);
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		// Each vertex holds 3 position floats followed by 2 texture floats. The stride is
		// therefore 20 bytes, and moving to index 3 points the texture attribute at the first UV
		// pair.
		woodVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(
				renderer.iPosition,
				3, 
				GLES20.GL_FLOAT, 
				false,
				5 * 4,
				woodVertexBuffer);
		woodVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(
				renderer.iTexCoords,
				2, 
				GLES20.GL_FLOAT, 
				false,
				5 * 4,
				woodVertexBuffer);
		// renderer.fidentity and fVPMatrix are shared scratch matrices, rebuilt for every piece.
		// The final matrix is projection × view × model.
		Matrix.setIdentityM(renderer.fidentity, 0);
		Matrix.translateM(renderer.fidentity, 0, -position.x, -position.y, 1f);
		Matrix.rotateM(renderer.fidentity, 0, angleDegree, 0f, 0f, 1);
		
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
		
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);
		// Texture slot 2 holds the wood and slot 3 the string; the sampler reads texture unit 0.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[2]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(
				GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, shortBuffer);
		
		// Pass 0 draws the upper string piece and pass 1 the lower one. Both are anchored at the
		// string center and turned toward their tip.
		for(int i=0; i<2; i++) {
			threadVertexBuffer.position(0);
			GLES20.glVertexAttribPointer(
					renderer.iPosition,
					3, 
					GLES20.GL_FLOAT, 
					false,
					5 * 4,
					threadVertexBuffer);
			threadVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(
					renderer.iTexCoords,
					2, 
					GLES20.GL_FLOAT, 
					false,
					5 * 4,
					threadVertexBuffer);
			
			Matrix.setIdentityM(renderer.fidentity, 0);
			Matrix.translateM(renderer.fidentity, 0, -(position.x + threadCenterPoint.x), -(position.y + threadCenterPoint.y), 1f);
			if(i==0) {
				Matrix.rotateM(renderer.fidentity, 0, upperThreadAngle, 0f, 0f, 1);
			} else {
				Matrix.rotateM(renderer.fidentity, 0, lowerThreadAngle, 0f, 0f, 1);
			}
			
			Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
			Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
			
			GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[3]);
			GLES20.glUniform1i(renderer.iTexLoc, 0);

			GLES20.glDrawElements(
					GLES20.GL_TRIANGLES, 6,
					GLES20.GL_UNSIGNED_SHORT, shortBuffer);
		}
	}

	/**
	 * Returns a new point on each call, so callers may keep it. It gives the nocking point in
	 * world coordinates.
	 */
	public PointF getThreadCenterOnWorld() {
		return new PointF(position.x + threadCenterPoint.x, position.y + threadCenterPoint.y);
	}
	
	/**
	 * Only stores state, so all geometry work happens in update(). Actions other than down, up and
	 * move change only touchPosition.
	 */
	public void onTouchEvent(int motionEventAction, PointF pointF) {
		touchPosition = pointF;
		if(motionEventAction == MotionEvent.ACTION_DOWN) {
			isActionDown = true;
		} else if(motionEventAction == MotionEvent.ACTION_UP) {
			isActionUp = true;
		} else if(motionEventAction == MotionEvent.ACTION_MOVE) {
			isActionMove = true;
		}
	}
	
	/**
	 * Clears a finished shot and rebuilds the string at rest, keeping the last aim angle.
	 */
	public void reset() {
		isReleased = false;
		force = 0;
		calculateThreadPoints();
		createThreadVertexAndAngle();
	}
	
	public void update() {
		// Handles one flag per call, with down before up and up before move. Any other raised flag
		// waits for the next update().
		if(isActionDown) {
			isActionDown = false;
			float distanceFromBow = (float)Math.sqrt(Math.pow(touchPosition.x - position.x, 2) + Math.pow(touchPosition.y - position.y, 2));
			// A press starts a pull only within 120 units of the bow's position.
			if(distanceFromBow < 40*3) {
				stretchable = true;
				calculateBowAngleAndForce(touchPosition);
				calculateThreadPoints();
				createThreadVertexAndAngle();
			}
		} else if(isActionUp) {
			isActionUp = false;
			// isReleased is set only for a pull that began with a press close enough to the bow.
			if( stretchable ) {
				stretchable = false;
				isReleased = true;
			}
		} else if(isActionMove) {
			isActionMove = false;
			if( stretchable ) {
				calculateBowAngleAndForce(touchPosition);
				calculateThreadPoints();
				createThreadVertexAndAngle();
			}
		}
	}
}
