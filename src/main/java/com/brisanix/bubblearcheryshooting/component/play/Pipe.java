/*
 * Builds a straight pipe obstacle: a textured rectangle for drawing and a solid JBox2D box. The
 * type sets the drawn thickness, the collision width and the texture slot, while the length comes
 * from PipeData. The sprite and the body both pivot about position by angle. update() clears the
 * body's hit flag, so getIsHittedByArrow() sees only hits recorded since the last update().
 */
package com.brisanix.bubblearcheryshooting.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.PipeData;
import com.brisanix.bubblearcheryshooting.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Pipe {
	
	private PointF position;
	private float angle;
	private FloatBuffer floatBuffer;
	private ShortBuffer shortBuffer;
	private int textureID = 0;
	
	private Body body;

	public Pipe(GL2GameSurfaceRenderer renderer, World world, PipeData pipeData) {
		position = new PointF(pipeData.x, pipeData.y);
		angle = pipeData.angle;
		
		float width = 0;
		float height = 0;
		float bodyWidth = 0;
		float bodyHeight = 0;
		// The drawn quad is length by thickness, while the body's box is width by length. An
		// unknown type leaves the drawn thickness, the body width and the texture slot at 0.
		switch(pipeData.type) {
		case PipeData.TYPE_40:
			width = pipeData.length;
			height = 64f;
			bodyWidth = 44f;
			bodyHeight = pipeData.length;
			textureID = 13;
			break;
		case PipeData.TYPE_30:
			width = pipeData.length;
			height = 64f;
			bodyWidth = 34f;
			bodyHeight = pipeData.length;
			textureID = 12;
			break;
		case PipeData.TYPE_NARROW:
			width = pipeData.length;
			height = 16f;
			bodyWidth = 16f;
			bodyHeight = pipeData.length;
			textureID = 11;
			break;
		default:
			width = pipeData.length;
			bodyHeight = pipeData.length;
			break;
		}
		// The quad starts at (0, 0), so position is a corner of the pipe, not its center.
		floatBuffer = OpenGLUtils.createVertexBuffer(0f, 0f, width, height);
		shortBuffer = OpenGLUtils.createDrawListBuffer();
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(position.x / 30f, position.y / 30f);
		// angle is in degrees, as draw() hands it to Matrix.rotateM; the body turns about the same
		// corner, in radians.
		bodyDef.angle = 0.017453292F * pipeData.angle;
		
		body = world.createBody(bodyDef);
		PolygonShape polygonShape = new PolygonShape();
		// Half-extents with a center offset of the same half-size place the box between the body
		// origin and (bodyWidth, bodyHeight). For TYPE_40 with length 300, the half-extents are
		// 0.733 by 5 and the center is (0.733, 5), spanning 1.467 by 10 world units.
		polygonShape.setAsBox(bodyWidth/2/30f, bodyHeight/2/30f, new Vec2(bodyWidth/2/30f, bodyHeight/2/30f), 0);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polygonShape;
		// The fixture is not a sensor, so unlike a bubble it collides physically. The body is
		// static by BodyDef's default.
		body.createFixture(fixtureDef);
		body.setUserData(new B2BodyUserData(B2BodyUserData.BODY_TYPE_PIPE));
	}
	
	public void destroy(World world) {
		if(body != null ) {
			destroyB2Body(world);
		}
	}
	
	public void destroyB2Body(World world) {
		// Setting body to null makes a second destroy() do nothing.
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
		Matrix.rotateM(renderer.fidentity, 0, this.angle, 0f, 0f, 1f);
		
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
	
	/**
	 * Read getIsHittedByArrow() for the frame before calling this, or the hit is lost.
	 */
	public void update() {
		((B2BodyUserData)body.getUserData()).isHittedByArrow = false;
	}
}
