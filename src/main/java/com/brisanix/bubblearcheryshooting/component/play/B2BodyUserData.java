/*
 * Tags a JBox2D body with one of three type codes and a flag that the contact listener sets when
 * an arrow hits it.
 */
package com.brisanix.bubblearcheryshooting.component.play;

public class B2BodyUserData {
	public static final int BODY_TYPE_ARROW = 0;
	public static final int BODY_TYPE_BUBBLE = 1;
	public static final int BODY_TYPE_PIPE = 2;
	
	private int bodyType;
	public boolean isHittedByArrow = false;
	
	public B2BodyUserData(int bodyType) {
		this.bodyType = bodyType;
	}
	
	public int getBodyType() {
		return bodyType;
	}
}
