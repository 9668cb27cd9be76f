/*
 * Holds one bubble from a level's bubble tag: whether it is static or moving, a colour code,
 * position, size, and for moving bubbles a direction and speed. DataSource passes all seven values
 * positionally, in constructor order.
 */
package com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data;

public class BubbleData {
    /**
     * The type and colour codes are stored as given, with no check against these constants.
     */
    public static final int TYPE_STATIC = 0;
    public static final int TYPE_MOVING = 1;
    public static final int COLOR_TYPE_RED = 0;
    public static final int COLOR_TYPE_GREEN = 1;
    public static final int COLOR_TYPE_BLUE = 2;
    public static final int COLOR_TYPE_ORANGE = 3;
    public static final int COLOR_TYPE_PINK = 4;
    public static final int COLOR_TYPE_PURPLE = 5;
    public static final int COLOR_TYPE_YELLOW = 6;

    public int type = TYPE_STATIC;
    public int colorType = COLOR_TYPE_RED;
    public float x = 0;
    public float y = 0;
    public float size = 50;

    // Moving Related
    public float moveAngle;
    public float speed;

    public BubbleData(int type, int colorType, float x, float y, float size,
                      float moveAngle, float speed) {
        this.type = type;
        this.colorType = colorType;
        this.x = x;
        this.y = y;
        this.size = size;

        // change degrees to radians
        this.moveAngle = 0.017453292F * moveAngle;
        // Callers pass the angle in degrees, but moveAngle holds radians: 90 becomes about 1.5708.
        // Speed is stored unchanged.
        this.speed = speed;
    }
}
