// Stand-in for a device: the Robolectric host that starts the program and shows what it reaches.
package com.fenvoro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvoro.LoadingActivity;
import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.CacheManager;
import com.fenvoro.standin.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in server and the app at its launcher, then walks the screens a first-time
 * visitor reaches (guide, home, products, product library, my assets, news), printing each screen's
 * visible texts and saving a screenshot under target/screens/.
 * Run: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirectOutput=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h720dp")
public class RunApp {
	private int shot;

	@Test
	public void run() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			CacheManager.setStringValue(CacheManager.RunEnvironmentUrl, server.baseUrl());
			System.out.println("stand-in server: " + server.baseUrl());

			LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			settle();
			show(loading, "guide");
			loading.findViewById(R.id.tv_tg).performClick();

			Intent next = shadowOf(loading).getNextStartedActivity();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			settle();
			show(main, "home");
			int[] tabs = { R.id.linProduct, R.id.linFind, R.id.linAssets, R.id.linInformation };
			String[] names = { "products", "library", "assets", "news" };
			for (int i = 0; i < tabs.length; i++) {
				main.findViewById(tabs[i]).performClick();
				settle();
				show(main, names[i]);
			}
		} finally {
			server.stop();
		}
	}

	/** Lets the app's requests come back and the main thread catch up. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("== screen " + (++shot) + ": " + name + " (" + activity.getClass().getSimpleName() + ")");
		for (String t : texts) {
			System.out.println("   " + t);
		}
		int w = Math.max(1, root.getWidth());
		int h = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", shot, name));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot: " + file.getPath());
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
