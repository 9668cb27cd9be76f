/*
 * Turns PNG assets into OpenGL texture IDs, grouped into one public int array per screen or popup
 * so that a screen's images can be loaded and freed together. Each load method opens assets by
 * fixed path through the activity's AssetManager, decodes them with BitmapFactory, passes each
 * bitmap to OpenGLUtils.LoadTexture and stores the returned ID at a fixed index. Each unload
 * method hands its whole array to glDeleteTextures. Because the arrays are public and filled by
 * fixed index, the order in each load method defines what every index means to code that reads
 * them.
 */
package com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import com.brisanix.bubblearcheryshooting.MainGameActivity;
import com.brisanix.bubblearcheryshooting.OpenGLUtils;

import java.io.IOException;

public class TextureSource {
    private Context context;
    /**
     * Borrowed from the activity in the constructor rather than fetched from the context on each
     * load.
     */
    private AssetManager assetManager;

    // Texture IDs
    public int[] commonTextures = new int[10];
    /**
     * Holds the images level_num_1 through level_num_21, with slot i holding image i + 1.
     */
    public int[] levelNumTextures = new int[21];

    /**
     * The array lengths set how many IDs each unload passes to glDeleteTextures. Slots that were
     * never loaded hold Java's default of 0.
     */
    public int[] startScreenTextures = new int[1];
    public int[] levelScreenTextures = new int[5];
    public int[] creditScreenTextures = new int[4];
    public int[] playScreenTextures = new int[19];
    public int[] quitPopupTextures = new int[1];
    public int[] levelTransitionPopupTextures = new int[5];


    public TextureSource(Context context) {
        this.context = context;
        // The context must actually be a MainGameActivity, or this cast throws ClassCastException.
        this.assetManager = ((MainGameActivity) context).assetManager;
    }


    /* load the common textures */
    public void loadCommonTextures() {
        // An IOException stops the method at the file that failed. Slots filled before it keep
        // their new IDs, and later slots keep whatever they held before (0 on the first load).
        // Only the exception message is logged.
        try {
            /* load the common textures */
            commonTextures[0] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/common/back_button.png")), true);
            commonTextures[1] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/common/help_button.png")), true);
            commonTextures[2] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/common/level_button.png")), true);
            commonTextures[3] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/common/next_button.png")), true);
            commonTextures[4] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/common/play_button.png")), true);
            commonTextures[5] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/common/refresh_button.png")), true);
            commonTextures[6] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/common/pause_button.png")), true);
            commonTextures[7] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/common/transparent_cover.png")), true);
            commonTextures[8] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/common/sound_on_small_button.png")), true);
            commonTextures[9] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/common/sound_off_small_button.png")), true);

            /* load the number images */
            for (int i = 0; i < 21; i++) {
                // File numbers start at 1, so i = 0 loads level_num_1.png and i = 20 loads
                // level_num_21.png.
                levelNumTextures[i] = OpenGLUtils.LoadTexture(
                        BitmapFactory.decodeStream(
                                assetManager.open(
                                        "img/common/level_num_" + (i + 1) + ".png")), true);
            }
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }

    public void loadCreditScreenTextures() {
        // The slots are 0 background, 1 logo, and 2 and 3 the two name images. A failure part way
        // through leaves the later slots unchanged.
        try {
            /* Credit screen. */
            creditScreenTextures[0] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/credit_screen/credit_screen_bg.png")), true);
            creditScreenTextures[1] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/credit_screen/credit_logo.png")), true);
            creditScreenTextures[2] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/credit_screen/credit_name1.png")), true);
            creditScreenTextures[3] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/credit_screen/credit_name2.png")), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }

    public void loadLevelScreenTextures() {
        // The slots are 0 screen background, 1 thumbnail background, 2 lock, 3 unlit star and 4
        // lit star.
        try {
             /*
              * Level selection screen.
              */
            levelScreenTextures[0] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/level_screen/level_screen_bg.png")), true);
            levelScreenTextures[1] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/level_screen/level_thumb_bg.png")), true);
            levelScreenTextures[2] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/level_screen/level_thumb_lock.png")), true);
            levelScreenTextures[3] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/level_screen/level_thumb_off_star.png")), true);
            levelScreenTextures[4] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/level_screen/level_thumb_on_star.png")), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }

    public void loadLevelTransitionPopupTextures() {
        // Slots 0 to 2 hold the completed, failed and paused backgrounds. Slot 3 is the lit star
        // and slot 4 the unlit one, which is the reverse of levelScreenTextures, where the unlit
        // star comes first.
        try {
            /* Level transition popup menu */
            levelTransitionPopupTextures[0] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/level_transition_popup/popup_level_completed_bg.png")),
                    true);
            levelTransitionPopupTextures[1] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/level_transition_popup/popup_level_failed_bg.png")),
                    true);
            levelTransitionPopupTextures[2] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/level_transition_popup/popup_level_paused_bg.png")),
                    true);
            levelTransitionPopupTextures[3] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(assetManager.open("img/level_transition_popup/star_on.png")
                    ), true);
            levelTransitionPopupTextures[4] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(assetManager.open("img/level_transition_popup/star_off.png")
                    ), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }

    public void loadPlayScreenTextures() {
        // Slots 4 to 10 hold bubbles in alphabetical colour order: blue, green, orange, pink,
        // purple, red, yellow. This is not BubbleData's COLOR_TYPE numbering, so COLOR_TYPE_RED
        // (0) maps to slot 9, not slot 4.
        try {
            /* Playscreen Textures. */
            playScreenTextures[0] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/playscreen_bg.png")), true);
            playScreenTextures[1] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/arrow.png")), true);
            playScreenTextures[2] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/bow.png")), true);
            playScreenTextures[3] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/rope_wood.png")), true);
            playScreenTextures[4] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/bubble_blue.png")), true);
            playScreenTextures[5] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/bubble_green.png")), true);
            playScreenTextures[6] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/bubble_orange.png")), true);
            playScreenTextures[7] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/bubble_pink.png")), true);
            playScreenTextures[8] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/bubble_purple.png")), true);
            playScreenTextures[9] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/bubble_red.png")), true);
            playScreenTextures[10] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/bubble_yellow.png")), true);
            playScreenTextures[11] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/pipe_narrow.png")), true);
            // Pipe slots 11 to 13 hold narrow, 30 and 40, which reverses PipeData's type codes:
            // TYPE_40 (0) maps to slot 13 and TYPE_NARROW (2) to slot 11.
            playScreenTextures[12] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/pipe30.png")), true);
            playScreenTextures[13] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/pipe40.png")), true);
            playScreenTextures[14] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/arrow_have.png")), true);
            // Slots 15 to 17 hold the left, centre and right arrow base pieces, in that order.
            playScreenTextures[15] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/arrow_base_left.png")), true);
            playScreenTextures[16] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/arrow_base_center.png")), true);
            playScreenTextures[17] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/play_screen/arrow_base_right.png")), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }

    public void loadQuitPopupTextures() {
        // A single-image screen: if the file fails to load, slot 0 keeps its earlier value.
        try {
            /* Quit popup menu. */
            quitPopupTextures[0] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/quit_popup/quit_popup_bg.png")), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }

    public void loadStartScreenTextures() {
        // A single-image screen, following the same failure rule as the other load methods.
        try {
            /* Start screen. */
            startScreenTextures[0] = OpenGLUtils.LoadTexture(
                    BitmapFactory.decodeStream(
                            assetManager.open("img/start_screen/start_screen_bg.png")), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }

    public void unloadCommonTextures() {
        // glDeleteTextures skips IDs of 0, so slots that were never loaded do no harm here. Like
        // any GL call, it must run on the thread that holds the GL context.
        GLES20.glDeleteTextures(commonTextures.length, commonTextures, 0);
    }

    public void unloadCreditScreenTextures() {
        // The array still holds the deleted IDs afterwards, so the matching load must run again
        // before these slots are drawn.
        GLES20.glDeleteTextures(creditScreenTextures.length, creditScreenTextures, 0);
    }

    public void unloadLevelScreenTextures() {
        // Frees all five level-screen IDs in a single call.
        GLES20.glDeleteTextures(levelScreenTextures.length, levelScreenTextures, 0);
    }

    public void unloadLevelTransitionPopupTextures() {
        // Frees all five popup IDs in a single call.
        GLES20.glDeleteTextures(levelTransitionPopupTextures.length, levelTransitionPopupTextures, 0);
    }

    public void unloadPlayScreenTextures() {
        // Passes all 19 slots, so any slot left at 0 is skipped by GL.
        GLES20.glDeleteTextures(playScreenTextures.length, playScreenTextures, 0);
    }

    public void unloadQuitPopupTextures() {
        // Frees the single quit-popup ID.
        GLES20.glDeleteTextures(quitPopupTextures.length, quitPopupTextures, 0);
    }

    public void unloadStartScreenTextures() {
        // Frees the single start-screen ID. Loading again afterwards overwrites the slot with a
        // new ID.
        GLES20.glDeleteTextures(startScreenTextures.length, startScreenTextures, 0);
    }
}
