package com.brisanix.bubblearcheryshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import com.brisanix.bubblearcheryshooting.component.play.Bow;
import com.brisanix.bubblearcheryshooting.component.play.Bubble;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** Aim and shoot; moving bubbles. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private static GameHost gameAtLevel(int levelIndex) {
        GameHost.savedPrefs().edit().putInt("lastOpenLevelIndex", 20).commit();
        GameHost game = new GameHost();
        game.startLevel(levelIndex);
        return game;
    }

    private static ShadowSoundPool sounds(GameHost game) {
        return shadowOf((SoundPool) game.get("soundManager", "pool"));
    }

    @Test
    public void stretchShootMissPopAndBounce() {
        GameHost game = gameAtLevel(0); // bow at (100, 300), one bubble
        Bow bow = game.get("playScreen", "bow");

        // Too far from the bow: no stretch.
        game.touch(MotionEvent.ACTION_DOWN, 100, 425);
        game.frames(1);
        assertFalse(bow.stretchable);

        // Up and to the left of the bow aims below the 40 degree limit; the force is capped at 45.
        game.touch(MotionEvent.ACTION_DOWN, 40, 240);
        game.frames(1);
        assertTrue(bow.stretchable);
        assertEquals(Math.toRadians(40), bow.angleRadian, 1e-5);
        assertEquals(45, bow.force, 1e-5);
        game.touch(MotionEvent.ACTION_MOVE, 70, 330);
        game.frames(1);
        assertEquals(Math.toRadians(315), bow.angleRadian, 1e-5);
        assertEquals(Math.hypot(30, 30) - 28, bow.force, 1e-4);

        // The release shoots; the arrow falls off the screen and comes back with one spare fewer.
        assertEquals(2, ((List<?>) game.get("playScreen", "arrowinhandboard", "arrowsInHand")).size());
        game.touch(MotionEvent.ACTION_UP, 70, 330);
        game.frames(1);
        assertEquals(1, (int) game.get("playScreen", "arrow", "status"));
        assertTrue(sounds(game).wasResourcePlayed(R.raw.arrow_shoot));
        while ((int) game.get("playScreen", "arrow", "status") == 1)
            game.frames(1);
        assertEquals(1, ((List<?>) game.get("playScreen", "arrowinhandboard", "arrowsInHand")).size());
        assertEquals(1, ((List<?>) game.get("playScreen", "bubbleArrayList")).size());
        assertFalse(sounds(game).wasResourcePlayed(R.raw.bubble_pop));

        game.shoot(308, 20, 0);
        assertTrue(((List<?>) game.get("playScreen", "bubbleArrayList")).isEmpty());
        assertTrue(sounds(game).wasResourcePlayed(R.raw.bubble_pop));

        // Level 8: a horizontal glass pipe between the bow and the bubbles sends the arrow back.
        GameHost pipeLevel = gameAtLevel(7);
        pipeLevel.shoot(355, 45, 0);
        assertTrue(sounds(pipeLevel).wasResourcePlayed(R.raw.glass_hit));
        assertEquals(3, ((List<?>) pipeLevel.get("playScreen", "bubbleArrayList")).size());
    }

    @Test
    public void movingBubblesStartAfter50UpdatesAndOneAfterAnother() {
        GameHost game = gameAtLevel(18); // three moving bubbles
        List<Bubble> bubbles = game.get("playScreen", "bubbleArrayList");
        Bubble first = bubbles.get(0), second = bubbles.get(1);

        game.frames(48); // with the frame that built the level, 49 updates so far
        assertFalse(first.isMoving);
        game.frames(1);
        assertTrue(first.isMoving);
        assertFalse(second.isMoving);
        float y = first.getPosition().y;
        game.frames(5);
        assertTrue(first.getPosition().y < y);

        game.shoot(342, 35, 0);
        // (the shot pops all three, one after another)
        assertTrue(second.isMoving);
        assertTrue(bubbles.isEmpty());
    }
}
