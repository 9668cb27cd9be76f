/*
 * Runs one level of the bow-and-arrow bubble game: it owns a jbox2d world, the bow, a single
 * reusable arrow, the level's bubbles and pipes, and per-level counters. The constructor builds
 * the world, the static background and the pause button, and loads the scene-3 sounds. loadLevel
 * must run before draw, update, onTouchEvent, reset or destroy, because it creates the bow, arrow
 * and arrow board they use. Each update steps physics, fires the arrow when the bow is released,
 * and decides win or loss once an arrow leaves the screen or the moving bubble escapes. Results
 * come out through levelStatus, levelFinishStatus and successStar.
 */
package com.brisanix.bubblearcheryshooting.utils.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.ArrowBowStructureCombo;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.BubbleData;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.LevelData;
import com.brisanix.bubblearcheryshooting.component.play.Arrow;
import com.brisanix.bubblearcheryshooting.component.play.ArrowInHandContainer;
import com.brisanix.bubblearcheryshooting.component.play.B2BodyCustomContactListener;
import com.brisanix.bubblearcheryshooting.component.play.BackgroundStatic;
import com.brisanix.bubblearcheryshooting.component.play.Bow;
import com.brisanix.bubblearcheryshooting.component.play.Bubble;
import com.brisanix.bubblearcheryshooting.component.play.Pipe;
import com.brisanix.bubblearcheryshooting.component.screen.InnockButton;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

public class ActivityPlay {
	
	private BackgroundStatic backgroundStatic;
	private InnockButton btnPause;
	
	private Bow bow;
	private Arrow arrow;
	
	private ArrowInHandContainer arrowinhandboard;

	private World world;
	private LevelData levelData;
	
	private ArrowBowStructureCombo arrowBowStructureCombo;
	
	private boolean enabled = false;
	
	//game objects
	private ArrayList<Bubble> bubbleArrayList = new ArrayList<Bubble>();
	private ArrayList<Pipe> pipeArrayList = new ArrayList<Pipe>();
	
	//game status
	private int arrowShootedCount = 0;
	private int bubblePoppedCount = 0;
	
	/**
	 * Frames counted while playing, capped at 51; reaching 50 starts the first moving bubble once.
	 */
	private int dynamicBubbleMoveWaitCount = 0;
	
	public int successStar = 0;
	
	//levelStatus: 1=playing, 2=paused, 3=finished
	public int levelStatus = 1;
	//levelFinishStatus: 0=unfinished, 1=lost, 2=success
	public int levelFinishStatus = 0;
	
	private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;
	
	public ActivityPlay(GL2GameSurfaceRenderer glRenderer){
		this.gl2GameSurfaceRenderer = glRenderer;
		
		backgroundStatic = new BackgroundStatic(glRenderer);
		btnPause = new InnockButton(gl2GameSurfaceRenderer, 718, 10, gl2GameSurfaceRenderer.textureSource.commonTextures[6], new RectF(0, 0, 76, 76), new RectF(0, 0, 128, 128));
		
		arrowBowStructureCombo = gl2GameSurfaceRenderer.dataSource.arrowBowStructureCombos[0];
		
		createBox2DWorld();
		gl2GameSurfaceRenderer.soundManager.loadSounds(3);
	}
	
	private void creatArrow(){
		arrow = new Arrow(gl2GameSurfaceRenderer, arrowBowStructureCombo.arrowStructure);
	}
	
	private void createBox2DWorld(){
		world = new World(new Vec2(0.0f, 50f));
		world.setContactListener(new B2BodyCustomContactListener());
	}
	
	private void moveNextDynamicBubble(){//check for dynamic bubble to start moving
		// Starts the first bubble in list order whose type is TYPE_MOVING and remembers it in
		// bubble. Popped bubbles are already removed from the list, so a call after a pop moves on
		// to the next one.
		for(int i = 0; i < bubbleArrayList.size(); i++){
			Bubble bubble = bubbleArrayList.get(i);
			if(bubble.type == BubbleData.TYPE_MOVING){
				bubble.startMoving();
				this.bubble = bubble;
				break;
			}
		}
	}
	
	public void destroy(){
		// reset needs arrowinhandboard, so destroy is only valid after a level was loaded.
		reset();
		backgroundStatic.destroy();
		bow.destroy();
		arrow.destroy(world);
		gl2GameSurfaceRenderer.soundManager.unloadSounds(3);
	}
	
	public void draw(GL2GameSurfaceRenderer glRenderer){
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(glRenderer.iAlpha, 1);
		
		
		backgroundStatic.draw(glRenderer);
		bow.draw(glRenderer);
		
		// Draw order sets the layering: background, bow, bubbles, pipes, then the arrow and HUD on
		// top.
		for(int i = 0; i < bubbleArrayList.size(); i++){
			bubbleArrayList.get(i).draw(glRenderer);
		}
		
		for(int i = 0; i < pipeArrayList.size(); i++){
			pipeArrayList.get(i).draw(glRenderer);
		}
		
		arrow.draw(glRenderer);
		
		arrowinhandboard.draw(glRenderer);
		btnPause.draw(glRenderer);
		
		
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public int getLevelFinishStatus(){
		return levelFinishStatus;
	}
	
	public int getLevelStatus(){
		return levelStatus;
	}
	
	public void loadLevel(LevelData levelData){
		this.levelData = levelData;
		
		// An arrow still in flight from the level before leaves the world with that level.
		if(arrow != null) arrow.destroy(world);
		// One arrow instance serves the whole level; after each miss it is reused by setting its
		// status back to 0.
		creatArrow();
		
		bow = new Bow(gl2GameSurfaceRenderer, levelData.bowData, arrowBowStructureCombo.bowStructure);
		arrowinhandboard = new ArrowInHandContainer(gl2GameSurfaceRenderer, new PointF(15, 15), this.levelData.arrowCount);
		
		// Appends to the lists, so reset must have emptied them before a new level is loaded.
		for(int i = 0; i < levelData.data.size(); i++){
			bubbleArrayList.add(new Bubble(gl2GameSurfaceRenderer, world, levelData.data.get(i)));
		}
		
		for(int i = 0; i < levelData.pipeDataArrayList.size(); i++){
			pipeArrayList.add(new Pipe(gl2GameSurfaceRenderer, world, levelData.pipeDataArrayList.get(i)));
		}
		
		levelStatus = 1;
		enabled = true;
	}
	
	public void onTouchEvent(MotionEvent event) {
		if(enabled && levelStatus == 1){
			PointF touchPos = gl2GameSurfaceRenderer.getScaledTouchLocation(event.getX(), event.getY());

			// Bow input is taken only while the arrow is nocked (status 0), so the player cannot
			// draw again while an arrow is flying.
			if(arrow.status == 0) bow.onTouchEvent(event.getAction(), touchPos);
			btnPause.onTouchEvent(event.getAction(), touchPos);
		}
		
	}
	
	public void pause(){
		levelStatus = 2;
		enabled = false;
	}
	
	/**
	 * Removes bubble and pipe bodies from the world and zeroes the counters; bow and arrow stay
	 * until the next loadLevel replaces them.
	 */
	public void reset(){
		arrowShootedCount = 0;
		bubblePoppedCount = 0;
		successStar = 0;
		dynamicBubbleMoveWaitCount = 0;
		bubble = null;
		
		arrowinhandboard.destroy();
		
		while(bubbleArrayList.size() > 0){
			Bubble b = bubbleArrayList.get(0);
			b.destroy(world);
			bubbleArrayList.remove(0);
		}
		
		while(pipeArrayList.size() > 0){
			Pipe pipe = pipeArrayList.get(0);
			pipe.destroy(world);
			pipeArrayList.remove(0);
		}
	}
	
	public void resume(){
		levelStatus = 1;
		enabled = true;
	}
	
	private Bubble bubble;
	
	public void update(){

		if(this.levelStatus == 1){
			//update & switch
			world.step(1/60f, 6, 4);
			world.clearForces();
			
			bow.update();
			if(bow.isReleased){
				
				
				arrow.shoot(world, bow.force, bow.angleRadian);
				gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.arrowShootSoundID, false, 1);
				// Status 1 makes the arrow follow its physics body instead of the bow.
				arrow.status = 1;
				
				
				bow.reset();
				arrowShootedCount++;
				
			}
			
			if(arrow != null){
				switch(arrow.status){
				case 0:
					arrow.updateWithBow(bow.getThreadCenterOnWorld(), bow.angleRadian);
					break;
				case 1:
					arrow.updateWithBox2D();
					//check for arrow out of screen -> destroy it
					if(arrow.getPosition().x > 900 || arrow.getPosition().y > 600){
						arrow.destroyB2Body(world);
						if(levelData.data.size() == bubblePoppedCount){//level complete
							// successStars holds arrow-count thresholds for 3, 2 and 1 stars in
							// that order. With thresholds {1,2,3} and 2 arrows shot, i=0 is
							// skipped since 2>1 and i=1 gives 3-1=2 stars. More shots than every
							// threshold leave successStar at 0.
							for(int i = 0; i < 3; i++){
								if(arrowShootedCount > levelData.successStars[i]){
									continue;
								}
								else{
									successStar = 3 - i;
									levelStatus = 3;
									levelFinishStatus = 2;
									enabled = false;
									break;
								}
							}
							
							//the level is completed even when no star is earned
							levelStatus = 3;
							levelFinishStatus = 2;
							enabled = false;
							
						}
						
						else if(arrowShootedCount >= levelData.arrowCount){//level lose
							levelStatus = 3;
							levelFinishStatus = 1;
							enabled = false;
						}
						
						else{//still arrow, continue
							// Re-nock: the arrow returns to the bow and one arrow icon is removed
							// from the board.
							arrow.status = 0;
							arrowinhandboard.removeFirstItem();
						}
					}
					break;
				}
			}

			if(dynamicBubbleMoveWaitCount < 51){
				dynamicBubbleMoveWaitCount++;
			}
			
			// Equality makes this fire once, since the counter climbs to 51 and then stops.
			if(dynamicBubbleMoveWaitCount == 50){
				moveNextDynamicBubble();
			}
			
			if(bubble != null){
				bubble.update();
				PointF bubbleLoc = bubble.getPosition();
				// The moving bubble counts as escaped once it is wholly below 480 or above 0,
				// which loses the level.
				if(bubbleLoc.y - bubble.radius > 480 || bubbleLoc.y + bubble.radius < 0){
					bubble.destroy(world);
					bubbleArrayList.remove(bubble);
					bubble = null;
					levelStatus = 3;
					levelFinishStatus = 1;
					gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.levelLostSoundID, false, 1);
					enabled = false;
				}
			}
			
			//check for bubbleHitted update -> destroy it and count
			for(int i = 0; i < bubbleArrayList.size(); i++){
				Bubble b = bubbleArrayList.get(i);
				if(b.getIsHittedByArrow()){
					bubblePoppedCount++;
					b.destroy(world);
					bubbleArrayList.remove(i);
					gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.bubblePopSoundID, false, 1);
					
					// If the popped bubble was the moving one, the next moving bubble starts right
					// away.
					if(b == bubble){
						bubble = null;
						moveNextDynamicBubble();
					}
					
					i--;//next bubble will occur at the same item position
				}
			}
			
			//check for pipe update
			for(int i = 0; i < pipeArrayList.size(); i++){
				Pipe p = pipeArrayList.get(i);
				if(p.getIsHittedByArrow()){
					// Plays on each frame a pipe reports a hit; p.update() then handles that pipe.
					gl2GameSurfaceRenderer.soundManager.playSound(gl2GameSurfaceRenderer.soundManager.arrowHitGlassSoundID, false, 1);
					p.update();
				}
			}
			
			// Pausing sets levelStatus to 2, so from the next frame update skips physics and all
			// checks until resume.
			if(btnPause.getIsTouched()){
				pause();
				btnPause.update();
			}
			arrowinhandboard.update();
		}
		
		
	}
	
}
