/*
 * Describes an available app update: download link, app id, version name and code, a description
 * and an update type. Every field is a String, so callers must parse versionCode themselves before
 * any numeric comparison.
 */
package com.evrelix.open.beans;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
  public String downloadUrl;
  public String appId;
  public String versionName;
  public String versionCode;
  public String updateDesc;
  public String updateType;

  /**
   * Each value is wrapped in single quotes, so an unset field prints as 'null'.
   */
  @Override
  public String toString() {
    return "UpdateInfo{" +
            "downloadUrl='" + downloadUrl + '\'' +
            ", appId='" + appId + '\'' +
            ", versionName='" + versionName + '\'' +
            ", versionCode='" + versionCode + '\'' +
            ", updateDesc='" + updateDesc + '\'' +
            ", updateType='" + updateType + '\'' +
            '}';
  }
}
