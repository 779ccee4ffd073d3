/*
 * Keeps a disk cache of images fetched from URLs in a directory on external storage and decodes
 * them on request. getBitmapFromUrl first saves the image if it is missing, then stamps the file
 * with the current time. When the directory's files reach the cap from getMaxCacheSize, it deletes
 * the oldest 30% by modification time, so the most recently read images are kept longest.
 */
package com.torvonix.android.pad.zdclock.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.utils.BitmapUtils;
import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.jvm.common.utils.HttpUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 统一管理公共图片资源
 *
 */
public class ImageUtils {

    private final static String CACHE_IMAGE_DIR = ".zdclock/cache/image"; // 用于存储一些 URL 中的图片
    private static final int MB = 1024 * 1024;
    /**
     * Upper bound of 10 * 1,048,576 = 10,485,760 bytes; getMaxCacheSize uses the smaller of this
     * and the free space on external storage.
     */
    private static final int MAX_CACHE_SIZE = 10 * MB;

    /**
     * 根据图标的URL构造图标文件路径
     *
     * @param url 要获取对应的位图文件的图标URL
     * @return 若 URL 非法, 返回null, 否则返回正确的图标路径
     */
    public static String getImagePath(String url) {
        if (url == null) {
            return null;
        }

        String tmpPath = SDCardUtils.getPath(CACHE_IMAGE_DIR);

        try {
            SDCardUtils.makeSureDirExist(tmpPath);
        } catch (Exception e) {
            tmpPath = null;
        }
        return tmpPath == null ? null : ((tmpPath + File.separatorChar) + FileUtils.getFileNameWithExt(url));
    }

    public static Bitmap getBitmapFromUrl(String url) {
        // download icon for the first time unless it is already downloaded
        loadImageAndSaveAsync(url);

        String filePath = getImagePath(url);
        if (filePath == null) {
            return null;
        }
        
        File file = new File(filePath);
        // Touching the file marks it as most recently used, so the eviction below, which deletes
        // the oldest first, spares it.
        file.setLastModified(System.currentTimeMillis());
        long imageFilesSize = getImageFilesSize();
        if (imageFilesSize >= getMaxCacheSize()) {
            releaseImage();
        }
        
        return BitmapFactory.decodeFile(filePath);
    }

    /***
     * 加载 url 所指向的位图文件, 并缓存该文件到本地
     *
     * @param url 需要加载的位图文件 URL。
     */
    public static void loadImageAndSaveAsync(String url) {
        // Returns at once when the file is already cached; otherwise the image is fetched through
        // HttpUtils.getHttpBitMap and saved only if a bitmap came back, so a failed fetch leaves
        // no file.
        String filePath = getImagePath(url);
        if (filePath != null && FileUtils.isExist(filePath)) {
            return;
        }

        Bitmap httpBitMap = HttpUtils.getHttpBitMap(url);
        if (httpBitMap != null) {
            BitmapUtils.save(httpBitMap, getImagePath(url));
        }
    }

    private static long getImageFilesSize() {
        File parentFile = new File(SDCardUtils.getPath(CACHE_IMAGE_DIR));
        File[] childs = parentFile.listFiles();
        long size = 0;
        // Only direct children are counted; subdirectories are skipped and not searched.
        for (File file : childs) {
            // 是目录不算大小
            if (file.isDirectory()) {
                continue;
            }

            size += file.length();
        }
        return size;
    }

    private static void releaseImage() {
        File parentFile = new File(SDCardUtils.getPath(CACHE_IMAGE_DIR));
        File[] childs = parentFile.listFiles();
        // Arrays.asList wraps the array, so the sort below reorders it in place and files.get(0)
        // becomes the oldest file.
        List<File> files = Arrays.asList(childs);
        sortListByModifiedTime(files); // 按照时间新旧排序
        // Integer arithmetic rounds down: 25 files give 25*30/100 = 7 deletions, and fewer than 4
        // files give none.
        int size = files.size() * 30 / 100; // 删除旧时间的30%
        for (int i = 0; i < size; i++) {
            File file = files.get(i);
            file.delete();
        }
    }

    /**
     * 按时间由旧到新对列表进行排序
     */
    private static List<File> sortListByModifiedTime(List<File> fileList) {
        Collections.sort(fileList, new Comparator<File>() {

            @Override
            public int compare(File object1, File object2) {
                long compareTime1 = object1.lastModified();
                long compareTime2 = object2.lastModified();

                // Explicit comparisons stand in for a subtraction, which could overflow an int
                // when the two long times differ widely.
                return compareTime1 > compareTime2 ? 1 : (compareTime2 == compareTime1 ? 0 : -1);
            }
        });

        return fileList;
    }

    /**
     * 返回多图片缓存的最大值.
     */
    private static long getMaxCacheSize() {

        long availableSize = getAvailableSize();
        if (availableSize >= MAX_CACHE_SIZE) {
            availableSize = MAX_CACHE_SIZE;
        }

        return availableSize;
    }

    /**
     * Free bytes are the available blocks times the block size. For example, 1,000 blocks of 4,096
     * bytes give 4,096,000, which is below the 10 MB cap and so becomes the limit.
     */
    private static long getAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        long availableSize = availableBlocks * blockSize;

        return availableSize;
    }

}
