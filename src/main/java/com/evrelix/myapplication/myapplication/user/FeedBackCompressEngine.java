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
    // Compressed results reach the picker only through CompressResultListener, which wraps call.
    Luban.Builder bBuilder = new Luban.Builder();
    bBuilder.b = 100;
    bBuilder.a = context;
    bBuilder.d = new ArrayList<>();
    bBuilder.b(source);
    // Assigned again after b(source), so the field holds 100 when a() runs.
    bBuilder.b = 100;
    bBuilder.c = new FeedBackActivity.CompressResultListener(call);
    bBuilder.a();
  }
}
