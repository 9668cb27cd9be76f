/*
 * Shows the start screen as one background image and finds taps with invisible hit areas placed
 * over the buttons painted in it. onTouchEvent passes each lifted touch, scaled to layout
 * coordinates, to all three areas. Then update checks play, rate and more games in that order.
 * Play sets isPlayButtonPressed and turns off input. Rate and more games each open an external
 * view through the renderer's context.
 */
package com.brisanix.bubblearcheryshooting.utils.screen;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.component.screen.Background;
import com.brisanix.bubblearcheryshooting.component.screen.InvisibleButton;
import com.brisanix.bubblearcheryshooting.component.screen.OnOffButton;

//Start screen with play, rate and more games buttons.
public class StartActivity {
    private Background background;
    private InvisibleButton playButton;
    private InvisibleButton rateButton;
    private InvisibleButton moreGamesButton;
    private OnOffButton btnSound;
    private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;
    public boolean isPlayButtonPressed = false;
    public boolean isRateButtonPressed = false;

    public StartActivity(GL2GameSurfaceRenderer gl2GameSurfaceRenderer_){
        gl2GameSurfaceRenderer = gl2GameSurfaceRenderer_;
        background = new Background(gl2GameSurfaceRenderer, new PointF(0, 0),new PointF(1024,512), gl2GameSurfaceRenderer_.textureSource.startScreenTextures[0]);
        // These areas draw nothing. draw renders only the background, so the button art must be in
        // that image and line up with these points.
        playButton = new InvisibleButton(new PointF(344,268),new PointF(109,109));
        rateButton = new InvisibleButton(new PointF(495,320),new PointF(87,87));
        moreGamesButton = new InvisibleButton(new PointF(216,322),new PointF(87,87));
    }

    public void destroy(){
        background.destroy();
    }

    /**
     * Set to false when play is pressed and never set back here, so this screen then ignores
     * touches.
     */
    public boolean enabled = true;
    public void draw(GL2GameSurfaceRenderer gl2GameSurfaceRenderer_){
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(gl2GameSurfaceRenderer_.iAlpha, 1.0f);
        background.draw(gl2GameSurfaceRenderer_);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Only the finger-up action counts as a tap, and all three areas test the same scaled point.
     */
    public void onTouchEvent(MotionEvent event){
        if(!enabled) return;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                PointF scaledTouchLocation = gl2GameSurfaceRenderer.getScaledTouchLocation(event.getX(),event.getY());
                playButton.onTouchEvent(scaledTouchLocation);
                rateButton.onTouchEvent(scaledTouchLocation);
                moreGamesButton.onTouchEvent(scaledTouchLocation);
                break;
        }
    }

    /**
     * The pressed flags are cleared on each call, so isPlayButtonPressed stays true for one update
     * only. Only the first touched area in the order is handled.
     */
    public void update(){
        isPlayButtonPressed = false;
        isRateButtonPressed = false;
        if (playButton.getIsTouched()) {
            isPlayButtonPressed = true;
            enabled = false;
            playButton.update();
        } else if (rateButton.getIsTouched()) {
            // The rate and more games branches leave enabled true, so the screen keeps taking taps
            // after the user comes back from the opened view.
            rateButton.update();
            // Sends an ACTION_VIEW intent with a store address through the renderer's context, and
            // the system opens an app that can show it.
            gl2GameSurfaceRenderer.context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.brisanix.bubblearcheryshooting")));
        } else if (moreGamesButton.getIsTouched()) {
            moreGamesButton.update();
            gl2GameSurfaceRenderer.context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Sample Publisher")));
        }
    }
}
