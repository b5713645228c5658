package com.evrelix.myapplication.myapplication.utils;

import android.content.res.AssetManager;

import com.evrelix.myapplication.myapplication.BcxApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AssetsUtil {

    /**
     * Copies an asset to the same relative path under the files directory. It does so only when
     * that file does not exist yet; a copy that fails part way is deleted, so the next call copies
     * again.
     */
    public static void copyFromAssets(String rawPath) {

        String outPath = getFilePath(rawPath);
        AssetManager am = BcxApplication.instance.getAssets();

        try {
            if(!new File(outPath).exists()) {
                File parent = new File(outPath).getParentFile();
                // Creates missing directories for nested asset paths.
                if(!parent.exists()) {
                    parent.mkdirs();
                }

                // Both streams are closed however the copy ends.
                try (InputStream is = am.open(rawPath);
                     FileOutputStream fos = new FileOutputStream(outPath)) {
                    byte[] buffer = new byte[8192];

                    while(true) {
                        int length = is.read(buffer);
                        // A read of -1 marks the end of the asset.
                        if(length <= 0) {
                            fos.flush();
                            break;
                        }

                        fos.write(buffer, 0, length);
                    }
                }
            }
        } catch (IOException e) {
            new File(outPath).delete();
        }
    }

    /**
     * For example, "a/b.dat" becomes "<filesDir>/a/b.dat".
     */
    public static String getFilePath(String path) {
        return BcxApplication.instance.getFilesDir().getAbsolutePath() + File.separator + path;
    }
}
