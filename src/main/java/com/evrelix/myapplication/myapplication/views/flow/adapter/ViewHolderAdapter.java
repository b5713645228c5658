/*
 * Base list adapter that inflates the row layout only when no recycled row is offered, hangs a
 * ViewHodler on the row as its tag, and passes that holder, the item and its position to the
 * subclass's convert. Subclasses must set context, layoutResId and items before the list asks for
 * rows, since getCount and getView read them directly; item ids are simply the positions.
 */
package com.evrelix.myapplication.myapplication.views.flow.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    public Context context;

    public int layoutResId;

    public List items;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Out-of-range positions return null instead of throwing, so convert may receive a null
        // item.
        if (position < items.size() && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View itemView, ViewGroup parent) {
        ViewHodler hodler;
        // A null itemView means no recycled row is available, so a fresh one is inflated and given
        // a new holder as its tag.
        if (itemView == null) {
            itemView = View.inflate(context, layoutResId, null);
            if (itemView == null) {
                new IllegalArgumentException("item 布局文件不存在 :" + layoutResId);
            }
            hodler = new ViewHodler();
            hodler.views = new SparseArray();
            hodler.itemView = itemView;
            itemView.setTag(hodler);
        } else {
            // A recycled row is expected to carry the holder stored when it was inflated, so its
            // SparseArray contents survive reuse.
            hodler = (ViewHodler) itemView.getTag();
        }

        // The unchecked cast passes getItem's Object straight to convert as T.
        convert(hodler, (T) getItem(position), position);

        return itemView;
    }

    public abstract void convert(ViewHodler hodler, T item, int position);

}
