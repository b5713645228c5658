/*
 * Feeds compressor results for the feedback form's images back to the picker's key/value callback.
 * A success reports the source key with the compressed file's absolute path; a failure reports the
 * key with null. One instance serves a whole compression run and holds the picker's callback
 * throughout.
 */
package com.evrelix.myapplication.myapplication.user;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;

import top.zibin.luban.OnNewCompressListener;

/**
 * Passes compressor results back to the picker, reporting each source key with the compressed
 * file's absolute path.
 */
class FeedBackCompressResultListener implements OnNewCompressListener {
    /**
     * May be null, in which case every result is dropped.
     */
    public final OnKeyValueResultCallbackListener callbackListener;

    public FeedBackCompressResultListener(OnKeyValueResultCallbackListener onKeyValueResultCallbackListener) {
        this.callbackListener = onKeyValueResultCallbackListener;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str, File file) {
        file.getAbsolutePath();
        OnKeyValueResultCallbackListener onKeyValueResultCallbackListener = this.callbackListener;
        if (onKeyValueResultCallbackListener != null) {
            onKeyValueResultCallbackListener.onCallback(str, file.getAbsolutePath());
        }
    }

    @Override
    public final void onError(String str, Throwable e) {
        OnKeyValueResultCallbackListener onKeyValueResultCallbackListener = this.callbackListener;
        // The key is still answered, with a null path, so the picker hears back for every source,
        // failed ones included.
        if (onKeyValueResultCallbackListener != null) {
            onKeyValueResultCallbackListener.onCallback(str, null);
        }
    }
}
