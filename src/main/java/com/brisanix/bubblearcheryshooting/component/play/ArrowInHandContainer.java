/*
 * Manages a row of arrow icons and the strip behind them. The constructor lays out numArrows − 1
 * icons 25 units apart. removeFirstItem takes the leftmost icon and starts a 25-unit slide tween.
 * update moves the remaining icons along that tween and resizes the strip to end just past the
 * last icon.
 */
package com.brisanix.bubblearcheryshooting.component.play;

import android.graphics.PointF;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.utils.Tween;

import java.util.ArrayList;

public class ArrowInHandContainer {
	
	public PointF position;
	private ArrayList<ArrowInHand> arrowsInHand = new ArrayList<ArrowInHand>();
	private ArrowInHandBack backArrowInHandBack;
	private Tween tween;
	
	public ArrowInHandContainer(GL2GameSurfaceRenderer renderer, PointF pointF, int numArrows) {
		position = pointF;
		// For numArrows 4 the strip is 97 wide and the icons sit at x + 22, x + 47 and x + 72, all
		// at y + 3.
		backArrowInHandBack = new ArrowInHandBack(renderer, position, 22 + (numArrows - 1) * 25);
		for (int i = 1; i < numArrows; i++) {
			PointF subPoint = new PointF(position.x + 22 + (i - 1) * 25, position.y + 3);
			ArrowInHand arrowInHand = new ArrowInHand(renderer, subPoint);
			arrowsInHand.add(arrowInHand);
		}
	}
	
	public void destroy() {
		backArrowInHandBack.destroy();
		while (arrowsInHand.size() > 0) {
			arrowsInHand.get(0).destroy();
			arrowsInHand.remove(0);
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		if (arrowsInHand.size() > 0) {
			// The strip is drawn only while at least one icon remains.
			backArrowInHandBack.draw(renderer);
		}
		for (int i = 0; i < arrowsInHand.size(); i++) {
			arrowsInHand.get(i).draw(renderer);
		}
	}
	
	public ArrowInHand removeFirstItem() {
		if (arrowsInHand.size() > 0) {
			if (arrowsInHand.size() > 1) {
				ArrowInHand arrowInHand = arrowsInHand.get(1);
				// The tween targets the second icon because it becomes the first once the current
				// first is removed below.
				tween = new Tween(new float[]{arrowInHand.pointF.x}, new float[]{arrowInHand.pointF.x - 25}, 500, 0);
			}
			return arrowsInHand.remove(0);
		} else {
			return null;
		}
	}

	public void setPosition(PointF pointF) {
		// The icons and the strip move with the container.
		for (int i = 0; i < arrowsInHand.size(); i++) {
			// Each icon holds its own PointF, so it is shifted by the change in container position
			// before position is replaced.
			arrowsInHand.get(i).pointF.offset(pointF.x - position.x, pointF.y - position.y);
		}
		position = pointF;
		backArrowInHandBack.setPosition(position);
	}

	public void update() {
		if (tween != null) {
			tween.update();
			for (int i = 0; i < arrowsInHand.size(); i++) {
				ArrowInHand arrowInHand = arrowsInHand.get(i);
				if (i == 0) {
					arrowInHand.pointF.x = tween.positions[0];
				} else {
					// Icons after the first are chained 25 units to the right of their neighbour.
					arrowInHand.pointF.x = arrowsInHand.get(i - 1).pointF.x + 25;
				}
			}
			// The list may already be empty while a slide tween is still running
			if (arrowsInHand.size() > 0) {
				// With the last icon at x + 72, the strip width becomes 99.
				backArrowInHandBack.setWidth(arrowsInHand.get(arrowsInHand.size() - 1).pointF.x + 27 - position.x);
			}
			
			if (tween.isMotionFinished) {
				tween = null;
			}
		}
	}
}
