/*
 * Runs posted Runnables on one lazily created background thread that has its own Looper. The first
 * post starts a thread that prepares a Looper and builds the shared Handler under the class lock.
 * That thread then posts the task and loops for the rest of its life. Later posts go straight to
 * that Handler. If a second thread starts before the Handler exists, it finds the Handler already
 * set, posts to it and ends without looping.
 */
package com.galberia.library.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台运行loop()的Handler
 *
 */
public final class BackHandlerUtil {

    private static Handler handler;

    public static synchronized void post(final Runnable r){
        if(handler == null){
            Thread thread = new Thread(){
                @Override
                public void run() {
                    boolean flag = false;
                    synchronized (BackHandlerUtil.class) {
                        if (handler == null) {
                            flag = true;
                            Looper.prepare();
                            handler = new Handler();
                        }
                    }
                    handler.post(r);
                    // Only the thread that created the Handler enters Looper.loop(), which blocks
                    // for as long as that thread runs.
                    if (flag) {
                        Looper.loop();
                    }
                }
            };
            thread.start();
        }else{
            handler.post(r);
        }
    }

    public static synchronized void postDelayed(final Runnable r, final long delayMillis){
        if(handler == null){
            Thread thread = new Thread(){
                @Override
                public void run() {
                    boolean flag = false;
                    synchronized (BackHandlerUtil.class) {
                        if (handler == null) {
                            flag = true;
                            Looper.prepare();
                            handler = new Handler();
                        }
                    }
                    // The delay is counted from when the new background thread posts, not from
                    // when the caller called postDelayed.
                    handler.postDelayed(r, delayMillis);
                    if (flag) {
                        Looper.loop();
                    }
                }
            };
            thread.start();
        }else{
            handler.postDelayed(r, delayMillis);
        }
    }

    /**
     * Before the first post the Handler is null, so there is nothing to remove.
     */
    public static void removeCallbacks(Runnable r){
        if(handler != null){
            handler.removeCallbacks(r);
        }
    }
}
