package com.evrelix.myapplication.myapplication.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SaveImageUtil {

    // 用于保存图像的线程池
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
