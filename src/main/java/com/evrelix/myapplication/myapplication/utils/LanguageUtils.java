/*
 * Looks up a mipmap resource id by name, preferring an English variant when the app language is
 * not Chinese.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.content.Context;
import android.content.res.Resources;

import com.evrelix.myapplication.myapplication.BcxApplication;

public abstract class LanguageUtils {

    public static int getMipmapId(Context context, String name) {
        /**
         * 若是有相应语言的图片则呈现，没有则呈现中文图标
         */
        String language = "zh";
        // When BcxApplication.language lacks "zh", an "_en" suffix is added, so "logo" becomes "logo_en".
        if (!BcxApplication.language.contains("zh")) {
            language = "en";
        }

        String resourceName = name;

        if ("en".equals(language)) {
            resourceName = resourceName + "_" + language;
        }

        Resources res = context.getResources();
        int id = res.getIdentifier(resourceName, "mipmap", context.getPackageName());

        // getIdentifier returns 0 when nothing matches, so a missing "_en" variant falls back to
        // the base name; 0 is returned if that is missing too.
        if (id == 0) {
            id = res.getIdentifier(name, "mipmap", context.getPackageName());
        }

        return id;
    }
}
