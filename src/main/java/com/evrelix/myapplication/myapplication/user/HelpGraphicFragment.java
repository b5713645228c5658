/*
 * Inflates a layout with three image views and fills each one with a mipmap id.
 * LanguageUtils.getMipmapId resolves each id from a name read from a string resource.
 */
package com.evrelix.myapplication.myapplication.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evrelix.myapplication.myapplication.utils.LanguageUtils;

public class HelpGraphicFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492939, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views exist only once onCreateView's layout has been created, which is why the
        // lookups happen here.
        ImageView imgView1 = view.findViewById(2131296921);
        ImageView imgView2 = view.findViewById(2131296922);
        ImageView imgView3 = view.findViewById(2131296923);

        imgView1.setImageResource(LanguageUtils.getMipmapId(getContext(), getString(2131820689)));
        imgView2.setImageResource(LanguageUtils.getMipmapId(getContext(), getString(2131820690)));
        imgView3.setImageResource(LanguageUtils.getMipmapId(getContext(), getString(2131820691)));
    }
}
