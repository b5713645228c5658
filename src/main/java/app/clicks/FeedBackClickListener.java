/*
 * Gates the feedback screen's image picker on storage permission. Action 0 opens the picker at
 * once if WRITE_EXTERNAL_STORAGE is granted; otherwise it shows a MessageTipDialog whose confirm
 * button is another instance of this listener and whose cancel button is a MultiClickListener
 * built with code 4 and the dialog.
 */
package app.clicks;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrelix.myapplication.myapplication.user.FeedBackActivity;
import com.evrelix.myapplication.myapplication.views.dialog.MessageTipDialog;

import app.tasks.MultiClickListener;

public final class FeedBackClickListener implements View.OnClickListener {
    public final int action;
    public final FeedBackActivity activity;

    public FeedBackClickListener(FeedBackActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FeedBackActivity act = activity;
        switch (action) {
            case 0: {
                // 已有存储权限时直接打开相册，否则先弹窗说明
                if (ContextCompat.checkSelfPermission(act, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    act.openImagePicker();
                } else {
                    MessageTipDialog dialog = MessageTipDialog.newInstance();
                    dialog.content = "\u4e0a\u4f20\u7167\u7247\u9700\u8981\u8bfb\u53d6\u76f8\u518c\u7167\u7247\uff0c\u9700\u8981\u7533\u8bf7\u3010\u5b58\u50a8\u6743\u9650\u3011";
                    // Action 1 reaches the default branch below, so confirming the dialog calls
                    // openImagePicker directly.
                    dialog.confirmListener = new FeedBackClickListener(act, 1);
                    dialog.cancelListener = new MultiClickListener(4, dialog);
                    dialog.show(act.getSupportFragmentManager(), "");
                }
                break;
            }
            default: {
                act.openImagePicker();
                break;
            }
        }
    }
}
