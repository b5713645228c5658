package com.evrelix.myapplication.myapplication.scan;

/**
 * Posted to the UI thread after each page finishes. run does no work.
 */
class ProductWebActivity$4$1 implements Runnable {
    public ProductWebActivity$4$1() {
    }

    @Override
    public final void run() {
    }
}
