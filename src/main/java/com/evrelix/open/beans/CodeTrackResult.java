/*
 * Result of locating and tracking a code in a frame: two success flags, a rotation angle, a
 * bounding Rect and a list of corner Points, all printed by toString.
 */
package com.evrelix.open.beans;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

public class CodeTrackResult {
    public boolean locateSuccess; //定位是否成功
    public boolean trackSuccess; //追踪是否成功
    public float angle; //追踪码的旋转角度
    public Rect boundRect; //追踪码的包围矩形
    public ArrayList<Point> points; //追踪码的角点

    @Override
    public String toString() {
        return "CodeTrackResult{" +
                "locateSuccess=" + locateSuccess +
                ", trackSuccess=" + trackSuccess +
                ", angle=" + angle +
                ", boundRect=" + boundRect +
                ", points=" + points +
                '}';
    }
}
