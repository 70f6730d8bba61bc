/*
 * A lazily created singleton that measures and empties the app's internal and external cache dirs,
 * and keeps the push switch in SpUtils. Cache sizes are summed from disk on each call, not stored.
 */
package com.data.store;

import android.content.Context;

import com.common.util.SpUtils;
import com.gm.clear.flyingshadows.App;

import java.io.File;

public class CacheManager {
    private static CacheManager instance;
    private int wxSize;

    public static synchronized CacheManager getInstance() {
        if (instance == null) instance = new CacheManager();
        return instance;
    }

    /**
     * Recurses into directories. A plain file, or any entry whose listing fails, counts its own
     * length, and a null root counts 0.
     */
    private static long size(File file) {
        if (file == null) return 0;
        File[] files = file.listFiles();
        if (files == null) return file.length();
        long sum = 0;
        for (File f : files) sum += size(f);
        return sum;
    }

    /** Size in MB of the files in the app's internal and external cache dirs, measured now. */
    public int getRubbish_size() {
        Context context = App.instance;
        // Integer division truncates, so 5.9 MB of cache reports 5.
        return (int) ((size(context.getCacheDir()) + size(context.getExternalCacheDir())) / (1024 * 1024));
    }

    /** 0 means the junk is cleaned: empties both cache dirs, keeping the dirs themselves. */
    public void setRubbish_size(int size) {
        // Any nonzero value is ignored.
        if (size != 0) return;
        Context context = App.instance;
        empty(context.getCacheDir());
        empty(context.getExternalCacheDir());
    }

    private static void empty(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children are emptied first because File.delete removes only empty directories.
            empty(f);
            f.delete();
        }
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
