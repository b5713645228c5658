/*
 * Handles the settings button of a help popup: it saves the opt-out choice, closes the popup, and
 * then hands the click on to the next listener. The popup is dismissed before gotoSetListener
 * runs, so it is already gone when that listener acts.
 */
package popups;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.evrelix.myapplication.myapplication.utils.ConfigUtil;

/**
 * "Go to settings" in the two-step help popup: a ticked "don't show again" box is stored as
 * dont_show_hint_pop_again, the popup closes, then gotoSetListener runs.
 */
public final class HelpPopupClickListener implements View.OnClickListener {
    public final PopupWindow popup;
    public final CheckBox checkBox;
    public final View.OnClickListener gotoSetListener;

    public HelpPopupClickListener(PopupWindow popup, CheckBox checkBox, View.OnClickListener gotoSetListener) {
        this.popup = popup;
        this.checkBox = checkBox;
        this.gotoSetListener = gotoSetListener;
    }

    @Override
    public final void onClick(View v) {
        if (checkBox.isChecked()) {
            // Only a ticked box writes anything; an unticked box leaves any previously stored true
            // in place.
            ConfigUtil.getMmkv().encode("dont_show_hint_pop_again", true);
        }
        popup.dismiss();
        gotoSetListener.onClick(v);
    }
}
