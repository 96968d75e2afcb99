/*
 * Names Universal Image Loader disc-cache files by passing each image URI through
 * CacheUtils.toCacheFileName.
 */
package com.evmeria.android.ilisten;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * 自定义缓存文件名生成类
 */
public final class CacheFileNameGenerator implements FileNameGenerator {
    public CacheFileNameGenerator() {
    }

    @Override
    public final String generate(String imageUri) {
        return CacheUtils.toCacheFileName(imageUri);
    }
}
