// Stand-in for Umeng analytics' session class com.umeng.a.g: b = resume, a = pause; nothing is recorded.
package com.umeng.a;

import android.content.Context;

public class g {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
