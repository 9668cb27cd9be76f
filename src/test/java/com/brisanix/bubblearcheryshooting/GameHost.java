package com.brisanix.bubblearcheryshooting;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.LevelData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the game as MainGameActivity joins it and plays the parts Robolectric lacks: the device
 * reports OpenGL ES 2.0, and the GL thread's renderer calls are made here.
 */
class GameHost {
    final ActivityController<MainGameActivity> controller;
    final MainGameActivity activity;
    final GameSurfaceView view;
    final GL2GameSurfaceRenderer renderer;

    GameHost(int width, int height) {
        reportGlEsVersion(0x20000);
        controller = Robolectric.buildActivity(MainGameActivity.class).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.gameScreen);
        renderer = view.getRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
        frames(1);
    }

    GameHost() {
        this(800, 480);
    }

    static void reportGlEsVersion(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setDeviceConfigurationInfo(info);
    }

    /** The SharedPreferences that the game saves its progress in. */
    static SharedPreferences savedPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++)
            renderer.onDrawFrame(null);
    }

    void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A finger down and up at one place, then two frames for the game to act on it. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** The gravity the banner is placed with. */
    int bannerGravity() {
        return ((FrameLayout.LayoutParams) activity.findViewById(R.id.adView).getLayoutParams()).gravity;
    }

    /** The device's Back, then a frame for the game to act on it. */
    void back() {
        activity.onBackPressed();
        frames(1);
    }

    /** A horizontal drag, then frames while the level selection page slides (100 ms). */
    void drag(float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX, 240);
        touch(MotionEvent.ACTION_MOVE, toX, 240);
        touch(MotionEvent.ACTION_UP, toX, 240);
        frames(10);
    }

    /** Play on the start screen, then the thumb of a level, on the second page from 15 on. */
    void startLevel(int levelIndex) {
        tap(398, 322);
        if (levelIndex >= 15)
            drag(600, 500);
        int onPage = levelIndex % 15;
        tap(130 + onPage % 5 * 130, 70 + onPage / 5 * 130);
    }

    /**
     * Waits the given frames, shoots as release does and plays until the arrow is back on the bow
     * or the level is over.
     */
    void shoot(double angleDegrees, float force, int waitFrames) {
        frames(waitFrames + 1);
        release(angleDegrees, force);
        while ((int) get("playScreen", "arrow", "status") == 1 && (int) get("playScreen", "levelStatus") == 1)
            frames(1);
    }

    /** Pulls the bow back from the aim direction so that it shoots with that force, and releases it. */
    void release(double angleDegrees, float force) {
        LevelData level = get("playScreen", "levelData");
        float distance = force + 28.001f;
        float x = level.bowData.x - distance * (float) Math.cos(Math.toRadians(angleDegrees));
        float y = level.bowData.y - distance * (float) Math.sin(Math.toRadians(angleDegrees));
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** A private field of the renderer, or of what the path of names leads to. */
    @SuppressWarnings("unchecked")
    <T> T get(String... path) {
        Object object = renderer;
        for (String name : path)
            object = ReflectionHelpers.getField(object, name);
        return (T) object;
    }
}
