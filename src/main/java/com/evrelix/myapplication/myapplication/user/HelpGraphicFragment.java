package com.evrelix.myapplication.myapplication.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.utils.LanguageUtils;

/**
 * Shows three guide images whose resources are picked per language.
 */
public class HelpGraphicFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_graphic, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imgView1 = view.findViewById(R.id.step_image_1);
        ImageView imgView2 = view.findViewById(R.id.step_image_2);
        ImageView imgView3 = view.findViewById(R.id.step_image_3);

        // The image id is resolved from a string resource, so the picture follows the string
        // resources of the current locale.
        imgView1.setImageResource(LanguageUtils.getMipmapId(getContext(), getString(R.string.help_image_name_1)));
        imgView2.setImageResource(LanguageUtils.getMipmapId(getContext(), getString(R.string.help_image_name_2)));
        imgView3.setImageResource(LanguageUtils.getMipmapId(getContext(), getString(R.string.help_image_name_3)));
    }
}
