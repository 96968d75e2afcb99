/*
 * Caches API response text on disk, one file per API method and parameter set, with a lifetime in
 * milliseconds for each API. The static initializer loads the on/off switch, the lifetimes and the
 * cleanup limits from PrefsStore, then fills durationByApi. getCacheDuration maps a request onto
 * that table; an API without an entry gets zero, so it is never read from, saved to or reported
 * stale. getCacheData returns any existing file whatever its age, and only isOutDate compares the
 * age. saveConfig updates and persists the settings, and cleanCache prunes the directory on a
 * CacheCleaner thread.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.ApiCacheInteface;
import com.evmeria.android.common.net.SignUtil;
import com.evmeria.android.common.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口缓存实现
 * 
 */
public final class ApiCache implements ApiCacheInteface {
    /**
     * 是否启用缓存
     */
    public static boolean cacheEnabled = true;
    /**
     * 缓存时长设置: 推荐、日下载 缓存
     */
    public static long recommendDuration = 6 * 60 * 60 * 1000; // 默认6小时
    /**
     * 缓存时长设置: 周下载、月下载、总下载、分类、专题 缓存
     */
    public static long rankDuration = 12 * 60 * 60 * 1000; // 默认12小时
    /**
     * 缓存时长设置
     */
    public static long dayDuration = 24 * 60 * 60 * 1000; // 默认1天
    /**
     * 缓存时长设置: 分享接口(book.getShareList)
     */
    public static long shareDuration = 3 * 60 * 60 * 1000; // 默认3小时

    /**
     * 缓存时长设置: 资费说明
     */
    public static long feeDuration = 12 * 60 * 60 * 1000; // 默认12小时

    /**
     * 缓存时长设置: 缓存数据超过指定时间清理
     */
    public static long cleanDuration = 3 * 24 * 60 * 60 * 1000; // 默认3天
    /**
     * 缓存大小设置: 缓存数据超过指定大小清理
     */
    public static long cleanSize = 4 * 1024 * 1024; // 默认4M

    // 每个接口生效时长
    private static HashMap<String, Long> durationByApi = new HashMap<String, Long>();

    // 初始化时长配置
    static {
        // Each setting is read from PrefsStore under the same key saveConfig writes, with the
        // field's default passed as the fallback.
        cacheEnabled = PrefsStore.getBoolean("api_enable", cacheEnabled);
        recommendDuration = PrefsStore.getLong("api_duration_1",
                recommendDuration);
        rankDuration = PrefsStore.getLong("api_duration_2", rankDuration);
        dayDuration = PrefsStore.getLong("api_duration_3", dayDuration);
        shareDuration = PrefsStore.getLong("api_duration_4", shareDuration);
        feeDuration = PrefsStore.getLong("api_duration_fee", feeDuration);

        // cleanDuration is an age in milliseconds and cleanSize a byte total; CacheCleaner
        // compares them with file ages and the summed file lengths.
        cleanDuration = PrefsStore.getLong("api_clean_by_duration",
                cleanDuration);
        cleanSize = PrefsStore.getLong("api_clean_by_size", cleanSize);

        // The map stores the field values as they are at class load. A later saveConfig changes
        // the fields and preferences but not these entries; the entries follow only when the class
        // is loaded again.
        durationByApi.put("book.getShareList", shareDuration);
        durationByApi.put("book.getBookList_editorrecommend",
                recommendDuration);

        durationByApi.put("book.getBookList_homerecommend", recommendDuration);
        durationByApi.put("book.getBookList_access-daily",
                recommendDuration);

        durationByApi.put("book.getBookList_access-week", rankDuration);
        durationByApi.put("book.getBookList_access-month", rankDuration);
        durationByApi.put("book.getBookList_access-total", rankDuration);

        durationByApi.put("book.getCatList", rankDuration);
        durationByApi.put("book.getSubjects", rankDuration);
    }

    /**
     * buid缓存文件name
     */
    private static String buildCacheKey(String url, Map<String, String> params) {
        // Adds the URL to the caller's map under _method, so identical parameters for two
        // different APIs still sign to different file names. The caller's map keeps this entry
        // afterwards.
        params.put("_method", url);
        String signature = SignUtil.getSignature(params, "");
        // A signature S becomes the file name "S.data" under Constant.CACHEDIR_DATA.
        return signature + ".data";
    }

    /**
     * 清理缓存数据
     */
    @Override
    public void cleanCache() {
        // Each call starts its own thread and returns at once.
        new Thread(new CacheCleaner(this)).start();
    }

    /**
     * 读取缓存数据
     */
    @Override
    public String getCacheData(String url, Map<String, String> params) {
        // An empty string is the answer for every miss: caching off, API not cached, or no file.
        if (!cacheEnabled) {
            return "";
        }
        long duration = this.getCacheDuration(url, params);
        // The duration check comes before any disk access, so APIs with no table entry never touch
        // the cache directory.
        if (duration <= 0) {
            return "";
        }
        String cacheKey = buildCacheKey(url, params);
        File file = new File(Constant.CACHEDIR_DATA + cacheKey);
        if (!file.exists()) {
            return "";
        }
        // The file's age is not checked here; isOutDate decides whether the content is still
        // current.
        return CacheUtils.readTextFile(file.getAbsolutePath());
    }

    /**
     * Null, meaning an API with no entry, becomes 0 instead of failing on unboxing, and 0 marks
     * the API as not cached.
     */
    private static long unboxLong(Long number) {
        return number == null ? 0 : number.longValue();
    }

    /**
     * 获取接口缓存时长
     */
    @Override
    public long getCacheDuration(String url, Map<String, String> params) {
        long duration = 0;
        if ("book.getCatList".equals(url)) {
            duration = ApiCache.unboxLong(durationByApi.get(url));
        } else if ("book.getAudioList".equals(url)) {
            // For book.getAudioList with a cat_code, the lookup key gets the code appended. For
            // example, cat_code "update" looks up "book.getAudioList_update". The static block
            // puts no getAudioList keys in the map, so these requests resolve to 0.
            String catCode = StringUtils.cleanNull(params.get("cat_code"));
            if (StringUtils.isEmpty(catCode)) {
                duration = ApiCache.unboxLong(durationByApi.get(url));
            } else {
                url += "_" + catCode;
                if ("update".equals(catCode)) {
                    // 更新分类
                    catCode = StringUtils.cleanNull(params.get("cat_code"));
                    if (!StringUtils.isEmpty(catCode)) {
                        duration = ApiCache.unboxLong(durationByApi.get(url));
                    } else {
                        url += "_cate";
                        if ("14092".equals(catCode)) {
                            url += ("_" + catCode);
                            duration = ApiCache.unboxLong(durationByApi.get(url));
                        } else {
                            duration = ApiCache.unboxLong(durationByApi.get(url));
                        }
                    }
                } else {
                    duration = ApiCache.unboxLong(durationByApi.get(url));
                }
            }
        } else {
            // For example, "book.getSubjects" resolves to rankDuration, 43,200,000 ms by default.
            duration = ApiCache.unboxLong(durationByApi.get(url));
        }
        return duration;
    }

    /**
     * 获取缓存文件
     */
    @Override
    public File getCacheFile(String url, Map<String, String> params) {
        // The path is returned whether or not the file exists, and the duration table is not
        // consulted.
        String cacheKey = buildCacheKey(url, params);
        return new File(Constant.CACHEDIR_DATA + cacheKey);
    }

    /**
     * 判断是否过期 TRUE:过期 FALSE:有效
     */
    @Override
    public boolean isOutDate(String url, Map<String, String> params) {
        // A zero duration reports the cache as fresh (false), so an uncached API never asks for a
        // refresh through this check. cacheEnabled is not consulted here.
        long duration = this.getCacheDuration(url, params);
        if (duration <= 0) {
            return false;
        }
        String cacheKey = buildCacheKey(url, params);
        File file = new File(Constant.CACHEDIR_DATA + cacheKey);
        // A missing file counts as stale, so the caller fetches and saves.
        if (!file.exists()) {
            return true;
        }
        // With 6 hours (21,600,000 ms) and a file written 7 hours ago, 25,200,000 > 21,600,000
        // gives true. An age exactly equal to the duration still counts as valid.
        if ((System.currentTimeMillis() - file.lastModified()) > duration) {
            return true;
        }
        return false;
    }

    /**
     * 保存缓存数据
     */
    @Override
    public boolean saveCache(String url, Map<String, String> params,
            String content) {
        long duration = this.getCacheDuration(url, params);
        // APIs with no lifetime are never written; cacheEnabled is not checked here.
        if (duration <= 0) {
            return false;
        }
        String cacheKey = buildCacheKey(url, params);
        File file = new File(Constant.CACHEDIR_DATA + cacheKey);
        // Rewriting the same key's file refreshes its modification time, which both isOutDate and
        // CacheCleaner measure age from.
        return CacheUtils.writeTextFile(file.getAbsolutePath(), content);
    }

    /**
     * 保存缓存设置属性
     */
    @Override
    public void saveConfig(BaseBean config) {
        // A null config changes nothing, and only the keys present are applied; each one is
        // persisted at once.
        if (config != null) {
            if (config.containKey("api_enable")) {
                // Only the string "1" enables caching; any other value, including a missing one,
                // disables it.
                cacheEnabled = "1".equals(config.getStr("api_enable"));
                PrefsStore.putBoolean("api_enable", cacheEnabled);
            }
            if (config.containKey("api_duration_1")) {
                // Values are taken as milliseconds, the same unit as the defaults.
                recommendDuration = config.getLong("api_duration_1");
                PrefsStore.putLong("api_duration_1", recommendDuration);
            }
            if (config.containKey("api_duration_2")) {
                rankDuration = config.getLong("api_duration_2");
                PrefsStore.putLong("api_duration_2", rankDuration);
            }
            if (config.containKey("api_duration_3")) {
                dayDuration = config.getLong("api_duration_3");
                PrefsStore.putLong("api_duration_3", dayDuration);
            }
            if (config.containKey("api_duration_4")) {
                shareDuration = config.getLong("api_duration_4");
                PrefsStore.putLong("api_duration_4", shareDuration);
            }
            if (config.containKey("api_duration_fee")) {
                feeDuration = config.getLong("api_duration_fee");
                PrefsStore.putLong("api_duration_fee", feeDuration);
            }
            if (config.containKey("api_clean_by_duration")) {
                cleanDuration = config.getLong("api_clean_by_duration");
                PrefsStore.putLong("api_clean_by_duration", cleanDuration);
            }
            if (config.containKey("api_clean_by_size")) {
                cleanSize = config.getLong("api_clean_by_size");
                PrefsStore.putLong("api_clean_by_size", cleanSize);
            }
        }
    }

}
