/*
 * A light observer created with no capture activity: it passes null to the LightObserver
 * constructor.
 */
package com.evrelix.myapplication.myapplication.scan.camerahw;

import com.evrelix.myapplication.myapplication.scan.camerax.LightObserver;

public class HwLightObserver extends LightObserver {
    protected HwLightObserver() {
        super(null);
    }
}
