/*
 * Flat per-phone configuration record: identifying strings, algorithm code strings, three boolean
 * support flags and two zoom strings, which toString prints field by field.
 */
package com.evrelix.open.beans;

public class AppConfigBean {
    public String id;
    public String phoneBrand;
    public String phoneCode;
    public String phoneName;
    public String algoCode;
    public String algoCodeSub;
    public String algoLevel;
    public String remark;
    /**
     * The three support flags default to false when nothing assigns them.
     */
    public boolean isSupportApp;
    public boolean isSupportWeixinAuto;
    public boolean isSupportWeixinManu;
    public String zoomPhotoXcx;
    public String zoomPhotoApp;

    @Override
    public String toString() {
        // zoomPhotoXcx and zoomPhotoApp are printed without surrounding quotes, unlike the other
        // string fields.
        return "AppConfigBean{" +
                "id='" + id + '\'' +
                ", phoneBrand='" + phoneBrand + '\'' +
                ", phoneCode='" + phoneCode + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", algoCode='" + algoCode + '\'' +
                ", algoCodeSub='" + algoCodeSub + '\'' +
                ", algoLevel='" + algoLevel + '\'' +
                ", remark='" + remark + '\'' +
                ", isSupportApp=" + isSupportApp +
                ", isSupportWeixinAuto=" + isSupportWeixinAuto +
                ", isSupportWeixinManu=" + isSupportWeixinManu +
                ", zoomPhotoXcx=" + zoomPhotoXcx +
                ", zoomPhotoApp=" + zoomPhotoApp +
                '}';
    }
}
