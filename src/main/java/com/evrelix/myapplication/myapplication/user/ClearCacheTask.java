/*
 * Runnable that empties Glide's disk cache using the context in the given MineActivity's activity
 * field; Glide expects this call off the main thread.
 */
package com.evrelix.myapplication.myapplication.user;

import com.bumptech.glide.Glide;

class ClearCacheTask implements Runnable {
        public final MineActivity activity;

        public ClearCacheTask(MineActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            Glide.get(this.activity.activity).clearDiskCache();
        }
    }
