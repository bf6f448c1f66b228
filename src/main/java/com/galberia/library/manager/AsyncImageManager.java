/*
 * Loads a bitmap into an ImageView from the memory cache, then external storage, then the network,
 * and applies it on the main thread. Two view tags tie the steps together: image_download_tag_id
 * holds the URL the view currently wants, and image_download_tag_finish records whether a result
 * was already applied. A result whose URL no longer matches is dropped. The overloads lead either
 * to the needZoom variant, which can wait for layout to learn the view's size, or to the sized
 * variant, which runs prepare and then a background task. finishLoad hands the bitmap to a
 * listener if one is given, otherwise sets it itself with a fade.
 */
package com.galberia.library.manager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Process;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.galberia.library.R;
import com.galberia.library.listener.AsyncImageListener;
import com.galberia.library.util.MainHandlerUtil;

public final class AsyncImageManager {

    /**
     * Overloads that omit arguments pass defaultImgId 0 (no placeholder), a null listener and
     * needZoom true.
     */
    public static void downloadAsync(ImageView imageView, String imageUrl,
    		boolean needZoom) {
		downloadAsync(imageView, imageUrl, 0, null, needZoom);
	}

	public static void downloadAsync(ImageView imageView, String imageUrl) {
		downloadAsync(imageView, imageUrl, 0, null,true);
	}

	public static void downloadAsync(ImageView imageView, String imageUrl,
			int defaultImgId) {
		downloadAsync(imageView, imageUrl, defaultImgId, null,true);
	}

	public static void downloadAsync(ImageView imageView, String imageUrl,
			int defaultImgId, boolean needZoom) {
		downloadAsync(imageView, imageUrl, defaultImgId, null, needZoom);
	}

	public static void downloadAsync(ImageView imageView, String imageUrl,
			int defaultImgId, AsyncImageListener listener) {
		downloadAsync(imageView, imageUrl, defaultImgId, listener,true);
	}

	/**
	 * Sized overloads skip the layout wait and pass the given width and height straight to the
	 * background load.
	 */
	public static void downloadAsync(final ImageView imageView,
			final String imageUrl, final int imageW, final int imageH) {
		downloadAsync(imageView, imageUrl, imageW, imageH, 0, null);
	}

	public static void downloadAsync(ImageView imageView, String imageUrl,
			int imageW, int imageH, int defaultImgId) {
		downloadAsync(imageView, imageUrl, imageW, imageH, defaultImgId, null);
	}

	public static void downloadAsync(ImageView imageView, String imageUrl,
			int imageW, int imageH, AsyncImageListener listener) {
		downloadAsync(imageView, imageUrl, imageW, imageH, 0, listener);
	}

	public static void downloadAsync(ImageView imageView, String imageUrl,
			AsyncImageListener listener) {
		downloadAsync(imageView, imageUrl, 0, listener,true);
	}


	public static void downloadAsync(ImageView imageView, String imageUrl,
			AsyncImageListener listener,boolean needZoom) {
		downloadAsync(imageView, imageUrl, 0, listener, needZoom);
	}

	/**
	 * A null view is ignored. With needZoom off, download passes 0 for both sizes instead of the
	 * view's size.
	 */
	public static void downloadAsync(final ImageView imageView, final String url,
			final int defaultImgId, final AsyncImageListener listener,
			final boolean needZoom) {
		if (imageView != null) {
			if(imageView.getWidth() == 0 && needZoom){//当第一次绘图完成后，重新绘图获取imgeView真正的大小
				imageView.getViewTreeObserver()
						.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
							public boolean onPreDraw() {
								// The listener removes itself first so the load starts only once;
								// returning false skips drawing this one frame.
								imageView.getViewTreeObserver()
										.removeOnPreDrawListener(this);
								download(imageView, url, defaultImgId, listener,
										needZoom);
								return false;
							}
						});
			}else{
				download(imageView, url, defaultImgId, listener,needZoom);
			}
		}
	}
	
	/**
	 * Reads synchronously on the calling thread and sets the result even when it is null; this
	 * skips the tags, cache and listener.
	 */
	public static void loadFromSdcard(final ImageView imageView, final String url) {
		if(imageView.getWidth() == 0){//当第一次绘图完成后，重新绘图获取imgeView真正的大小
			imageView.getViewTreeObserver().addOnPreDrawListener(new
						ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								imageView.getViewTreeObserver().removeOnPreDrawListener(this);
								imageView.setImageBitmap(loadFromSdcard(url,imageView.getWidth(),imageView.getHeight()));
								return false;
							}
						});
		}else{
			imageView.setImageBitmap(loadFromSdcard(url,imageView.getWidth(),imageView.getHeight()));
		}
	}

	public static Bitmap loadFromSdcard(String url) {
		return CacheImageManager.getImageFromExternalStorage(url,0,0);
	}

	public static Bitmap loadFromSdcard(String url,final int imageW,final int imageH) {
		return CacheImageManager.getImageFromExternalStorage(url,imageW,imageH);
	}

	/**
	 * Unlike the one-argument-size variant above, this leaves the view untouched when nothing is
	 * found.
	 */
	public static void loadFromSdcard(ImageView imageView, String url,
			int imageW, int imageH) {
		Bitmap bt = CacheImageManager.getImageFromExternalStorage(url,imageW,imageH);
		if (bt != null) {
			imageView.setImageBitmap(bt);
		} 
	}

	/**
	 * Returns true when storage had the image; the bitmap is then posted with the fade animation
	 * enabled.
	 */
	public static boolean loadFromSdcard(String imageUrl, int imageW, 
			int imageH, ImageView imageView, AsyncImageListener listener) {
	    boolean rs = true;
		Bitmap bmp = CacheImageManager.getImageFromExternalStorage(imageUrl,imageW ,imageH);
		if (bmp != null) {
			finishLoad(imageUrl, imageView, listener, bmp,true);
		}else{
		    rs = false;
		}
		return rs;
	}

	/**
	 * Memory hits go through finishLoad without animation, so cached images appear at once.
	 */
	public static boolean loadCache(String imageUrl, int imageW,
			int imageH, ImageView imageView, AsyncImageListener listener) {
		boolean rs = false;
		Bitmap bmp = CacheImageManager.getImageFromCache(imageUrl,imageW,imageH);
		if (bmp != null) {
			rs = true;
			finishLoad(imageUrl, imageView, listener, bmp,false);
		}
		return rs;
	}

	/**
	 * prepare runs on the caller's thread. Only when it reports a cache miss does the pooled task
	 * try storage and then the network.
	 */
	public static final void downloadAsync(final ImageView imageView, final String imageUrl,
			final int imageW, final int imageH, final int defaultImgId,
			final AsyncImageListener listener) {
		if (prepare(imageView, imageUrl, imageW, imageH, defaultImgId, listener)) {
			ThreadPoolManager.imageExecute(new Runnable() {
				@Override
				public void run() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					// 本地没有时再从网络加载
					if (!loadFromSdcard(imageUrl, imageW, imageH, imageView, listener)) {
						loadImage(imageUrl, imageW, imageH, imageView, listener);
					}
				}
			});
		}
	}

	/**
	 * Returns true only when a background fetch is needed. If the view already shows this URL, it
	 * returns false at once when there is no placeholder id or the finish flag is set. For
	 * example, rebinding the same URL with defaultImgId 0 does nothing.
	 */
	protected  static boolean prepare(ImageView imageView, String imageUrl,
			int imageW, int imageH, int defaultImgId, AsyncImageListener listener) {
		if (((imageView.getTag(R.id.image_download_tag_id)) != null
				&& imageView.getTag(R.id.image_download_tag_id).equals(imageUrl)&&
				imageView.getDrawable()!=null&&imageView.getDrawable()!=null)) {
			if(defaultImgId <= 0||(Boolean)imageView.getTag(R.id.image_download_tag_finish)){
				return false;
			}
		}
		// Resetting the flag and retagging the view makes any pending finishLoad for an older URL
		// fail its URL check.
		imageView.setTag(R.id.image_download_tag_finish, false);
		imageView.setTag(R.id.image_download_tag_id, imageUrl);
		if(listener!=null){
            listener.onLoadBegin();
        }
		// A null or blank URL just shows the placeholder, after onLoadBegin has already fired.
		if (imageUrl == null || imageUrl.trim().isEmpty()) {
			setDefaultImage(imageView, defaultImgId);
			return false;
		}
		// On a hit, finishLoad is posted and false is returned. On a miss, the placeholder covers
		// the view until the fetch ends.
		if(!loadCache(imageUrl,imageW, imageH, imageView, listener)){
            setDefaultImage(imageView, defaultImgId);
            return true;
        }
		return false;
	}

	private static void download(final ImageView imageView, final String imageUrl,
			final int defaultImgId, final AsyncImageListener listener, boolean needZoom ){
		int w = 0,h = 0;
		if(needZoom){
			w = imageView.getWidth();
		} 
		if(needZoom){
			h = imageView.getHeight();
		}
		downloadAsync(imageView, imageUrl, w,
				h, defaultImgId, listener);
	}

	/**
	 * A non-positive id clears the image. Any Throwable from loading the resource, such as a bad
	 * id, also falls back to clearing it.
	 */
	protected static void setDefaultImage(ImageView imageView,
			int defaultImgage) {
		if (defaultImgage > 0) {
			try {
			    imageView.setImageResource(defaultImgage);
            } catch (Throwable e) {
                imageView.setImageDrawable(null);
            }
		} else {
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * Runs on the calling thread. A null result posts nothing, so the placeholder stays and the
	 * listener never gets onLoadFinish.
	 */
	public static void loadImage(final String imageUrl, int imageW, 
			int imageH, final ImageView imageView, final AsyncImageListener listener) {
		Bitmap bmp = ImageLoaderManager.getImage(imageUrl, imageW, imageH);
		if (bmp != null) {
			finishLoad(imageUrl, imageView, listener, bmp,true);
		}
	}

	/**
	 * Runs on the main thread and applies the bitmap only if the view still wants this URL and
	 * nothing was applied yet.
	 */
	private static void finishLoad(final String imageUrl,
			final ImageView imageView, final AsyncImageListener listener,
			final Bitmap bmp,final boolean needAnimation) {
		MainHandlerUtil.post(new Runnable() {
			public void run() {
				if (!((Boolean)imageView.getTag(R.id.image_download_tag_finish))
						&& (imageView.getTag(R.id.image_download_tag_id)) != null
						&& imageView.getTag(R.id.image_download_tag_id).equals(imageUrl)){
					ObjectAnimator objectAnimator;
					
					// The flag is set before the bitmap is used, so a second result for the same
					// URL is ignored.
					imageView.setTag(R.id.image_download_tag_finish, true);
					// With a listener, the view is left as is and the listener decides what to do
					// with the bitmap.
					if(listener!=null){
					    listener.onLoadFinish(imageView,bmp);
					}else{
    					if(imageView.getVisibility()!=View.VISIBLE){
    					    imageView.setVisibility(View.VISIBLE);
    					}

    					// The fade runs only when asked and the view is fully opaque, so a fade
    					// already in progress is not restarted.
    					if(needAnimation&&imageView.getAlpha()==1){
        					// An empty view simply fades in from 0 to 1 over 400 ms.
        					if(imageView.getDrawable()==null&&imageView.getBackground()==null){
        	                    imageView.setImageBitmap(bmp);
                                objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f,1f);
        	                    objectAnimator.setDuration(400);
        					}else{
        						// Otherwise the old image fades out over 200 ms, is swapped at the
        						// end and fades back in over 200 ms.
        						objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f,0f);
        						objectAnimator.setDuration(200);
    	                        objectAnimator.addListener(new Animator.AnimatorListener() {

    								@Override
    								public void onAnimationCancel(Animator anim) {
    								}

    								@Override
    								public void onAnimationEnd(Animator anim) {
    									// The URL is checked again because the view may have been
    									// retagged during the fade-out. The fade-in runs in either
    									// case.
    									if (((imageView.getTag(R.id.image_download_tag_id)) != null )
    											&& imageView.getTag(R.id.image_download_tag_id).equals(imageUrl)){
    								        imageView.setImageBitmap(bmp);
    									}
    		                             ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageView, "alpha", 0f,1f);
    		                             fadeIn.setDuration(200);
    		                             fadeIn.start();
    								}

    								@Override
    								public void onAnimationRepeat(Animator anim) {
    								}

    								@Override
    								public void onAnimationStart(Animator anim) {
    								}
    	                        	
    	                        });
        					}
                    		objectAnimator.start();
    					}else{
    						// Memory-cache hits and partly transparent views get the bitmap with
    						// no animation.
    						imageView.setImageBitmap(bmp);
    					}
					}
				}
			}
		});
	}

}
