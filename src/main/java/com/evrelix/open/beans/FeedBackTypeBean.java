/*
 * Selectable feedback option holding a title, a type string and an isCheck flag that starts false.
 */
package com.evrelix.open.beans;

public class FeedBackTypeBean {
    public FeedBackTypeBean(String title, String feedBackJdType) {
        this.title = title;
        type = feedBackJdType;
    }
    public FeedBackTypeBean() {
    }
    public String title;
    public String type;
    public boolean isCheck;
}
