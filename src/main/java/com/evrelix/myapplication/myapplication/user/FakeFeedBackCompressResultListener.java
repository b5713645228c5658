/*
 * Adapts the compressor's per-file callbacks to the picker's key/value callback, so that each
 * image picked for the feedback form is paired with its compressed path or with null.
 * LubanCompressEngine creates one instance per compression run, passing in the picker's callback,
 * and every file in that run reports through it.
 */
package com.evrelix.myapplication.myapplication.user;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;

import top.zibin.luban.OnNewCompressListener;

/**
 * Passes Luban compression results to the picture selector callback. The key is the source path,
 * and the value is the compressed file's absolute path, or null when compression failed.
 */
class FakeFeedBackCompressResultListener implements OnNewCompressListener {
    /**
     * The picker's callback for the whole run, kept as given; each report checks it for null
     * first.
     */
    public final OnKeyValueResultCallbackListener callback;

    // compression failed: report the source without a result path
    @Override // top.zibin.luban.OnNewCompressListener
    public final void onError(String str, Throwable e) {
        OnKeyValueResultCallbackListener onKeyValueResultCallbackListener = this.callback;
        // With no callback the result is dropped.
        if (onKeyValueResultCallbackListener != null) {
            onKeyValueResultCallbackListener.onCallback(str, null);
        }
    }

    @Override // top.zibin.luban.OnNewCompressListener
    public final void onStart() {
    }

    @Override // top.zibin.luban.OnNewCompressListener
    public final void onSuccess(String str, File file) {
        file.getAbsolutePath();
        OnKeyValueResultCallbackListener onKeyValueResultCallbackListener = this.callback;
        if (onKeyValueResultCallbackListener != null) {
            // A null callback drops this result, just as onError does.
            onKeyValueResultCallbackListener.onCallback(str, file.getAbsolutePath());
        }
    }

    public FakeFeedBackCompressResultListener(OnKeyValueResultCallbackListener onKeyValueResultCallbackListener) {
        this.callback = onKeyValueResultCallbackListener;
    }
}
