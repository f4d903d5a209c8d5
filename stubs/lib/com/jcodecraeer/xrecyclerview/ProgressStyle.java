// Stand-in for the XRecyclerView library (com.jcodecraeer:xrecyclerview), written for this project.
package com.jcodecraeer.xrecyclerview;

/** Progress indicator styles (the values the callers pass); the stand-in draws only text. */
public class ProgressStyle {
    /**
     * Only these two of the library's progress style constants are defined here; the library
     * declares a longer list of indicator styles.
     */
    public static final int SysProgress = -1;
    public static final int BallRotate = 7;
}
