/*
 * Concrete location listener that carries its owning LocationUtil, which LocationChange reads to
 * stop the client.
 */
package com.evrelix.myapplication.myapplication.utils;

class LocationUtilListener extends LocationUtil.LocationChange {
    public final LocationUtil locationUtil;

    public LocationUtilListener(LocationUtil locationUtil) {
        super();
        this.locationUtil = locationUtil;
    }
}
