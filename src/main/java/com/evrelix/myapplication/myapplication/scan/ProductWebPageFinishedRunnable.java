/*
 * ProductWebViewClient.onPageFinished is its only creator in the shown code, and it makes a new
 * instance on each call.
 */
package com.evrelix.myapplication.myapplication.scan;

/**
 * Posted to the UI thread after each page finishes. run does no work.
 */
class ProductWebPageFinishedRunnable implements Runnable {
    public ProductWebPageFinishedRunnable() {
    }

    @Override
    public final void run() {
    }
}
