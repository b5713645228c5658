/*
 * Holds a single uploaded-image URL in oss_url.
 */
package com.evrelix.open.beans;

import java.io.Serializable;

public class YwymUploadImageBean implements Serializable {
    public String oss_url;//图片Url
}
