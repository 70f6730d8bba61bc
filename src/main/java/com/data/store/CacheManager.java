package com.data.store;

import android.content.Context;

import com.common.util.SpUtils;
import com.gm.clear.flyingshadows.App;

import java.io.File;

public class CacheManager {
    private static CacheManager instance;
    private int wxSize;
    /** Size in MB of the files in the app's internal and external cache dirs. */
    public int rubbish_size;

    private CacheManager(Context context) {
        rubbish_size = (int) ((size(context.getCacheDir()) + size(context.getExternalCacheDir())) / (1024 * 1024));
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) instance = new CacheManager(App.instance);
        return instance;
    }

    private static long size(File file) {
        if (file == null) return 0;
        File[] files = file.listFiles();
        if (files == null) return file.length();
        long sum = 0;
        for (File f : files) sum += size(f);
        return sum;
    }

    public boolean getPush() {
        return SpUtils.getBoolean("push");
    }

    public void setPush(boolean push) {
        SpUtils.set("push", push);
    }

    public int getWxSize() {
        return wxSize;
    }
}
