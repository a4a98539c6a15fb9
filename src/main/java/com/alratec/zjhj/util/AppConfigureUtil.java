package com.alratec.zjhj.util;

/** Settings the server hands out at start. */
public class AppConfigureUtil {
    /** Gold per yuan. */
    public static int goldProportion = 10000;

    public static int getGoldProportion() {
        return goldProportion;
    }
}
