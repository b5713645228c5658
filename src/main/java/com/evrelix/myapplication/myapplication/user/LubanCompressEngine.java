/*
 * Lets PictureSelector compress picked images through Luban before returning them. Each call
 * starts one batch over all the source URIs and passes the picker's callback on, so every file's
 * result comes back through it.
 */
package com.evrelix.myapplication.myapplication.user;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

import top.zibin.luban.Luban;

/**
 * The counterfeit report's compress engine: Luban skips files under 100 KB, and FakeFeedBackCompressResultListener
 * reports each result back to the picker.
 */
public final class LubanCompressEngine implements CompressFileEngine {

  @Override
  public final void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
    Luban.with(context).load(source).ignoreBy(100).setCompressListener(new FakeFeedBackCompressResultListener(call)).launch();
  }
}
