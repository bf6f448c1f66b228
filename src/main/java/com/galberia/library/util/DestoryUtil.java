package com.galberia.library.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Releases what a destroyed screen holds: the reference fields that the app's own classes declare
 * are set to null, so views, adapters and data can be collected even while something still holds
 * the screen. Fields of the library and of the platform stay.
 */
public final class DestoryUtil {

	public static void onDestory(Object obj) {
		for (Class<?> c = obj.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive()) {
					continue;
				}
				try {
					f.setAccessible(true);
					f.set(obj, null);
				} catch (Exception e) {
					// a field that cannot be written keeps its value
				}
			}
		}
	}

	private static boolean isFramework(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.")
				|| name.startsWith("com.galberia.library.");
	}
}
