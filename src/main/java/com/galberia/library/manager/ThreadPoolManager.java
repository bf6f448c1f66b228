package com.galberia.library.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads: one pool for image loading, one for file downloads, so long downloads do
 * not hold up images.
 */
public final class ThreadPoolManager {

	private static final ExecutorService imagePool = Executors.newFixedThreadPool(3);
	private static final ExecutorService downloadPool = Executors.newFixedThreadPool(2);

	public static void imageExecute(Runnable r) {
		imagePool.execute(r);
	}

	public static void downloadExecute(Runnable r) {
		downloadPool.execute(r);
	}
}
