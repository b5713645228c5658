/*
 * Plain holder of share content: title, details, a cover bitmap and a link.
 */
package com.evrelix.open.beans;

import android.graphics.Bitmap;

public class ShareInfo {
    public String title;
    public String details;
    public Bitmap cover;
    public String url;
}
