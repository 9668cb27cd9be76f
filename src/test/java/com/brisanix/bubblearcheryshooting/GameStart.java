package com.brisanix.bubblearcheryshooting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in its host, Robolectric: `mvn test -Dtest=GameStart`. GameHost reports
 * OpenGL ES 2.0 for the device and makes the GL thread's calls (surface created, changed to
 * 800x480, a few frames).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        GameHost game = new GameHost();
        game.frames(3);
        boolean startScreenUp = (int) game.get("mainScreenIndex") == 0 && game.get("startScreen") != null;
        System.out.println("GameStart: " + (startScreenUp ? "start screen up" : "start screen NOT up")
                + ", " + game.renderer.dataSource.levelData.size() + " levels loaded, sound "
                + (game.renderer.dataSource.getIsSoundOn() ? "on" : "off"));
    }
}
