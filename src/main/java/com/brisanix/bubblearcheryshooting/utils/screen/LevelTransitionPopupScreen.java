/*
 * Shows the popup panel for a finished, failed or help state over a full-screen background, and
 * turns taps on its buttons into public click flags for the caller. The constructor picks the
 * panel texture and builds the buttons and stars from type, and draw and both input methods branch
 * on that same type. Call onTouchEvent with touches, then update once a frame, then read the
 * flags. update clears every flag first, so a flag stays true only until the next update. Level,
 * restart, next and play clicks also set enabled to false, so later taps are ignored.
 */
package com.brisanix.bubblearcheryshooting.utils.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.component.screen.Background;
import com.brisanix.bubblearcheryshooting.component.screen.InnockButton;
import com.brisanix.bubblearcheryshooting.component.screen.OnOffButton;
import com.brisanix.bubblearcheryshooting.component.screen.PopupLevelNum;
import com.brisanix.bubblearcheryshooting.component.screen.PopupStar;

//the popup window when finish or failed a game level.
public class LevelTransitionPopupScreen {
    /**
     * Top-left corner of the panel in layout coordinates, passed to panelBackground.
     */
    private PointF position = new PointF(144, 105);
    /**
     * Filled only for type 1; the array keeps null entries for the other types and is never read
     * then.
     */
    private PopupStar[] popupStars = new PopupStar[3];

    /**
     * Full-screen layer covering the whole 1024 by 512 layout, drawn under the panel for every
     * type.
     */
    private Background background;

    /**
     * Created for all three types, so draw, onTouchEvent and update use it without a null check.
     */
    private InnockButton btnLevel;

    private InnockButton btnRestart;

    /**
     * Exists only for type 3 (help).
     */
    private InnockButton btnPlay;

    /**
     * Exists only for type 3 and starts in the stored sound setting.
     */
    private OnOffButton btnSound;

    /**
     * Exists only for type 1 when a later level exists, so every use checks it for null.
     */
    private InnockButton btnNext;

    private PopupLevelNum popupLevelNum;

    private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;

    private Background panelBackground;

    /**
     * Expected to be 1 (finished), 2 (failed) or 3 (help); any other value builds no panel or
     * buttons.
     */
    public int type;
    /**
     * Set by update for one cycle when the matching button was tapped; the caller should read them
     * right after update.
     */
    public boolean isLevelButtonClicked = false;
    public boolean isRestartButtonClicked = false;
    public boolean isNextButtonClicked = false;
    public boolean isPlayButtonClicked = false;
    public boolean isHelpButtonClicked = false;
    /**
     * Stays false until the constructor ends, and becomes false again once a button that closes
     * the popup is clicked. The sound toggle leaves it true.
     */
    private boolean enabled = false;

    /**
     * starCount is the number of filled stars and is used only when type is 1; levelIndex is
     * shown on the panel and decides whether Next appears.
     */
    public LevelTransitionPopupScreen(GL2GameSurfaceRenderer gl2GameSurfaceRenderer_, int type_, int levelIndex, int starCount) {
        gl2GameSurfaceRenderer = gl2GameSurfaceRenderer_;
        type = type_;
        // Uses the same common texture for every type; only panelBackground changes with type.
        background = new Background(gl2GameSurfaceRenderer_, new PointF(0, 0), new PointF(1024, 512), gl2GameSurfaceRenderer.textureSource.commonTextures[7]);
        switch (type){
            case 1:
                //finished
                panelBackground = new Background(gl2GameSurfaceRenderer_, position, new PointF(512, 256), gl2GameSurfaceRenderer.textureSource.levelTransitionPopupTextures[0]);
                for(int i = 0; i < 3; i++ ){
                    // Stars fill from the left: starCount 2 gives filled, filled, empty at x
                    // 330, 400 and 470.
                    boolean isFilled = i < starCount;
                    popupStars[i] = new PopupStar(gl2GameSurfaceRenderer_,new PointF(330 + i * 70, 240), isFilled);
                }

                // Only a level before the last gets a Next button, and the other two buttons shift
                // left to make room. With 10 levels, index 9 leaves btnNext null and puts the two
                // buttons at 300 and 435.
                if(levelIndex < gl2GameSurfaceRenderer.dataSource.levelData.size()-1){
                    btnLevel = new InnockButton(gl2GameSurfaceRenderer_, 170,272, gl2GameSurfaceRenderer.textureSource.commonTextures[2], new RectF(0,0,70,70), new RectF(0,0,128,128));
                    btnRestart = new InnockButton(gl2GameSurfaceRenderer_, 255,272, gl2GameSurfaceRenderer.textureSource.commonTextures[5], new RectF(0,0,70,70), new RectF(0,0,128,128));
                    btnNext = new InnockButton(gl2GameSurfaceRenderer_, 528,260, gl2GameSurfaceRenderer.textureSource.commonTextures[3], new RectF(0,0,90,98), new RectF(0,0,128,128));
                }else{
                    btnLevel = new InnockButton(gl2GameSurfaceRenderer_, 300,272, gl2GameSurfaceRenderer.textureSource.commonTextures[2], new RectF(0,0,70,70), new RectF(0,0,128,128));
                    btnRestart = new InnockButton(gl2GameSurfaceRenderer_, 435,272, gl2GameSurfaceRenderer.textureSource.commonTextures[5], new RectF(0,0,70,70), new RectF(0,0,128,128));
                }
                break;
            case 2:
                //failed
                panelBackground = new Background(gl2GameSurfaceRenderer_, position, new PointF(512, 256), gl2GameSurfaceRenderer.textureSource.levelTransitionPopupTextures[1]);
                btnLevel = new InnockButton(gl2GameSurfaceRenderer_, 300,272, gl2GameSurfaceRenderer.textureSource.commonTextures[2], new RectF(0,0,70,70), new RectF(0,0,128,128));
                btnRestart = new InnockButton(gl2GameSurfaceRenderer_, 435,272, gl2GameSurfaceRenderer.textureSource.commonTextures[5], new RectF(0,0,70,70), new RectF(0,0,128,128));
                break;
            case 3:
                //help
                panelBackground = new Background(gl2GameSurfaceRenderer_, position, new PointF(512, 256), gl2GameSurfaceRenderer.textureSource.levelTransitionPopupTextures[2]);
                btnLevel = new InnockButton(gl2GameSurfaceRenderer_, 170,272, gl2GameSurfaceRenderer.textureSource.commonTextures[2], new RectF(0,0,70,70), new RectF(0,0,128,128));
                btnRestart = new InnockButton(gl2GameSurfaceRenderer_, 255,272, gl2GameSurfaceRenderer.textureSource.commonTextures[5], new RectF(0,0,70,70), new RectF(0,0,128,128));
                btnPlay = new InnockButton(gl2GameSurfaceRenderer_, 528,260, gl2GameSurfaceRenderer.textureSource.commonTextures[4], new RectF(0,0,90,98), new RectF(0,0,128,128));
                btnSound = new OnOffButton(gl2GameSurfaceRenderer_, 1, new PointF(453,283), gl2GameSurfaceRenderer_.dataSource.getIsSoundOn(), gl2GameSurfaceRenderer.textureSource.commonTextures[8],gl2GameSurfaceRenderer.textureSource.commonTextures[9]);
                break;
        }
        // The level number is placed at one fixed point near the panel's top-left corner and is
        // shown for every type.
        popupLevelNum = new PopupLevelNum(gl2GameSurfaceRenderer_, new PointF(161, 117), levelIndex);

        enabled = true;
    }

    /**
     * Frees the two backgrounds and the level number. The stars and buttons are not touched here.
     */
    public void destroy(){
        background.destroy();
        panelBackground.destroy();
        popupLevelNum.destroy();
    }

    /**
     * Blending is turned on for the transparent textures and turned off again at the end, so later
     * drawing starts without it. The alpha uniform is set to 1 so nothing fades.
     */
    public void draw(GL2GameSurfaceRenderer gl2GameSurfaceRenderer_){
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(gl2GameSurfaceRenderer_.iAlpha, 1.0f);

        // The order sets the stacking: background, then panel, then level number, then the type's
        // stars and buttons on top.
        background.draw(gl2GameSurfaceRenderer_);
        panelBackground.draw(gl2GameSurfaceRenderer_);
        popupLevelNum.draw(gl2GameSurfaceRenderer_);
        switch (type){
            case 1:
                //finished
                for(int i =0; i< 3; i++){
                    popupStars[i].draw(gl2GameSurfaceRenderer_);
                }
                btnRestart.draw(gl2GameSurfaceRenderer_);
                btnLevel.draw(gl2GameSurfaceRenderer_);
                if(btnNext != null) btnNext.draw(gl2GameSurfaceRenderer_);
                break;
            case 2:
                //failed
                btnRestart.draw(gl2GameSurfaceRenderer_);
                btnLevel.draw(gl2GameSurfaceRenderer_);
                break;
            case 3:
                //help
                btnLevel.draw(gl2GameSurfaceRenderer_);
                btnRestart.draw(gl2GameSurfaceRenderer_);
                btnPlay.draw(gl2GameSurfaceRenderer_);
                btnSound.draw(gl2GameSurfaceRenderer_);
                break;
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public int getType(){
        return type;
    }

    /**
     * Only ACTION_UP is handled, so a tap counts when the finger lifts. Each button gets the same
     * location and decides for itself whether it was hit.
     */
    public void onTouchEvent(MotionEvent event){
        if(!enabled) return;
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                // Converts raw screen pixels into the layout coordinates that the button positions
                // use.
                PointF scaledTouchLocation = gl2GameSurfaceRenderer.getScaledTouchLocation(event.getX(),event.getY());
                switch (type){
                    case 1:
                        //finished
                        btnRestart.onTouchEvent(event.getAction(),scaledTouchLocation);
                        btnLevel.onTouchEvent(event.getAction(),scaledTouchLocation);
                        if(btnNext!=null) btnNext.onTouchEvent(event.getAction(),scaledTouchLocation);
                        break;
                    case 2:
                        //failed
                        btnRestart.onTouchEvent(event.getAction(),scaledTouchLocation);
                        btnLevel.onTouchEvent(event.getAction(),scaledTouchLocation);
                        break;
                    case 3:
                        //help
                        btnLevel.onTouchEvent(event.getAction(),scaledTouchLocation);
                        btnRestart.onTouchEvent(event.getAction(),scaledTouchLocation);
                        btnPlay.onTouchEvent(event.getAction(), scaledTouchLocation);
                        // The sound toggle takes only the location, not the action.
                        btnSound.onTouchEvent(scaledTouchLocation);
                        break;
                }
                break;
        }
    }

    /**
     * Each button's touched state is read before its update runs, and in a fixed order. If two
     * buttons report a touch in the same cycle, only the first one in the chain sets a flag.
     */
    public void update(){
        isLevelButtonClicked = false;
        isRestartButtonClicked = false;
        isNextButtonClicked = false;
        isPlayButtonClicked = false;
        isHelpButtonClicked = false;
        switch (type){
            case 1:
                //finished
                if(btnLevel.getIsTouched()){
                    isLevelButtonClicked = true;
                    enabled = false;
                }else if(btnRestart.getIsTouched()){
                    isRestartButtonClicked = true;
                    enabled = false;
                }else if(btnNext != null && btnNext.getIsTouched()){
                    isNextButtonClicked = true;
                    enabled = false;
                }
                btnLevel.update();
                btnRestart.update();
                if(btnNext != null) btnNext.update();
                break;
            case 2:
                // The failed panel has just two buttons, level and restart, checked in the same
                // order as type 1.
                if(btnLevel.getIsTouched()){
                    isLevelButtonClicked = true;
                    enabled = false;
                }else if(btnRestart.getIsTouched()){
                    isRestartButtonClicked = true;
                    enabled = false;
                }
                btnLevel.update();
                btnRestart.update();
                break;
            case 3:
                if(btnLevel.getIsTouched()){
                    isLevelButtonClicked = true;
                    enabled = false;
                }else if(btnRestart.getIsTouched()){
                    isRestartButtonClicked = true;
                    enabled = false;
                }else if(btnPlay.getIsTouched()){
                    isPlayButtonClicked = true;
                    enabled = false;
                }else if(btnSound.getIsStateChanged()){
                    //only when btnSound is clicked will it be updated
                    btnSound.update();
                    if(btnSound.getIsOn()){
                        // Saves the toggle to the data source, so the next popup's sound button
                        // starts in this state.
                        gl2GameSurfaceRenderer.dataSource.setIsSoundOn(true);
                    }else{
                        gl2GameSurfaceRenderer.dataSource.setIsSoundOn(false);
                    }
                }
                // btnSound is not updated here, so its update runs only in the branch above.
                btnLevel.update();
                btnRestart.update();
                btnPlay.update();
                break;
        }
    }
}
