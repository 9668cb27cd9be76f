/*
 * Level-selection screen that lays out one thumbnail per LevelData on horizontal pages of 15 (five
 * columns by three rows), which the player drags sideways. thumbHolderPos is the scroll offset
 * added to every thumbnail's position. Dragging changes it directly; on release, changePage picks
 * a page and starts a 100 ms Tween that update applies to snap it into place. A release that is
 * not a swipe counts as a tap on the current page's unlocked thumbnails or the back button. update
 * then records the chosen index or sets isBackButtonPressed, and disables further input.
 */
package com.brisanix.bubblearcheryshooting.utils.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.LevelData;
import com.brisanix.bubblearcheryshooting.component.screen.Background;
import com.brisanix.bubblearcheryshooting.component.screen.InnockButton;
import com.brisanix.bubblearcheryshooting.component.screen.LevelThumb;
import com.brisanix.bubblearcheryshooting.utils.Tween;

import java.util.ArrayList;

public class ActivitySelectionScreen {
	private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;
	
	private Background background;
	
	private InnockButton btnBack;
	
	public static final PointF PAGE_POS = new PointF(80, 20);
	/**
	 * Static, so every instance shares it; the constructor rewinds it to PAGE_POS.
	 */
	public static PointF thumbHolderPos = new PointF();
	
	private float lastTouchX;
	private ArrayList<LevelThumb> levelThumbs = new ArrayList<LevelThumb>();
	private Tween thumbHolderTween;
	
	private int pageIndex = 0;
	private int pageCount = 0;
	
	/**
	 * -1 until a thumbnail is chosen; once it is set, update stops scanning.
	 */
	private int selectedLevelIndex = -1;
	
	public boolean isBackButtonPressed = false;
	
	public boolean enabled = false;
	
	/**
	 * ID of the pointer driving the drag, or -1 when none is down.
	 */
	private int mActivePointerId = -1;
	
	public ActivitySelectionScreen(GL2GameSurfaceRenderer glRenderer, ArrayList<LevelData> levelDatas){
		this.gl2GameSurfaceRenderer = glRenderer;
		
		background = new Background(gl2GameSurfaceRenderer, new PointF(0, 0), new PointF(1024, 512), gl2GameSurfaceRenderer.textureSource.levelScreenTextures[0]);
		
		btnBack = new InnockButton(gl2GameSurfaceRenderer, 15, 380,
				gl2GameSurfaceRenderer.textureSource.commonTextures[0], 
				new RectF(0, 0, 76, 76), 
				new RectF(0, 0, 128, 128));
		
		thumbHolderPos.x = PAGE_POS.x;
		thumbHolderPos.y = PAGE_POS.y;
		
		for(int i = 0; i < levelDatas.size(); i++){
			LevelData levelData = levelDatas.get(i);
			PointF pos = new PointF();
			
			// Page stride is 800 and cell size 130. For i=23: 23/15=1 page gives 800 and 23%5=3
			// gives 390, so x=1190; (23%15)/5=1 gives y=130.
			pos.x = i/15*800 + i%5*130;
			pos.y = (i%15)/5*130;
			
			levelThumbs.add(new LevelThumb(glRenderer, pos, levelData, i));
			// Counts a page at each 15th thumbnail, so 16 levels make 2 pages and no levels make
			// 0.
			if(i % 15 == 0)	pageCount++;
			
		}
		
		enabled = true;
	}
	
	private boolean changePage(){
		boolean pageChanged = false;
		// Drag distance is the page's rest position minus the current offset. Page 0 dragged to
		// x=20 gives 80-0-20=60>40, so the index becomes 1 and a tween runs from 20 to -720. Past
		// the first or last page the index stays put, but true is still returned, so the release
		// is not taken as a tap.
		if(PAGE_POS.x - pageIndex*800 - thumbHolderPos.x > 40){
			if(pageIndex < pageCount - 1) pageIndex++;
			pageChanged = true;
		}
		else if(PAGE_POS.x - pageIndex*800 - thumbHolderPos.x < -40){
			if(pageIndex > 0) pageIndex--;
			pageChanged = true;
		}
		
		// Always tweens, so a short drag also snaps back to the current page.
		thumbHolderTween = new Tween(new float[]{thumbHolderPos.x}, 
				new float[]{PAGE_POS.x - pageIndex*800}, 100, 0);
		
		return pageChanged;
	}
	
	public void destroy(){
		background.destroy();
		while(levelThumbs.size() > 0){
			LevelThumb lt = levelThumbs.get(0);
			lt.destroy();
			levelThumbs.remove(0);
		}
	}
	
	public void draw(GL2GameSurfaceRenderer glRenderer){
		background.draw(glRenderer);
		
		for(int i = 0; i < levelThumbs.size(); i++){
			LevelThumb levelThumb = levelThumbs.get(i);
			float posX = thumbHolderPos.x + levelThumb.getPosition().x;
			// Culls thumbnails whose shifted x lies outside -100..800.
			if(posX > -100 && posX < 800){
				levelThumb.draw(glRenderer);
			}
		}
		
		btnBack.draw(glRenderer);
	}
	
	public int getSelectedLevelIndex(){
		return selectedLevelIndex;
	}
	
	public void onTouchEvent(MotionEvent event){
		if(this.enabled){
			final int action = event.getAction();

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				lastTouchX = gl2GameSurfaceRenderer.getScaledTouchLocation(event.getX(), event.getY()).x;
				mActivePointerId = event.getPointerId(0);
				
				break;
			}
				
			case MotionEvent.ACTION_MOVE: {
				if(mActivePointerId != -1){
					final int pointerIndex = event.findPointerIndex(mActivePointerId);
					PointF touchPos = gl2GameSurfaceRenderer.getScaledTouchLocation(event.getX(pointerIndex), event.getY(pointerIndex));
					// Moves by the change since the last event so the holder follows the finger.
					thumbHolderPos.x += touchPos.x - lastTouchX;
					lastTouchX = touchPos.x;
				}
				
				break;
			}
				
			case MotionEvent.ACTION_UP: {
				if(mActivePointerId != -1 && !changePage()){
					final int pointerIndex = event.findPointerIndex(mActivePointerId);
					PointF touchPos = gl2GameSurfaceRenderer.getScaledTouchLocation(event.getX(pointerIndex), event.getY(pointerIndex));
					// Converts into holder coordinates, matching the positions the thumbnails were
					// built with.
					PointF adjustedTouchLocation = new PointF(touchPos.x - thumbHolderPos.x, touchPos.y - thumbHolderPos.y);
					
					// Last index of the current page, clamped to the last thumbnail on a partial
					// page.
					int start = pageIndex*15, end = (start + 15 > levelThumbs.size()) ? levelThumbs.size() - 1 : (start + 15 - 1) ;
					for(int i = start; i <= end; i++){
						LevelThumb lt = levelThumbs.get(i);
						if(!lt.getIsLocked()){
							lt.onTouchEvent(adjustedTouchLocation);
						}
					}
					btnBack.onTouchEvent(event.getAction(), touchPos);
				}
				mActivePointerId = -1;

				break;
			}
				
			case MotionEvent.ACTION_CANCEL: {
				changePage();
				
				mActivePointerId = -1;
				break;
			}
				
			case MotionEvent.ACTION_POINTER_UP: {
				// Index of the pointer that lifted, taken from the action bits.
				final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
				>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				
				if (pointerId == mActivePointerId) {
					// Hands the drag to the other of the first two pointers and re-bases
					// lastTouchX so the holder does not jump.
					final int newPointerIndex = (pointerIndex == 0 ? 1 : 0);
					lastTouchX = gl2GameSurfaceRenderer.getScaledTouchLocation(event.getX(newPointerIndex), event.getY(newPointerIndex)).x;
					mActivePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
			}
		}
	}
	
	public void update(){
		isBackButtonPressed = false;
		if(thumbHolderTween != null){
			thumbHolderTween.update();
			// The holder follows the tween each frame, and the tween is dropped once it reaches
			// its end.
			thumbHolderPos.x = thumbHolderTween.positions[0];
			if(thumbHolderTween.isMotionFinished) thumbHolderTween = null;
		}
		
		int start = pageIndex*15, end = (start + 15 > levelThumbs.size()) ? levelThumbs.size() - 1 : (start + 15 - 1), index = start ;
		while (selectedLevelIndex == -1 && index <= end){
			LevelThumb lt = levelThumbs.get(index);
			if(!lt.getIsLocked() && lt.getIsTouched()){
				selectedLevelIndex = index;
				lt.update();
				enabled = false;
			}
			index++;
		}
		if(btnBack.getIsTouched()){
			isBackButtonPressed = true;
			btnBack.update();
			enabled = false;
		}
		
	}
	
}
