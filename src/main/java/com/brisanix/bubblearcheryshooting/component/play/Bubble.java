/*
 * Represents one target bubble: a textured quad sized and colored from BubbleData, and a JBox2D
 * circle sensor at the same spot. Positions are in pixels on screen and in pixels / 30 in the
 * physics world. The constructor therefore divides by 30, and update() multiplies back, copying
 * the body's position into position for draw(). Bubbles of TYPE_MOVING get a kinematic body that
 * stays still until startMoving() gives it the stored velocity.
 */
package com.brisanix.bubblearcheryshooting.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.BubbleData;
import com.brisanix.bubblearcheryshooting.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Bubble {
	private PointF position;
	private FloatBuffer floatBuffer;
	private ShortBuffer shortBuffer;
	private int textureID = 0;
	
	public int type;
	public float radius;
	public boolean isMoving = false;
	private float velocityX = 0f;
	private float velocityY = 0f;
	
	private Body body;

	public Bubble(GL2GameSurfaceRenderer renderer, World world, BubbleData bubbleData) {
		type = bubbleData.type;
		position = new PointF(bubbleData.x, bubbleData.y);
		radius = bubbleData.size;
		// Half-size of the drawn quad, at 32 pixels per 30 units of size. Size 30 gives 32, a
		// 64-pixel square; size 15 gives 16.
		float graphicSize = 32f * (bubbleData.size / 30f);
		// Maps each color to a slot in playScreenTextures; an unmatched color keeps slot 0.
		switch(bubbleData.colorType) {
		case BubbleData.COLOR_TYPE_RED:
			textureID = 9;
			break;
		case BubbleData.COLOR_TYPE_GREEN:
			textureID = 5;
			break;
		case BubbleData.COLOR_TYPE_BLUE:
			textureID = 4;
			break;
		case BubbleData.COLOR_TYPE_ORANGE:
			textureID = 6;
			break;
		case BubbleData.COLOR_TYPE_PINK:
			textureID = 7;
			break;
		case BubbleData.COLOR_TYPE_PURPLE:
			textureID = 8;
			break;
		case BubbleData.COLOR_TYPE_YELLOW:
			textureID = 10;
			break;
		}
		// Symmetric corners center the quad on position.
		floatBuffer = OpenGLUtils.createVertexBuffer(-graphicSize, -graphicSize, graphicSize, graphicSize);
		shortBuffer = OpenGLUtils.createDrawListBuffer();
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(position.x / 30f, position.y / 30f);
		// Other bubbles keep BodyDef's default type, which is static in JBox2D.
		if( bubbleData.type == BubbleData.TYPE_MOVING ) bodyDef.type = BodyType.KINEMATIC;
		
		body = world.createBody(bodyDef);
		CircleShape circleShape = new CircleShape();
		circleShape.m_radius = bubbleData.size / 30f;
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		// A sensor fixture detects overlaps without any physical response.
		fixtureDef.isSensor = true;
		body.createFixture(fixtureDef);
		body.setUserData(new B2BodyUserData(B2BodyUserData.BODY_TYPE_BUBBLE));
		
		if( type == BubbleData.TYPE_MOVING ) {
			// Dividing by 0.016666668 (1/60) multiplies speed by 60. A speed of 2 at angle 0 gives
			// velocityX = 120 pixels, which startMoving turns into 4 world units per second.
			velocityX = (float)Math.cos(bubbleData.moveAngle) * bubbleData.speed / 0.016666668f;
			velocityY = (float)Math.sin(bubbleData.moveAngle) * bubbleData.speed / 0.016666668f;
		}
	}
	
	/**
	 * Only type 1 bubbles get a nonzero velocity, because velocityX and velocityY stay 0 for the others.
	 */
	public void startMoving() {
		isMoving = true;
		body.setLinearVelocity(new Vec2(velocityX / 30f, velocityY / 30f));
	}
	
	public void destroy(World world) {
		// The null check makes repeat calls harmless, since destroyB2Body sets body to null.
		if(body != null ) {
			destroyB2Body(world);
		}
	}
	
	/**
	 * update() and getIsHittedByArrow() dereference body, so call them only before this.
	 */
	public void destroyB2Body(World world) {
		world.destroyBody(body);
		body = null;
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		floatBuffer.position(0);
		GLES20.glVertexAttribPointer(
				renderer.iPosition,
				3, 
				GLES20.GL_FLOAT, 
				false,
				5 * 4,
				floatBuffer);
		floatBuffer.position(3);
		GLES20.glVertexAttribPointer(
				renderer.iTexCoords,
				2, 
				GLES20.GL_FLOAT, 
				false,
				5 * 4,
				floatBuffer);
		Matrix.setIdentityM(renderer.fidentity, 0);
		Matrix.translateM(renderer.fidentity, 0, -position.x, -position.y, 1f);
		
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
		Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
		
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[textureID]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(
				GLES20.GL_TRIANGLES, 6,
				GLES20.GL_UNSIGNED_SHORT, shortBuffer);
		
	}
	
	public boolean getIsHittedByArrow() {
		return ((B2BodyUserData)body.getUserData()).isHittedByArrow;
	}
	
	public void update() {
		// Runs each frame to copy the physics position back in pixels. The position changes only
		// once startMoving() has given the body a velocity.
		Vec2 bodyPos = body.getPosition();
		position.x = bodyPos.x*30f;
		position.y = bodyPos.y*30f;
	}
	
	/**
	 * Returns the live field, not a copy, and update() overwrites it.
	 */
	public PointF getPosition() {
		return position;
	}
}
