/*
 * Marks a bubble or pipe body as hit when a JBox2D contact begins between it and an arrow body, by
 * setting isHittedByArrow on that body's user data; the other three callbacks do nothing.
 */
package com.brisanix.bubblearcheryshooting.component.play;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.contacts.Contact;

public class B2BodyCustomContactListener implements ContactListener {
	@Override
	public void beginContact(Contact contact) {
		
		Fixture fixtureA = contact.m_fixtureA;
		// Every body's user data must be a B2BodyUserData or null, since any other type fails this
		// cast.
		B2BodyUserData b2BodyUserDataA = (B2BodyUserData) fixtureA.m_body.getUserData();
		
		Fixture fixtureB = contact.m_fixtureB;
		B2BodyUserData b2BodyUserDataB = (B2BodyUserData) fixtureB.m_body.getUserData();
		
		// Contacts where either body has no user data are ignored, as are arrow-arrow and
		// bubble-pipe pairs.
		if (b2BodyUserDataA != null && b2BodyUserDataB != null) {
			if (b2BodyUserDataA.getBodyType()== B2BodyUserData.BODY_TYPE_ARROW && 
					(b2BodyUserDataB.getBodyType()== B2BodyUserData.BODY_TYPE_BUBBLE || b2BodyUserDataB.getBodyType()== B2BodyUserData.BODY_TYPE_PIPE)) {
				b2BodyUserDataB.isHittedByArrow = true;
			} else if (b2BodyUserDataB.getBodyType()== B2BodyUserData.BODY_TYPE_ARROW && 
					(b2BodyUserDataA.getBodyType()== B2BodyUserData.BODY_TYPE_BUBBLE || b2BodyUserDataA.getBodyType()== B2BodyUserData.BODY_TYPE_PIPE)) {
				b2BodyUserDataA.isHittedByArrow = true;
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
	}

	@Override
	public void preSolve(Contact contact, Manifold manifold) {
		
	}
}
