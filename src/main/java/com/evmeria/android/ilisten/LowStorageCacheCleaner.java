/*
 * Runnable that, when free external space is under 10240 KB, deletes the oldest part of the files
 * in one directory, going by modification time. When there is enough space, or the path is not a
 * readable directory, it does nothing; every exception is swallowed.
 */
package com.evmeria.android.ilisten;

import java.io.File;
import java.util.Arrays;

/**
 * @description 功能描述：清空SD卡缓存，剩余空间不足时删除目录中最旧的一部分文件
 */
public final class LowStorageCacheCleaner implements Runnable {

    private final String path;

    public LowStorageCacheCleaner(String path) {
        this.path = path;

    }

    @Override
    public final void run() {
        try {
            // 按修改时间删除最旧的SD卡缓存
            File[] files = new File(path).listFiles();
            // listFiles gives null when path is not a directory or cannot be read.
            if (files == null)
                return;
            int avSpace = CacheUtils.getAvailableStorageKb();
            if (avSpace < 10240) {// 当剩余空间小余10MB时，删除
                // About 40% plus one, truncated: 10 files give 5; an empty directory still gives
                // 1, and the index error that follows is swallowed by the catch.
                int count = (int) (files.length * 0.4 + 1);
                // Sorting oldest first makes the first count entries the oldest files.
                Arrays.sort(files, new LastModifiedComparator());// 执行排序
                for (int i = 0; i < count; i++) {
                    files[i].delete();
                }
            }
        } catch (Exception e) {
        }

    }

}
