/*
 * Adds selection queries to ViewHolderAdapter: when choiceMode is 8448 one selected index is
 * tracked, otherwise selections are keyed by each item's hashCode.
 */
package com.evrelix.myapplication.myapplication.views.flow.adapter;

import android.util.SparseBooleanArray;

public abstract class SelectableAdapter<T> extends ViewHolderAdapter<T> {

    public int choiceMode;

    public SparseBooleanArray selectedItems;

    public int selectedPosition;

    public int selectedCount;

    public final boolean isSelected(int position) {
        if (choiceMode == 8448) {
            return position == selectedPosition;
        }
        // Equal-hash items share one flag, and a missing or null item is looked up under -1.
        return selectedItems.get(items != null && position < items.size()&&items.get(position)!=null ? items.get(position).hashCode() : -1);
    }
}
