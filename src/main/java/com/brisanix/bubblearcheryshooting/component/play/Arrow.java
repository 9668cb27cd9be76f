/*
 * Represents one arrow as a textured quad whose position and rotation come from one of two
 * sources. While it is being aimed, updateWithBow places it along the bow angle. After shoot has
 * created a JBox2D body, updateWithBox2D copies that body's position and travel direction back
 * into it. Pixel coordinates live in position and are divided by 30 for the physics world and
 * multiplied by 30 on the way back. updateWithBox2D reads body, so shoot must run first, and draw
 * renders whatever the last update left.
 */
package com.brisanix.bubblearcheryshooting.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.ArrowStructure;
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

public class Arrow {
	private Body body;

	public int status = 0;
	private PointF position = new PointF(10.0f, 10.0f);
	
	private FloatBuffer floatBuffer;
	private ShortBuffer shortBuffer;
	
	private float alpha = 1.0f;
	private float angleDegree = 0.0f;
	
	public boolean fadedOut = false;
	
	private ArrowStructure arrowStructure;
	
	public Arrow(GL2GameSurfaceRenderer renderer, ArrowStructure arrowStructure) {
		this.arrowStructure = arrowStructure;
		floatBuffer = OpenGLUtils.createVertexBuffer(arrowStructure.graphicTopLeft.y, arrowStructure.graphicTopLeft.x, 
				16.0f + arrowStructure.graphicTopLeft.y, 128.0f + arrowStructure.graphicTopLeft.x);
		shortBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void destroy(World world) {
		floatBuffer = null;
		shortBuffer = null;
		if (body != null) {
			destroyB2Body(world);
		}
	}
	
	public void destroyB2Body(World world) {
		world.destroyBody(body);
		// Clearing the reference lets destroy skip a second destroyBody call for the same body.
		body = null;
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		floatBuffer.position(0);
        // Each vertex is 20 bytes, three position floats then two texture floats, so the same
        // buffer feeds both attributes with its start moved to float 3.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, floatBuffer);

        floatBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, floatBuffer);
        
        // The model matrix is rebuilt from identity on each call because fidentity is a scratch
        // matrix shared by every sprite that draws through the renderer.
        Matrix.setIdentityM(renderer.fidentity, 0);
           
        Matrix.translateM(renderer.fidentity, 0, -position.x, -position.y, 1.0f);
        
        //Rotate arrow
        Matrix.rotateM(renderer.fidentity, 0, angleDegree, 0, 0, 1f);
        
        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fViewMatrix, 0, renderer.fidentity, 0);
        Matrix.multiplyMM(renderer.fVPMatrix, 0, renderer.fProjMatrix, 0, renderer.fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.fVPMatrix, 0);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[1]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
	}
	
	public void fadeOut() {
		// At 0.03 per call, alpha first reaches zero or below on the 34th call, which sets
		// fadedOut.
		alpha -= 0.03f;
		if (alpha <= 0) {
			fadedOut = true;
		}
	}
	
	public PointF getPosition() {
		return position;
	}
	
	public void shoot(World world, float power, float radianAngle) {
		BodyDef arrowBodyDef = new BodyDef();
		// Dividing by 30 turns pixels into physics units, so a position of (300, 150) becomes (10,
		// 5).
		arrowBodyDef.position.set(position.x / 30.0f, position.y / 30.0f);
		arrowBodyDef.type = BodyType.DYNAMIC;
		arrowBodyDef.bullet = true;
		arrowBodyDef.angularDamping = 0.5f;
		
		body = world.createBody(arrowBodyDef);
		
		CircleShape circleShape = new CircleShape();
		circleShape.m_radius = 4.0f / 30.0f;
        
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 1.0f; 
		fixtureDef.shape = circleShape;
		fixtureDef.restitution = 0.7f;
		fixtureDef.friction = 1f;
		
		body.createFixture(fixtureDef);
		
		float radiusScale = 4.5f;
		float scaledPower = power * radiusScale;
		// The force points along radianAngle with length power × 4.5; for power 10 and angle 0 it
		// is (45, 0).
		Vec2 vectorImpulse = new Vec2((float) Math.cos(radianAngle) * scaledPower, (float) Math.sin(radianAngle) * scaledPower);
		body.applyForce(vectorImpulse, body.getWorldCenter());
		// Tagging the body as an arrow lets the contact listener recognise it.
		body.setUserData(new B2BodyUserData(B2BodyUserData.BODY_TYPE_ARROW));
	}

	public void updateWithBow(PointF bowStartCoord, float radianAngle) {
		position.y = bowStartCoord.y + (float) Math.sin(radianAngle) * arrowStructure.length;
		position.x = bowStartCoord.x + (float) Math.cos(radianAngle) * arrowStructure.length;
		// 57.295776 is 180/π, so an angle of π/2 becomes 90 degrees.
		angleDegree = 57.295776f * radianAngle;
	}
	
	public void updateWithBox2D() {
		Vec2 box2dPosition = body.getPosition();
		position.x = box2dPosition.x * 30.0f;
		position.y = box2dPosition.y * 30.0f;
		
		Vec2 velocity = body.getLinearVelocity();
		// With zero velocity atan2 would give 0, so the last heading is kept instead of snapping
		// flat.
		if (velocity.length() > 0) {
			float angleRadian = (float) Math.atan2(velocity.y, velocity.x);
	        angleDegree = angleRadian * 180 / (float) Math.PI;
		}
	}
}
