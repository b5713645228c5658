/*
 * Serializable brand entry with a selected flag and a name.
 */
package com.evrelix.open.beans;

import java.io.Serializable;

public class PhoneBrandBean implements Serializable {
    public PhoneBrandBean(boolean selected, String brandName) {
        this.selected = selected;
        this.brandName = brandName;
    }
    public PhoneBrandBean() {
    }
    public boolean selected;
    public String brandName;
    /**
     * position is set by neither constructor and is left out of toString.
     */
    public int position;
    @Override
    public String toString() {
        return "PhoneBrandBean{selected=" + selected + ", brandName='" + brandName + '\'' + '}';
    }

}
