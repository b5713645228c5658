/*
 * Receives the images picked for the feedback form and adds each usable one to the activity's
 * upload grid. For each pick it prefers the compressed copy's path, falls back to the real path,
 * and keeps the file only if that path names an existing file. A cancelled pick changes nothing.
 */
package com.evrelix.myapplication.myapplication.user;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

class FakeFeedBackPhotoResultListener implements OnResultCallbackListener<LocalMedia> {
    public final FakeFeedBackActivity activity;

    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public final void onCancel() {
    }

    @Override // com.luck.picture.lib.interfaces.OnResultCallbackListener
    public final void onResult(ArrayList<LocalMedia> arrayList) {
        // A null or empty result list adds nothing.
        if (arrayList != null && arrayList.size() > 0) {
            for (LocalMedia localMedia : arrayList) {
                String compressPath = localMedia.getCompressPath();
                // An empty compressed path, as left when compression reported null, falls back to
                // the original file's path.
                if (TextUtils.isEmpty(compressPath)) {
                    compressPath = localMedia.getRealPath();
                }
                if (!TextUtils.isEmpty(compressPath)) {
                    File file = new File(compressPath);
                    if (file.exists()) {
                        // addFile itself drops files beyond the grid's max, so the grid never
                        // exceeds its limit however many arrive.
                        this.activity.imageUploadView.addFile(new File(compressPath));
                    }
                }
            }
        }
    }

    public FakeFeedBackPhotoResultListener(FakeFeedBackActivity fakeFeedBackActivity) {
        this.activity = fakeFeedBackActivity;
    }
}
