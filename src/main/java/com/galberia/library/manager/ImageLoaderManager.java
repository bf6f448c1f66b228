/*
 * Loads bitmaps from URLs and saves a view's or an activity's rendering as a JPEG in the app cache
 * directory. getImage picks a path by SD card presence: without one it fetches and downsamples
 * over HTTP through getNetImage, which also stores the result in CacheImageManager under the
 * URL-derived file name plus the requested size; with one it downloads to a file through
 * FileDownLoadManager and decodes from there. Both saveViewDrawCache overloads capture pixels,
 * from a view's drawing cache or from takeScreenShot, and pass them to saveBitmapToFile. They
 * return the fixed path at once, before the file has been written.
 */
package com.galberia.library.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galberia.library.abs.AbsApplication;
import com.galberia.library.util.DipUtil;
import com.galberia.library.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @describe 加载图片管理
 */
public final class ImageLoaderManager {


    /**
     * Returns null when the SD card path yields no downloaded file; otherwise CacheImageManager
     * decodes the file at the requested width and height.
     */
    public static Bitmap getImage(String url, int width, int height) {
        Bitmap image;
        if (!AbsApplication.hasSdCard()) {
            //如果没有SD卡，就下载图片并加载
            image = getNetImage(url, width, height);
        } else {
            //如果有SD卡，就检查是否已经下载缓存过
            File file = FileDownLoadManager.download(url);
            image = file != null ? CacheImageManager.getImageFromExternalStorage(file.getPath(), width, height) : null;
        }
        return image;
    }


    public static Bitmap getNetImage(String url, int width, int height){
        InputStream is = null;
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // Content length is not positive when the server sends none; the size check below then
            // falls through to a plain stream decode with no downsampling.
            int length = conn.getContentLength();
            String filePath = FileUtil.urlToFilename(url);
            //有外部存储器时不从网络直接加载
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return null;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            int sample = 1;
            // Downsampling happens only when the length is known and at least one target dimension
            // is nonzero; otherwise the whole stream is decoded at full size.
            if (length > 0 && !(height == 0 && width == 0)) {
                byte[] imgData = new byte[length];
                byte[] temp = new byte[512];
                int readLen = 0;
                int destPos = 0;
                // Reads in 512-byte chunks into a buffer sized from the reported content length.
                while ((readLen = is.read(temp)) > 0) {
                    System.arraycopy(temp, 0, imgData, destPos, readLen);
                    destPos += readLen;
                }
                // This first decode only fills outWidth and outHeight without allocating pixels,
                // so the sample factor can be worked out before the real decode.
                opts.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeByteArray(imgData, 0, length, opts);
                opts.inJustDecodeBounds = false;
                // Width wins when both are given. Example: a 1000 px wide image requested at 300
                // gives 1000/300 = 3.33, truncated to 3; requested at 1200 it gives 0.
                if (width != 0) {
                    sample = (int) (opts.outWidth / ((float) width));
                } else {
                    sample = (int) (opts.outHeight / ((float) height));
                }
                // A factor of 0 means the image is smaller than the target, so it is decoded at
                // full size; the clamp below is therefore only reached with a sample of at least
                // 1.
                if (sample == 0) {
                    bitmap = BitmapFactory.decodeByteArray(imgData, 0, length);
                } else {
                    sample = sample >= 1 ? sample : 1;
                    opts.inSampleSize = sample;
                    bitmap = BitmapFactory.decodeByteArray(imgData, 0, length, opts);
                }
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }
            // The key joins the URL-derived file name with the requested size, e.g. name(300,0),
            // so different sizes of the same URL are cached apart.
            CacheImageManager.updateDrawableCache(filePath+"("+width+","+height+")",  bitmap);

        } catch (Exception e) {
            if (bitmap!=null) bitmap.recycle();
            return null;
        } catch (OutOfMemoryError e){
            e.printStackTrace();
            if (bitmap!=null) bitmap.recycle();
            return null;
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * @return String 路径
     * @describe 将View 缓存的bitmap保存到文件中并返回其路径
     */
    public static String saveViewDrawCache(final View view){
        // Every call uses this one file name, so a later save overwrites an earlier one.
        final String path = AbsApplication.getCachePath() + "/" + "upload" + ".jpg";
        // The capture is deferred to the next pre-draw pass, so the file may not exist yet when
        // the caller gets the path.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the capture run once; returning false cancels
                // that single draw pass.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                view.setDrawingCacheEnabled(true);
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null) saveBitmapToFile(path, bitmap);
                view.setDrawingCacheEnabled(false);
                view.destroyDrawingCache();
                if (bitmap != null) bitmap.recycle();
                return false;
            }
        });
        return path;
    }

    /**
     * @return String 路径
     * @describe 将Activity截图保存到文件中并返回其路径
     */
    public static String saveViewDrawCache(Activity activity){
        final String path = AbsApplication.getCachePath() + "/" + "upload" + ".jpg";
        // The screenshot is taken on the calling thread; only compressing and writing move to the
        // background thread.
        final Bitmap bitmap = takeScreenShot(activity);
        Thread t = new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                saveBitmapToFile(path, bitmap);
                bitmap.recycle();
            }
        };
        t.start();
        // Returned before the background thread has finished writing the file.
        return path;
    }

    /**
     * @return Bitmap 截图
     * @describe 对Activity截图：生成并返回Bitmap
     */
    public static Bitmap takeScreenShot(Activity activity){
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top edge of the visible frame is the status bar height, which is cropped off the top
        // of the capture.
        int statusBarHeight = frame.top;
        int width = DipUtil.getScreenWidth();
        int height = DipUtil.getScreenHeight();
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * @describe 将bitmap保存到文件中
     */
    public static void saveBitmapToFile(String path, Bitmap bitmap){
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // JPEG at quality 100; only FileNotFoundException is caught, and the stream is closed
            // in finally either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
}
