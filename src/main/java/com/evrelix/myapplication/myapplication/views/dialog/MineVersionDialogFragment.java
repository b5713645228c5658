/*
 * A version dialog that shows the update section, with its description and version name, only when
 * updateInfo was set before the view was created. Cancel just dismisses. Either confirm button
 * resets the stored rversion_num to 0 and calls confirmListener, then dismisses with state loss
 * allowed.
 */
package com.evrelix.myapplication.myapplication.views.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.views.base.LBaseDialogFragment;
import com.evrelix.open.beans.UpdateInfo;

public class MineVersionDialogFragment extends LBaseDialogFragment implements View.OnClickListener {
    public TextView versionNameView;
    public TextView updateDescView;
    public RelativeLayout updateLayout;
    public UpdateInfo updateInfo;
    public View.OnClickListener confirmListener;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_mine_version;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        versionNameView = view.findViewById(R.id.version_name);
        updateDescView = view.findViewById(R.id.content);
        updateLayout = view.findViewById(R.id.layout_update);
        RelativeLayout layout = view.findViewById(R.id.layout_version);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm_update).setOnClickListener(this);
        // When updateInfo is null, updateLayout keeps the visibility set in the XML and the text
        // views keep their layout text.
        if (updateInfo != null)
        {
            updateLayout.setVisibility(View.VISIBLE);
            updateDescView.setText(updateInfo.updateDesc);
            versionNameView.setText(updateInfo.versionName);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            // btn_confirm and btn_confirm_update fall through to the same branch.
            case R.id.btn_confirm:
            case R.id.btn_confirm_update:
                // rversion_num is reset only when a confirm listener exists; without one, either
                // confirm button just dismisses.
                if (this.confirmListener != null) {

                    ConfigUtil.getMmkv().encode("rversion_num", 0);
                    confirmListener.onClick(v);
                }
                dismissAllowingStateLoss();
                break;
        }
    }
}
