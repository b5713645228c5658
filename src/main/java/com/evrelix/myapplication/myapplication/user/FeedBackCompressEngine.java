package com.evrelix.myapplication.myapplication.user;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

import top.zibin.luban.Luban;

public final class FeedBackCompressEngine implements CompressFileEngine {

  public final FeedBackActivity activity;

  public FeedBackCompressEngine(FeedBackActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
    // Compressed results reach the picker only through FeedBackCompressResultListener, which wraps call.
    Luban.Builder builder = Luban.with(context);
    builder.ignoreBy(100);
    builder.load(source);
    // Set again after load(source), so the builder holds 100 when launch() runs.
    builder.ignoreBy(100);
    builder.setCompressListener(new FeedBackCompressResultListener(call));
    builder.launch();
  }
}
