/*
 * Carries a QR decode result: the decoded text, a bitmap, a list of points, a bounding Rect and a
 * center distance. The constructors and setters store the given objects by reference. The points
 * list and the Rect are mutable, so a caller that changes them after passing them in also changes
 * this bean.
 */
package com.evrelix.open.beans;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;

public class WxQrResultBean implements Serializable {
    public String qrResult;
    public Bitmap qrBitmap;
    public ArrayList<Point> points;
    public Rect boundRect;
    public int centerDistance;

    public WxQrResultBean() {
    }

    /**
     * centerDistance is left at its default of 0 here, so a bean built this way shows the same
     * distance as one whose real distance is 0.
     */
    public WxQrResultBean(String qrResult, Bitmap qrBitmap, ArrayList<Point> points, Rect boundRect) {
        this.qrResult = qrResult;
        this.qrBitmap = qrBitmap;
        this.points = points;
        this.boundRect = boundRect;
    }

    /**
     * Same as the four-argument form, but it also sets centerDistance.
     */
    public WxQrResultBean(String qrResult, Bitmap qrBitmap, ArrayList<Point> points, Rect boundRect, int centerDistance) {
        this.qrResult = qrResult;
        this.qrBitmap = qrBitmap;
        this.points = points;
        this.boundRect = boundRect;
        this.centerDistance = centerDistance;
    }

    public Rect getBoundRect() {
        return boundRect;
    }

    public int getCenterDistance() {
        return centerDistance;
    }

    /**
     * Returns the stored list itself, so adding or removing points through the result changes this
     * bean.
     */
    public ArrayList<Point> getPoints() {
        return points;
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    public String getQrResult() {
        return qrResult;
    }

    public void setBoundRect(Rect boundRect) {
        this.boundRect = boundRect;
    }

    public void setCenterDistance(int centerDistance) {
        this.centerDistance = centerDistance;
    }

    public void setPoints(ArrayList<Point> points) {
        this.points = points;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public void setQrResult(String qrResult) {
        this.qrResult = qrResult;
    }

    /**
     * The bitmap prints through Bitmap's own toString, which gives an object description, not the
     * pixel data.
     */
    @Override
    public String toString() {
        return "WxQrResultBean{" +
                "qrResult='" + qrResult + '\'' +
                ", qrBitmap=" + qrBitmap +
                ", points=" + points +
                ", boundRect=" + boundRect +
                ", centerDistance=" + centerDistance +
                '}';
    }
}
