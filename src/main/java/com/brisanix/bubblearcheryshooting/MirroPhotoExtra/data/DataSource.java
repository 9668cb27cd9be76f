/*
 * Builds the fixed bow-and-arrow layout table, then reads every level from the gameData.xml asset,
 * then applies saved progress and the sound setting from private SharedPreferences. The
 * constructor keeps this order because parsing ends by calling loadSavedPrefs, which indexes into
 * the level list that parsing has just filled. After that, the public save methods update the
 * in-memory LevelData or flag and write the matching preference key. The level save methods write
 * only when progress goes up.
 */
package com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.util.Log;

import com.brisanix.bubblearcheryshooting.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataSource {
    /* this class parses the game data xml file, containing all the
       data of all the levels of the game
    */
    private Context context;

    /**
     * Filled in document order, so index i is the i-th level tag. loadSavedPrefs, the save methods
     * and the "level"+i keys all rely on that position.
     */
    public ArrayList<LevelData> levelData = new ArrayList<>();
    /**
     * Has a single slot, which generateArrowBowStructures fills before any XML is read.
     */
    public ArrowBowStructureCombo[] arrowBowStructureCombos = new ArrowBowStructureCombo[1];

    /**
     * The highest unlocked level. Levels 0 through this index are unlocked when saved data is
     * loaded.
     */
    private int lastOpenLevelIndex = 0;
    /**
     * Stays true when no sound preference has been saved yet.
     */
    private boolean isSoundOn = true;


    public DataSource(Context context) {
        this.context = context;

        /* generate Bow Structures */
        generateArrowBowStructures();

        /* load the XML data */
        loadData();
    }


    /**
     * All points are offsets from the bow or arrow origin. The bow tips share x = -28 and have y =
     * -52 and +52, so they mirror each other across the origin's horizontal line.
     */
    private void generateArrowBowStructures() {

        ArrowBowStructureCombo tempCombo;
        BowStructure bowStructure;
        ArrowStructure arrowStructure;

        // Combo1
        tempCombo = new ArrowBowStructureCombo();
        arrowBowStructureCombos[0] = tempCombo;

        bowStructure = new BowStructure();
        bowStructure.graphicTopLeft = new PointF(-53f, -64f);
        bowStructure.bowUpperTip = new PointF(-28f, -52f);
        bowStructure.bowLowerTip = new PointF(-28f, 52f);
        tempCombo.bowStructure = bowStructure;

        arrowStructure = new ArrowStructure();
        arrowStructure.graphicTopLeft = new PointF(-104f, -8f);
        arrowStructure.length = 100f;
        tempCombo.arrowStructure = arrowStructure;

    }

    /**
     * Each call returns a new editor, and nothing is written until the caller commits it.
     */
    private SharedPreferences.Editor getPrefEditor() {
        return context.getSharedPreferences(
                context.getString(R.string.savedPref), Context.MODE_PRIVATE).edit();
    }

    private void loadData() {
        // try-with-resources closes the asset stream even when parsing throws. Errors are only
        // logged, so levelData may be partly filled or empty. On a failure, loadSavedPrefs never
        // runs and every level stays locked.
        try (InputStream in_s = context.getAssets().open("gameData.xml")) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // With namespaces off, getName returns the bare tag names that parseXML compares
            // against.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding from the stream itself.
            parser.setInput(in_s, null);

            parseXML(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Log.d("Test XML", "error");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Test XML", "error");
        }
    }





    private void loadSavedPrefs() {
        SharedPreferences mLoadSavedPref = context.getSharedPreferences(
                context.getString(R.string.savedPref), Context.MODE_PRIVATE);
        lastOpenLevelIndex = mLoadSavedPref.getInt("lastOpenLevelIndex", 0);
        isSoundOn = mLoadSavedPref.getBoolean("isSoundOn", true);

        // The bound is inclusive, so a saved index of 2 unlocks levels 0, 1 and 2 and restores
        // their stars. A saved index at or beyond levelData.size() makes get throw
        // IndexOutOfBoundsException.
        for (int i = 0; i <= lastOpenLevelIndex; i++) {
            LevelData thisLevelData = levelData.get(i);
            // Keys look like "level3"; a level with no saved key gets 0 stars.
            thisLevelData.starCount = mLoadSavedPref.getInt("level" + i, 0);
            thisLevelData.isLocked = false;
        }
    }

    /**
     * Makes a single pass over parser events and acts only on start tags. Bow, bubble and pipe
     * tags must come after a level tag, because they attach to the most recent one. Attributes are
     * read by position, not by name, so their order in the XML must match the constructor
     * arguments.
     */
    private void parseXML(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        LevelData tempLevelData = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            if (eventType == XmlPullParser.START_TAG) {
                name = parser.getName();
                if (name.equals("level")) {
                    // when seeing a starting tag of level
                    tempLevelData = new LevelData();

                    // read the arrow count
                    tempLevelData.arrowCount = Integer.parseInt(
                            parser.getAttributeValue(0));

                    // get successStars
                    String threeStars = parser.getAttributeValue(1);
                    // For example, "1,2,3" fills successStars[0..2]. Fewer entries leave the
                    // remaining slots at 0, and more than three throw
                    // ArrayIndexOutOfBoundsException.
                    String[] splitStars = threeStars.split(",");
                    for (int i = 0; i < splitStars.length; i++) {
                        tempLevelData.successStars[i] = Integer.parseInt(
                                splitStars[i]);
                    }

                    // store the data we just read in the levelData list
                    levelData.add(tempLevelData);
                } else if (name.equals("bow")) {
                    // If a level has a second bow tag, it replaces the first one's position.
                    tempLevelData.bowData = new BowData(
                            Float.parseFloat(parser.getAttributeValue(0)),
                            Float.parseFloat(parser.getAttributeValue(1)));
                } else if (name.equals("bubble")) {
                    // The order is type, colour, x, y, size, angle in degrees, speed.
                    tempLevelData.data.add(new BubbleData(
                            Integer.parseInt(parser.getAttributeValue(0)),
                            Integer.parseInt(parser.getAttributeValue(1)),
                            Float.parseFloat(parser.getAttributeValue(2)),
                            Float.parseFloat(parser.getAttributeValue(3)),
                            Float.parseFloat(parser.getAttributeValue(4)),
                            Float.parseFloat(parser.getAttributeValue(5)),
                            Float.parseFloat(parser.getAttributeValue(6))
                    ));
                } else if (name.equals("pipe")) {
                    // The order is type, x, y, length, angle.
                    tempLevelData.pipeDataArrayList.add(new PipeData(
                            Integer.parseInt(parser.getAttributeValue(0)),
                            Float.parseFloat(parser.getAttributeValue(1)),
                            Float.parseFloat(parser.getAttributeValue(2)),
                            Float.parseFloat(parser.getAttributeValue(3)),
                            Float.parseFloat(parser.getAttributeValue(4))
                    ));
                }
            }
            // Text, end tags and any other events are stepped over here without being handled.
            eventType = parser.next();
        }
        // Runs only after the whole document is read, because the saved level index is used to
        // look up entries in levelData.
        loadSavedPrefs();
    }

    public boolean getIsSoundOn() {
        return isSoundOn;
    }

    /* save the lastOpenLevelIndex if greater than the current saved value */
    public void saveLastOpenLevelIndex(int newLevelIndex) {
        // The index only ever rises: if 3 is saved, a call with 2 does nothing. newLevelIndex must
        // be a valid index in levelData.
        if (lastOpenLevelIndex < newLevelIndex) {
            lastOpenLevelIndex = newLevelIndex;
            // Only the new index is unlocked in memory. Levels skipped over stay locked until the
            // next load, when loadSavedPrefs unlocks the whole range.
            levelData.get(lastOpenLevelIndex).isLocked = false;
            SharedPreferences.Editor mPrefEditor = getPrefEditor();
            mPrefEditor.putInt("lastOpenLevelIndex", lastOpenLevelIndex);
            // commit writes synchronously on the calling thread.
            mPrefEditor.commit();
        }
    }

    public void saveLevelStar(int levelIndex, int newStarCount) {
        LevelData thisLevel = levelData.get(levelIndex);

        // Keeps the best result: a lower or equal star count is neither stored nor written.
        if (thisLevel.starCount < newStarCount) {
            thisLevel.starCount = newStarCount;

            SharedPreferences.Editor mPrefEditor = getPrefEditor();
            mPrefEditor.putInt("level" + levelIndex, newStarCount);
            mPrefEditor.commit();
        }
    }

    /**
     * Always writes the current flag, whether or not it changed.
     */
    public void saveSoundStatus() {
        SharedPreferences.Editor mPrefEditor = getPrefEditor();
        mPrefEditor.putBoolean("isSoundOn", isSoundOn);
        mPrefEditor.commit();
    }

    /**
     * Updates the flag, then persists it at once.
     */
    public void setIsSoundOn(boolean isSoundOn) {
        this.isSoundOn = isSoundOn;
        saveSoundStatus();
    }
}
