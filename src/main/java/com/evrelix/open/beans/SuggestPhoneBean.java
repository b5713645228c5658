/*
 * A list entry with a display name and a type code, for use in a multi-type list adapter.
 */
package com.evrelix.open.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SuggestPhoneBean implements MultiItemEntity {
    public String name;
    public int itemType;

    public SuggestPhoneBean() {
    }

    public SuggestPhoneBean(String name, int itemType) {
        this.name = name;
        this.itemType = itemType;
    }

    /**
     * The adapter reads this value to pick a layout per row; the no-argument constructor leaves it
     * at 0.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
