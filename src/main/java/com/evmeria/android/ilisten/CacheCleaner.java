/*
 * Prunes the API data cache directory in two passes. Files older than ApiCache.cleanDuration are
 * deleted first. If the files that remain together reach ApiCache.cleanSize, the oldest 40% of
 * them, plus one, are deleted too.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.Constant;

import java.io.File;
import java.util.Arrays;

final class CacheCleaner implements Runnable {
    final ApiCache cache;

    CacheCleaner(ApiCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        long totalSize = 0;

        File dir = new File(Constant.CACHEDIR_DATA);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            // This is the file's age in milliseconds.
            long duration = System.currentTimeMillis() - file.lastModified();
            if (duration > ApiCache.cleanDuration) {
                // 删除超时文件
                file.delete();
            } else {
                // 统计缓存总大小
                totalSize += file.length();
            }
        }

        // The directory is listed again so the size pass sees only the files that survived the age
        // pass.
        files = dir.listFiles();
        if (totalSize >= ApiCache.cleanSize) {
            // For example, 10 files gives (int)(4.0 + 1) = 5 deletions.
            int num = (int) (0.4 * files.length + 1);// 删除40%最早的文件
            // Sorting oldest first puts the files to delete at the front.
            Arrays.sort(files, new FileModifiedComparator());
            for (int index = 0; index < num; ++index) {
                files[index].delete();
            }
        }
    }
}
