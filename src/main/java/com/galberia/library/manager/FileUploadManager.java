/*
 * Registers multipart upload entities by file path in one shared static MyWeakHashMap, so other
 * code can store, look up or drop an entity by the same path.
 */
package com.galberia.library.manager;

import com.galberia.library.entity.CustomMultipartEntity;
import com.galberia.library.util.MyWeakHashMap;

public final class FileUploadManager {

	public static final MyWeakHashMap<String, CustomMultipartEntity> uploadEntities = new MyWeakHashMap<String, CustomMultipartEntity>();

	public static void addEntity(String path, CustomMultipartEntity entity) {
		uploadEntities.put(path, entity);
	}

	public static CustomMultipartEntity getEntity(String path) {
		return uploadEntities.get(path);
	}

	public static void removeEntity(String path) {
		uploadEntities.remove(path);
	}

}
