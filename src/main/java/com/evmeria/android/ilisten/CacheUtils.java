/*
 * Static helpers for the image and text caches on external storage. They read streams and files
 * into UTF-8 strings, write text files and PNG bitmaps, turn a URL into a flat cache file name,
 * and report whether external storage is mounted and how many KB are free. The image loaders call
 * toCacheFileName and saveBitmap with the same directory, so a saved file is found again under the
 * same name. Every write first checks that storage is mounted, and saveBitmap also needs at least
 * 10240 KB free. Failures are printed and become "", false or a silent return; nothing is thrown
 * to the caller.
 */
package com.evmeria.android.ilisten;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.evmeria.android.common.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * @description 缓存与文件工具
 */
public final class CacheUtils {


    public CacheUtils() {
    }

    /**
     * 读取流的内容为字符串并关闭流，读取失败时返回空串
     *
     * @param inputStream
     * @return
     */
    public static String readStreamAsString(InputStream inputStream) {
        // Both a null stream and a failed read give "", so callers cannot tell an empty stream
        // from an error.
        String fileReturn = "";
        if (inputStream == null)
            return fileReturn;

        ByteArrayOutputStream fileContent = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                // The bytes are decoded once at the end, so a multi-byte UTF-8 character split
                // across chunks stays whole.
                fileContent.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return fileReturn;
        } finally {
            try {
                // The stream is closed even after a read error; if closing fails, the return in
                // finally gives "" even when the whole stream was read.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();

                return fileReturn;
            }
        }
        return new String(fileContent.toByteArray(), Charset.forName("UTF-8"));
    }




    /**
     * 根据url生成缓存文件名
     *
     * @param imageUrl
     * @return
     */
    public static String toCacheFileName(String imageUrl) {
        String rtn = "";
        if (imageUrl == null) {
            return rtn;
        }
        // Only a URL with a "/" after its first character is rewritten; a null URL gives "" and
        // any other string is returned unchanged.
        if (imageUrl.lastIndexOf("/") > 0) {
            imageUrl = imageUrl.replaceAll("[.:/,%?&=]", "+").replaceAll(
                    "[+]+", "+");
        }

        return imageUrl;
    }

    /**
     * 保存图片
     *
     * @param bitmap
     * @param path
     * @param fileName
     */
    public static void saveBitmap(Bitmap bitmap, String path, String fileName) {

        // Nothing is written when storage is not mounted or the bitmap is null.
        if (!isExternalStorageMounted() || bitmap == null)// 获取外部存储，并判断是否获取得到
            return;
        int avSpace = getAvailableStorageKb();
        // The free-space check is in KB, so 10240 means 10 MB; with 8000 KB free the bitmap is not
        // saved.
        if (10240 > avSpace)// 剩余空间不足10MB则不保存
            return;

        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }


        // path is joined to fileName with no separator, so it must end with one.
        File file = new File(path + fileName);

        try {
            OutputStream outputStream = new BufferedOutputStream(
                    new FileOutputStream(file));
            if (outputStream != null) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断SD卡是否存在（是否具有读写权限）
     *
     * @return 是否存在
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; read-only or removed storage gives false.
        String status = Environment.getExternalStorageState();
        // 判断SD卡是否存在（是否具有读写权限）
        if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    /**
     * 保存json内容到文件中
     *
     * @param filePath 要保存的文件的路径 不能为null
     * @param fileJson 文件中的内容 不能为null
     * @return true写入成功，false写入失败
     */
    public static boolean writeTextFile(final String filePath, String fileJson) {
        // Both a missing storage card and an empty path or content give false before any file is
        // touched.
        if (!isExternalStorageMounted())
            return false;
        if (StringUtils.isEmpty(fileJson) || StringUtils.isEmpty(filePath))
            return false;

        File file = new File(filePath);

        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An old file is deleted first, so a failed write leaves no file or a partial one rather
        // than the old content.
        if (file.exists())
            file.delete();

        OutputStreamWriter outputStreamWriter = null;
        BufferedReader inFrom = null;
        try {

            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(
                    file));
            // The text is turned into bytes and read back with the platform default charset, and
            // the writer also uses that default.
            ByteArrayInputStream bais = new ByteArrayInputStream(fileJson
                    .getBytes());
            inFrom = new BufferedReader(new InputStreamReader(bais));
            char[] buff = new char[1024];// 分割文件大小
            int len;
            while ((len = inFrom.read(buff)) != -1) {
                outputStreamWriter.write(buff, 0, len);
            }
            outputStreamWriter.flush();
            // The writer is closed in finally after the flush; a close error is only printed and
            // true is still returned.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;

        } finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inFrom != null) {
                try {
                    inFrom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取可用的SDCARD大小（单位：Kb）
     *
     * @return
     */
    public static int getAvailableStorageKb() {

        File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath()); // 创建一个StatFs对象，用来监视文件系统状态。
        // The block values are doubles so their product cannot overflow int: 1,000,000 blocks of
        // 4096 bytes are 4,096,000,000 bytes, which becomes 4,000,000 KB.
        double blockCount = stat.getAvailableBlocks(); // 空闲的Block的数量
        double blockSize = stat.getBlockSize();// 每个Block的大小（以byte为单位）

        return (int) (blockSize * blockCount / 1024);// 计算空闲空间
    }

    /**
     * 读取文本文件的内容
     *
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static String readTextFile(String filePath) {

        // Unmounted storage, a missing file, a file that cannot be opened and a read error all
        // give "".
        if (!isExternalStorageMounted())
            return "";
        String fileReturn = "";
        File file = new File(filePath);
        if (!file.exists()) {
            return fileReturn;
        }

        ByteArrayOutputStream fileContent = new ByteArrayOutputStream();
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // A file that exists but can't be opened reads as "".
            e.printStackTrace();
            return fileReturn;
        }
        // The 16384-byte chunks are decoded together as UTF-8 at the end, so a character split
        // across chunks stays whole.
        byte[] filebf = new byte[16384];
        int hasSize;
        try {
            while ((hasSize = inputStream.read(filebf)) != -1) {
                fileContent.write(filebf, 0, hasSize);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return fileReturn;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();

                // As in readStreamAsString, a failed close gives "" even after a full read.
                return fileReturn;
            }
        }

        return new String(fileContent.toByteArray(), Charset.forName("UTF-8"));

    }
}
