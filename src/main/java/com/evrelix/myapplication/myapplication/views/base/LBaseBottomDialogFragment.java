/*
 * Base bottom sheet that records the hosting FragmentActivity during creation and always inflates
 * the shared base_page layout. Subclasses cannot replace that layout, because onCreateView is
 * final.
 */
package com.evrelix.myapplication.myapplication.views.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.evrelix.myapplication.myapplication.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class LBaseBottomDialogFragment extends BottomSheetDialogFragment {
    public FragmentActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate, so subclasses can use activity in every later callback,
        // such as click handlers.
        activity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_page, container, false);
    }

}
