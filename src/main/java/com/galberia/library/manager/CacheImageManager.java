/*
 * Caches decoded bitmaps in a process-wide LruCache and decodes them from local storage on a miss.
 * Remote http/ftp URLs are first mapped to local filenames through FileUtil.urlToFilename. Each
 * key is the path plus "(width,height)", so the same file at different sizes gets separate
 * entries. On a miss, getImageFromExternalStorage retries decoding with rising sample sizes,
 * rotates the result by the degree FileUtil reports for the file and caches it. For large sources
 * it also writes a downscaled JPEG beside the original for later reads.
 */
package com.galberia.library.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.util.LruCache;

import com.galberia.library.abs.AbsApplication;
import com.galberia.library.util.DipUtil;
import com.galberia.library.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 说明：对图片的缓存管理
 *
 */
public final class CacheImageManager {

	public static final LruCache<String, Bitmap> imageCache;

	static {
		// The budget is one eighth of the heap limit in bytes, which matches sizeOf: it reports
		// each bitmap's byte count as row bytes times height.
		int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;

		imageCache = new LruCache<String, Bitmap>(maxMemory) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Only sized requests are ever cached, so a width and height of 0 always yields null here.
	 */
	public static Bitmap getImageFromCache(String imageUrl, int width, int height) {
		if (width != 0 || height != 0) {
			String url = null;
			if (imageUrl.startsWith("http://") || imageUrl.startsWith("ftp://")) {
				url = FileUtil.urlToFilename(imageUrl);
			} else {
				url = imageUrl;
			}
			String key = url + "(" + width + "," + height + ")";
			Bitmap bitmap = imageCache.get(key);
			if (bitmap != null) {
				return bitmap;
			}
		}
		return null;
	}

	public static Bitmap getImageFromExternalStorage(String imageUrl, int width, int height) {
		if (imageUrl.startsWith("http://") || imageUrl.startsWith("ftp://")) {
			imageUrl = FileUtil.urlToFilename(imageUrl);
		}
		if (width != 0 || height != 0) {
			Bitmap bitmap = imageCache.get(imageUrl + "(" + width + "," + height + ")");
			if (bitmap != null) {
				return bitmap;
			}
		}
		if (AbsApplication.hasSdCard()) {
			// Each attempt raises the sample size by one, so if a decode fails the next try asks
			// for a smaller bitmap, with ten attempts at most.
			for (int i = 0; i < 10; i++) {
				Bitmap bitmap = getImageFromSdCard(imageUrl, width, height, i + 1);
				if (bitmap != null) {
					return bitmap;
				}
			}
		}
		return null;

	}

	public static void clearMemory() {
	}

	private static Bitmap getImageFromSdCard(String imageUrl, int width, int height, int repeatCount) {
		File cache = new File(imageUrl);
		if (cache.exists()) {
			FileOutputStream fos = null;
			Bitmap newBm = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imageUrl, options);
				int scale = 1;
				if (width == 0 && height == 0) {
					// The sample factor is the integer ratio of source to target size. For
					// example, a 4000x3000 file requested at 1000x1000 gives min(4,3)=3, and the
					// first attempt decodes with inSampleSize 4.
					scale = Math.min(options.outWidth / DipUtil.getScreenWidth(), options.outHeight / DipUtil.getScreenHeight());
				} else if (width != 0 && height != 0) {
					scale = Math.min(options.outWidth / width, options.outHeight / height);
				} else if (width != 0) {
					scale = options.outWidth / width;
				} else {
					scale = options.outHeight / height;
				}
				File cacheSp = null;
				// only source files larger than 1 MB keep a scaled copy on disk
				if (scale > 1 && (width != 0 || height != 0) && cache.length() > 1024 * 1024) {
					cacheSp = new File(imageUrl + "(" + width + "," + height + ")");// 缩放后的路径
					if (cacheSp.exists()) {
						// A stored scaled copy is decoded as it is and cached under the same key a
						// fresh decode would use.
						newBm = BitmapFactory.decodeFile(cacheSp.getPath());
						updateDrawableCache(cacheSp.getPath(), newBm);
						return newBm;
					}
				}
				if (scale + repeatCount > 1) {
					options.inJustDecodeBounds = false;
					options.inSampleSize = scale + repeatCount;// 缩放的比例
					newBm = BitmapFactory.decodeFile(imageUrl, options);
				} else {
					if (width == 0 && height == 0) {
						clearMemory();
					}
					newBm = BitmapFactory.decodeFile(imageUrl);
				}
				if (newBm != null) {
					int degree = FileUtil.readPictureDegree(cache.getPath());
					if (degree != 0) {
						Matrix matrix = new Matrix();
						matrix.postRotate(degree);
						Bitmap bmp = Bitmap.createBitmap(newBm, 0, 0, newBm.getWidth(), newBm.getHeight(), matrix, true);
						newBm.recycle();
						newBm = bmp;
					}
					if (width != 0 || height != 0) {
						String key = imageUrl + "(" + width + "," + height + ")";
						updateDrawableCache(key, newBm);
					}
					if (cacheSp != null) {
						fos = new FileOutputStream(cacheSp);
						newBm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					}
					return newBm;
				}
			} catch (Throwable e) {
				e.printStackTrace();
				// Bitmaps already in the cache are not recycled, because recycling one would break
				// later cache hits.
				if (newBm != null && !imageCache.snapshot().containsValue(newBm)) {
					newBm.recycle();
				}
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}




	public static void deleteCache(String imageUrl) {
		imageCache.remove(imageUrl);
	}

	public static void updateDrawableCache(String imageUrl, Bitmap bitmap) {
		if (imageUrl != null && bitmap != null) {
			Bitmap oldBitmap = imageCache.get(imageUrl);
			if (oldBitmap != null) {
				// A narrower bitmap never replaces a wider one already cached under the same key,
				// so the higher-resolution copy is kept.
				if (bitmap.getWidth() < oldBitmap.getWidth()) {
					return;
				}
			}
			imageCache.put(imageUrl, bitmap);
		}
	}
}
