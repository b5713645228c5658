/*
 * Shows a one-off message screen. It inflates the layout, checks that the button, title view and
 * text view exist, and throws with the resource name of the first one missing. It then sets the
 * status bar from the title view, shows BcxApplication.oneTimeMessage, and gives the button a
 * MultiClickListener.
 */
package com.evrelix.myapplication.myapplication.scan;

import app.tasks.MultiClickListener;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.BcxApplication;
import com.evrelix.myapplication.myapplication.databinding.ActivityCheckOneTimeBinding;
import com.evrelix.myapplication.myapplication.views.TitleView;

public class CheckOneTimeActivity extends BaseActivity {

    public static final int resultCode = 0;
    public ActivityCheckOneTimeBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131492899, null, false);
        // missingId is updated before each lookup in the nested ifs, so reaching the throw means
        // that id was the first view not found. The success path returns early and never reaches
        // the throw.
        int missingId = 2131296376;
        AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(root, missingId);
        if (button != null) {
            missingId = 2131296973;
            TitleView titleView = (TitleView) ViewBindings.findChildViewById(root, missingId);
            if (titleView != null) {
                missingId = 2131297042;
                TextView textView = (TextView) ViewBindings.findChildViewById(root, missingId);
                if (textView != null) {
                    LinearLayout layout = (LinearLayout) root;
                    binding = new ActivityCheckOneTimeBinding(layout, button, titleView, textView);
                    setContentView(layout);

                    setStatusBar( binding.titleView);

                    // The message is read once at creation; later changes to the static field do
                    // not update this screen.
                    binding.textView.setText(BcxApplication.oneTimeMessage);

                    binding.button.setOnClickListener(new MultiClickListener(2,this));
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(missingId)));
    }
}
