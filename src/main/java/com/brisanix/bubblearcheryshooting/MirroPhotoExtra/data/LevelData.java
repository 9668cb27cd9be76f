package com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data;

import java.util.ArrayList;

/**
 * One level; isLocked starts true, and DataSource clears it for levels up to the last opened
 * index.
 */
public class LevelData {
    /* the level data read from the data file */
    public boolean isLocked = true;

    // three stars for success definition, representing three stars
    public int[] successStars = new int[3];
    public int starCount = 0;
    public int arrowCount = 0;

    public BowData bowData;
    public ArrayList<BubbleData> data = new ArrayList<>();

    public ArrayList<PipeData> pipeDataArrayList = new ArrayList<>();
}
