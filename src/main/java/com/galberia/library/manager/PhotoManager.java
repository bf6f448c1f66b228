/*
 * Launches the system camera, gallery picker and crop screen for an Activity and turns each result
 * into one downsized, upright JPEG passed to a listener. Each launch goes through init, which
 * gives jpgImg a fresh timestamped path under the cache upload folder, and the camera and crop
 * intents are pointed at that file. The *_finish methods take the result Intent for TAKE_PICTURE,
 * ALBUM_PICTURE and CUT_PICTURE and locate the image: jpgImg itself, a bitmap in the "data" extra,
 * or the Intent's Uri. Camera shots may be routed through cutPhoto first, and the path ends in
 * selPicCallback, which rewrites the image into jpgImg via rotatePhoto before notifying the
 * listener.
 */
package com.galberia.library.manager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;

import com.galberia.library.abs.AbsApplication;
import com.galberia.library.interfaces.ActivityInterface;
import com.galberia.library.util.FileUtil;
import com.galberia.library.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 调用系统相册、相机拍照的管理类
 */
public final class PhotoManager {

	/**
	 * Held weakly so the manager does not keep a finished Activity alive; each launch method
	 * checks get() before using it.
	 */
	private WeakReference<Activity> activity;

	/**
	 * 裁剪
	 */
	private static final int CUT_SIZE = 320;
	/**
	 * 相机拍照
	 */
	public static final int TAKE_PICTURE = 60006;
	/**
	 * 本地相册取图
	 */
	public static final int ALBUM_PICTURE = 60007;
	/**
	 * 截取图片
	 */
	public static final int CUT_PICTURE = 60008;

	/**
	 * Target JPEG for the current request, replaced by setJPGName on each successful init. It is
	 * the file handed to the listener, wherever the source image came from.
	 */
	private volatile File jpgImg;
	/**
	 * 最大文件尺寸
	 */
	private static final float MAX_LENGTH = 1024 * 512f;

	/**
	 * 获取头像后得回调
	 */
	public static interface OnGetPhotoListener {

		public void onGetPhoto(File jpgFile, int width, int height);
	}

	/**
	 * 是否需要裁剪
	 */
	public boolean isNeedCut = false;

	private OnGetPhotoListener onGetPhotoListener;

	/**
	 * Builds a new manager on each call, with an initial jpgImg path already set so getJPGName is
	 * non-null before any launch.
	 */
	public static PhotoManager getInstance(Activity activity) {
		PhotoManager _this = new PhotoManager();
		_this.setJPGName();
		_this.activity = new WeakReference<Activity>(activity);
		return _this;
	}

	/**
	 * 获取sd与bitmap
	 * 
	 * @param data
	 */
	private void getBmpFromSD(Intent data) {
		// Tries the sources in order and stops at the first that yields an existing file: jpgImg
		// itself, the Bitmap in the "data" extra saved into jpgImg, the Uri path read as a plain
		// file, then the MediaStore DATA column looked up for that Uri.
		File file = jpgImg;
		if (!file.exists()) {
			if (data != null) {
				if (data.getExtras() != null&&data.getExtras().get("data")!=null) {
					Bitmap bmp = (Bitmap) data.getExtras().get("data");
					savetoJpg(bmp, file);
				}
				if (!file.exists()) {
					Uri uri = data.getData();
					if (uri != null) {
						String sdcardpath=null;
						 String[] proj = { MediaStore.Images.Media.DATA };  
				         Cursor cursor = null;  
				         file = new File(uri.getPath());  
				         if (!file.exists()) {  
				            try {
				                cursor = AbsApplication.getInstance().getContentResolver().query(  
				                        uri, proj, null, null, null);  
				                if (cursor != null && cursor.getCount() > 0) {  
				                    cursor.moveToFirst();  
				                    sdcardpath = cursor.getString(cursor  
				                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));  
				                    file = new File(sdcardpath);  
				                }  
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
				                if (cursor != null) {  
				                    cursor.close();  
				                }  
							}
				         } 
					}
				}
			}
		}
		// When every source fails, the user only sees an error toast and the listener is not
		// called.
		if (file != null && file.exists()) {
			selPicCallback(file);
		}else{
			ToastUtil.showErrorToast("获取图片失败");
		}
	}

	/**
	 * 按拍摄角度旋转图片并写入当前的jpg文件
	 * 
	 * @param file
	 * @return 图片的宽高
	 */
	private int[] rotatePhoto(File file) {
		return rotatePhoto(file, jpgImg);
	}

	/**
	 * 按文件大小缩小图片，按拍摄角度旋转后写入目标文件
	 * 
	 * @param img
	 * @param file
	 * @return 图片的宽高
	 */
	public static int[] rotatePhoto(File img, File file) {
		// Returns {width, height} of the written image, or {0, 0} when decoding or writing fails,
		// since exceptions and OutOfMemoryError are both caught here.
		FileOutputStream fos = null;
		int[] size = new int[2];
		try {
			int degree = FileUtil.readPictureDegree(img.getPath());
			Log.i("albert", "degree:" + degree);
			Log.i("albert",
					Formatter.formatFileSize(
							AbsApplication.getInstance(),
							img.length()));
			BitmapFactory.Options factory = new BitmapFactory.Options();
			// Example: a 1,300,000-byte file gives 1,300,000 / 524,288 = 2.48, truncated to 2,
			// plus 1 = 3, which BitmapFactory rounds down to a power of two. Any file under 512
			// KiB gives 1, a full-size decode.
			factory.inSampleSize = (int) (img.length() / MAX_LENGTH) + 1;// 根据倍率来缩小图片

			Bitmap originalBitmap = null;
			if (factory.inSampleSize > 1) {
				originalBitmap = BitmapFactory.decodeFile(img.getPath(),
						factory);
			} else {
				// A full-resolution decode needs the most memory, so the image cache is emptied
				// first.
				CacheImageManager.clearMemory();
				originalBitmap = BitmapFactory.decodeFile(img.getPath());
			}
			Log.i("albert", "inSampleSize:" + factory.inSampleSize);
			Bitmap newBitmap = null;
			// The unrotated bitmap is written first; when degree is 0 this is the final output.
			fos = new FileOutputStream(file);
			originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			if (degree == 0) {
				size[0] = originalBitmap.getWidth();
				size[1] = originalBitmap.getHeight();
				originalBitmap.recycle();
			} else {
				// With downsampling, the bitmap is decoded again from the JPEG just written,
				// before it is rotated.
				if (factory.inSampleSize > 1) {
					originalBitmap.recycle();
					originalBitmap = BitmapFactory.decodeFile(file.getPath());
				}
				Matrix matrix = new Matrix();
				matrix.postRotate(degree);
				// A 90 or 270 degree rotation swaps the dimensions, which is why size is read from
				// newBitmap.
				newBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
						originalBitmap.getWidth(), originalBitmap.getHeight(),
						matrix, true);
				originalBitmap.recycle();

				// Overwrites the same target file with the rotated image.
				fos = new FileOutputStream(file);
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				size[0] = newBitmap.getWidth();
				size[1] = newBitmap.getHeight();
				newBitmap.recycle();
			}
			Log.i("albert", Formatter.formatFileSize(AbsApplication.getInstance(), file.length()));
			Log.i("albert", "width:" + size[0]);
			Log.i("albert", "height:" + size[1]);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return size;
	}

	/**
	 * 将bitmap转成jpg文件保存
	 * 
	 * @param bmp
	 * @param file
	 */
	public static void savetoJpg(Bitmap bmp, File file) {
		// A null bitmap writes nothing. A file that cannot be opened is only logged, and callers
		// detect the missing output with exists().
		if (bmp != null) {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (fos != null) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				try {
					fos.flush();
					fos.close();
				} catch (Exception o) {
					o.printStackTrace();
				}
			}
		}
	}

	public void album_picture_finish(Intent data) {
		getBmpFromSD(data);
	}

	public void cut_picture_finish(Intent data) {
		if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
			// Writing the cropped bitmap into jpgImg first lets getBmpFromSD find jpgImg existing
			// and skip its other sources.
			savetoJpg((Bitmap) data.getExtras().get("data"), jpgImg);
		}
		getBmpFromSD(data);
	}

	public void take_picture_finish(Intent data) {
		if (activity.get() != null) {
			File file = jpgImg;
			// cameraGet asked the camera to write to jpgImg through EXTRA_OUTPUT; the fallbacks
			// below run only when that file is absent.
			if (!file.exists()) {
				if (data != null) {
					if (data.getExtras() != null) {
						Bitmap bmp = (Bitmap) data.getExtras().get("data");
						savetoJpg(bmp, file);
					}
					if (!jpgImg.exists()) {
						Uri uri = data.getData();
						String sdcardpath=null;
						 String[] proj = { MediaStore.Images.Media.DATA };  
				         Cursor cursor = uri == null ? null : AbsApplication.getInstance().getContentResolver().query(  
				                uri, proj, null, null, null);  
				         if (cursor != null ) {  
				        	 try {
				        		cursor.moveToFirst();  
				                sdcardpath = cursor.getString(cursor
				                        .getColumnIndex(MediaStore.Images.Media.DATA));  
				        		file = new File(sdcardpath);
				        	} catch (Exception e) {
				        		e.printStackTrace();
				        	}finally{
				        		cursor.close();  
				        	}
				         }  
					}
				}
			}
			if (file != null && file.exists()) {
				if (isNeedCut) {// 判断是否需要裁剪
					// A shot found elsewhere is downsized and rotated into jpgImg first, because
					// cutPhoto always crops jpgImg.
					if (!file.equals(jpgImg)) {
						rotatePhoto(file);
					}
					cutPhoto(CUT_SIZE, CUT_SIZE);
				} else {// 不要裁剪
					selPicCallback(file);
				}
			}else{
				ToastUtil.showErrorToast("获取图片失败");
			}
		}
	}

	/**
	 * 选择照片的回调
	 */
	public void selPicCallback(File file) {
		if (onGetPhotoListener != null) {
			// rotatePhoto rewrites the source into jpgImg, so the listener receives jpgImg. Its
			// cached entry is dropped so an earlier bitmap for that path is not reused.
			int[] size = rotatePhoto(file);
			CacheImageManager.imageCache.remove(jpgImg.getPath());
			onGetPhotoListener.onGetPhoto(jpgImg, size[0], size[1]);
		}
	}

	public void cutPhoto(int outputX, int outputY) {
		// Crops jpgImg to a 1:1 square of outputX by outputY, and the result is requested under
		// CUT_PICTURE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(jpgImg), "image/*");

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		Activity act = activity.get();
		if (act != null) {
			
			if(act instanceof ActivityInterface){
				((ActivityInterface)act).setHasFinishAnimation(true);
			}
			act.startActivityForResult(intent, CUT_PICTURE);
		}
	}

	/**
	 * 调用系统相机拍照
	 */
	public void cameraGet() {
		if (activity.get() != null) {
			if (init()) {

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// init has just run, so EXTRA_OUTPUT points at a fresh path that does not exist
				// yet.
				intent.putExtra("return-data", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(jpgImg));
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection
				intent.putExtra("orientation", 0);
				activity.get().startActivityForResult(intent, TAKE_PICTURE);
			}
		}
	}

	/**
	 * 得到相册图片
	 * 
	 */
	public void albumGet() {
		if (activity.get() != null) {

			if (init()) {

				Intent albumIntent = new Intent(Intent.ACTION_PICK);
				albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// Same square crop at CUT_SIZE as cutPhoto, asked of the picker directly so album
				// images skip a separate crop step.
				if (isNeedCut) {
					albumIntent.putExtra("crop", "true");
					// aspectX aspectY 是宽高的比例
					albumIntent.putExtra("aspectX", 1);
					albumIntent.putExtra("aspectY", 1);
					// outputX outputY 是裁剪图片宽高
					albumIntent.putExtra("outputX", CUT_SIZE);
					albumIntent.putExtra("outputY", CUT_SIZE);
					albumIntent.putExtra("scale", true);
				}
				activity.get().startActivityForResult(albumIntent, ALBUM_PICTURE);
			}
		}
	}

	/**
	 * deleteFiles must run before setJPGName so it marks the previous file, not the new one.
	 * Without an SD card, jpgImg keeps its old path and false is returned.
	 */
	public boolean init() {
		if (AbsApplication.hasSdCard()) {
			deleteFiles();
			setJPGName();
			return true;
		} else {
			ToastUtil.showErrorToast("请先插入sd卡");
			return false;
		}
	}

	/**
	 * 删除上一时间的图片文件
	 */
	private void deleteFiles() {
		if (jpgImg != null) {
			// deleteOnExit only schedules removal for when the VM exits; the file remains on disk
			// until then.
			jpgImg.deleteOnExit();
		}
	}

	/**
	 * 生成文件名，并创建好
	 */
	private void setJPGName() {
		// Millisecond timestamps keep successive names distinct. Only the parent upload folder is
		// created; the file itself is not.
		jpgImg = new File(AbsApplication
				.getCachePath()+"/upload/" + "upload_" + System.currentTimeMillis() + ".jpg");
		if (!jpgImg.getParentFile().exists()) {
			jpgImg.getParentFile().mkdirs();
		}
	}

	/**
	 * 返回文件名
	 * 
	 * @return
	 */
	public File getJPGName() {
		return jpgImg;
	}

	public void setOnGetPhotoListener(OnGetPhotoListener l) {
		onGetPhotoListener = l;
	}

}
