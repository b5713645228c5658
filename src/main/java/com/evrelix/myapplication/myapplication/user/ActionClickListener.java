/*
 * Handles clicks for two screens, chosen by the action code given at construction: action 0
 * validates and submits the feedback form, and any other value clears caches from the Mine screen.
 * The stored activity is cast to FeedBackActivity or MineActivity to match the action, so a
 * listener built with the wrong pairing throws ClassCastException on click. When photos are
 * attached, each file is read, Base64-encoded and uploaded on its own with a
 * FeedBackUploadCallBack; with no photos the form is submitted directly.
 */
package com.evrelix.myapplication.myapplication.user;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.http.HttpServiceImpl;
import com.evrelix.myapplication.myapplication.utils.ConfigUtil;
import com.evrelix.myapplication.myapplication.utils.ToastUtils;
import com.evrelix.myapplication.myapplication.utils.Utils;
import com.evrelix.myapplication.myapplication.utils.comon.Tool;
import com.evrelix.myapplication.myapplication.views.flow.adapter.SelectableAdapter;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {

  /**
   * Branch selector for onClick: 0 means feedback submit, and every other value means cache clear.
   */
  public final int action;
  public final BaseActivity activity;

  public ActionClickListener(BaseActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    switch (action) {

        //反馈界面
      case 0:
        FeedBackActivity feedBackActivity = (FeedBackActivity) activity;

        SelectableAdapter topicAdapter = feedBackActivity.typeAdapter;
        String typeStr = topicAdapter.getItem(topicAdapter.selectedPosition) + "";
        if (TextUtils.isEmpty(typeStr)) {
          ToastUtils.showToast(Toast.LENGTH_SHORT, feedBackActivity.getString(R.string.select_problem_text));
          return;
        } else {
          // A filled phone field must pass Tool.isPhoneNumber, and then the content is not
          // checked; with the phone empty, the content must be non-blank. For example, an empty
          // phone and content of only spaces trims to empty and shows the no_suggest_dsc toast.
          if (!TextUtils.isEmpty(feedBackActivity.phoneInput.getText().toString().trim())) {
            if (!Tool.isPhoneNumber(feedBackActivity.phoneInput.getText().toString())) {
              ToastUtils.showToast(Toast.LENGTH_SHORT, feedBackActivity.getString(R.string.input_phone_text));
              return;
            }
          } else if (TextUtils.isEmpty(feedBackActivity.contentInput.getText().toString().trim())) {
            ToastUtils.showToast(Toast.LENGTH_SHORT, feedBackActivity.getString(R.string.no_suggest_dsc));
            return;
          }
        }
        // Empties imageUrls at the start of each submit attempt, before any upload is sent.
        feedBackActivity.imageUrls.clear();
        if (feedBackActivity.imageUploadView.getFiles().size() > 0) {

          List<File> photos = feedBackActivity.imageUploadView.getFiles();
          for (int k = 0; k < photos.size(); ++k) {
            File photoFile = photos.get(k);
            photoFile.getAbsolutePath();

            String base64 = null;
            FileInputStream fin = null;
            try {
              fin = new FileInputStream(photoFile);
              // The buffer is sized from the file length, so each file is held whole in memory
              // before encoding.
              byte[] buffer = new byte[(int) photoFile.length()];
              // 将文件内容写入字节
              fin.read(buffer);
              fin.close();
              // NO_WRAP keeps the Base64 text on one line, and every image is labelled as a PNG
              // data URI whatever its real format.
              base64 = Base64.encodeToString(buffer, Base64.NO_WRAP);
              base64 = "data:image/png;base64,".concat(base64);
            } catch (Exception e) {
              // A photo that can't be read stops the submit, rather than sending no image.
              e.printStackTrace();
              ToastUtils.showToast(Toast.LENGTH_SHORT, e.getMessage());
              return;
            } finally {
              if (fin != null) {
                try {
                  fin.close();
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
            }
            HttpServiceImpl.uploadImage(base64,
                new FeedBackUploadCallBack(feedBackActivity, feedBackActivity.activity));
          }
        } else {
          feedBackActivity.submitFeedback();
        }


        break;

      //我的的清除内存
      default:
        MineActivity mineActivity = (MineActivity) activity;
        Utils.clearCache();
        // Glide's memory cache is cleared here on the click thread; the toast below shows at once,
        // without waiting for the background task to end.
        Glide.get(mineActivity).clearMemory();
        if (ConfigUtil.cache != null) {
          ConfigUtil.cache.clear();
        }

        new Thread(new ClearCacheTask(mineActivity)).start();
        ToastUtils.showToast(Toast.LENGTH_SHORT, mineActivity.getString(R.string.clear_text));
        break;
    }
  }
}
