/*
 * Holds a single raw, app-wide static HashMap with no helper methods.
 */
package com.evrelix.myapplication.myapplication.utils;

import java.util.HashMap;

public abstract class TimeUtil {

    public static final HashMap timeMap = new HashMap();
}
