/*
 * Per-row holder pairing an inflated row view with a SparseArray that convert implementations may
 * fill.
 */
package com.evrelix.myapplication.myapplication.views.flow.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHodler {

    public SparseArray views;

    public View itemView;

}
