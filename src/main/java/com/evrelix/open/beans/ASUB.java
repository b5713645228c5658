/*
 * Serializable holder of maxZoom, zoom and loopIndex, set together by the full constructor or left
 * at zero by the empty one and listed by toString.
 */
package com.evrelix.open.beans;

import java.io.Serializable;

public class ASUB implements Serializable {
    /**
     * 最大缩放
     */
    public float maxZoom;
    public float zoom;
    public int loopIndex;

    public ASUB(float maxZoom, float zoom, int loopIndex) {
        this.maxZoom = maxZoom;
        this.zoom = zoom;
        this.loopIndex = loopIndex;
    }

    public ASUB() {
    }

    @Override
    public String toString() {
        return "ASUB{" +
                "maxZoom=" + maxZoom +
                ", zoom=" + zoom +
                ", loopIndex=" + loopIndex +
                '}';
    }
}
