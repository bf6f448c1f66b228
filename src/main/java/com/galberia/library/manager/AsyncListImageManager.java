/*
 * Gates image loads for list rows by row position. lock makes new background loads block on this
 * object's monitor. unlock(start, end) stores the inclusive range of allowed positions and wakes
 * them. A woken task continues only if its position lies inside that range. It then tries the
 * memory cache (only after waiting over a second), then external storage, then the network, all
 * through AsyncImageManager.
 */
package com.galberia.library.manager;

import android.os.Process;
import android.widget.ImageView;

import com.galberia.library.listener.AsyncImageListener;

public final class AsyncListImageManager {

	     /**
	      * Volatile so that lock, called from another thread, is seen by the waiting loop.
	      */
	     private volatile boolean mAllowImageLoad=true;
		 /**
		  * Inclusive bounds. At -1 before the first unlock, every position of 0 or more is above
		  * the stop limit, so those non-new loads stop after prepare.
		  */
		 private int mStartLoadLimit=-1,mStopLoadLimit =-1;
		 
		 public AsyncListImageManager(){
	     	
	     }
		 
	     public void lock(){
	    	 mAllowImageLoad=false;
	     }
	     
	     /**
	      * The range is stored before the flag and notifyAll, so woken tasks see the new bounds.
	      */
	     public void unlock(int start,int end){
	    	 mStartLoadLimit=start;
	    	 mStopLoadLimit=end;
	    	 mAllowImageLoad=true;
	    	 synchronized (this) {      
	    	        this.notifyAll();
	    	    } 
	     } 
	     
	     /**
	      * Uses the view's current size and the gated path, since isNew is false.
	      */
	     public void prepareLoadImageThread(int position,
	    		 String imageUrl, ImageView imageView, int defaultImgId,AsyncImageListener listener) {
				prepareLoadImageThread(position, imageUrl, imageView.getWidth(), 
						imageView.getHeight(), imageView, defaultImgId,false,listener);
			}
	     
	     public void prepareLoadImageThread(final int position,
				final String imageUrl, final int imageW, final int imageH, final ImageView imageView,
				final int defaultImgId, boolean isNew, final AsyncImageListener listener) {
			// An unlaid-out view with no requested size goes through the layout-waiting path.
			// isNew bypasses the gate completely.
			if (imageW == 0&&imageH == 0&&imageView.getWidth()==0) {
				AsyncImageManager.downloadAsync(imageView, imageUrl, defaultImgId, listener);
			} else if(isNew){
				AsyncImageManager.downloadAsync(imageView, imageUrl,imageW, imageH, defaultImgId, listener);
			}else{
				if(!AsyncImageManager.prepare(imageView, imageUrl,imageW, imageH, defaultImgId, listener))
					return;
				ThreadPoolManager.imageExecute(new Runnable(){
					@Override
					public void run(){
						Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
						// Taken before waiting so the time spent blocked can be measured.
						long tm = System.currentTimeMillis();
						synchronized (AsyncListImageManager.this) {      
				            while (!mAllowImageLoad) {      
				                try {      
				                	AsyncListImageManager.this.wait();      
				                } catch (InterruptedException e) {    
				                    e.printStackTrace();
				                }      
				            }      
				        }
						if(position>mStopLoadLimit||position<mStartLoadLimit) return;
						// 等待超过1秒后，先再查一次内存缓存
						if((System.currentTimeMillis()-tm>1000)&&AsyncImageManager.loadCache(imageUrl,imageW, imageH, imageView, listener)){
							return;
						}
						if(AsyncImageManager.loadFromSdcard(imageUrl,imageW, imageH, imageView, listener)) return;
						AsyncImageManager.loadImage(imageUrl,imageW, imageH, imageView, listener);
				}	
				});			
			}
		}
}
