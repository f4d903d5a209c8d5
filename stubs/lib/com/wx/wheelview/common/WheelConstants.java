// Stand-in for the venshine WheelView library (com.wx.wheelview), written for this project.
package com.wx.wheelview.common;

/**
 * The library defines many more constants, such as skins and default sizes and colours; only the
 * holo border colour is given here.
 */
public class WheelConstants {
    private WheelConstants() { }

    /** Divider-line colour of the holo skin (#83cde6). */
    public static final int WHEEL_SKIN_HOLO_BORDER_COLOR = 0xFF83CDE6;
}
