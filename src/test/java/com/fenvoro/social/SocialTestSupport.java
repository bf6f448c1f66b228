package com.fenvoro.social;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.ui.MainMenuAdapter;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Steps the social tests share: the side menu, list rows, texts and a direct server call. */
final class SocialTestSupport {
	private SocialTestSupport() {
	}

	/** Taps the side-menu entry with this code on the main screen and returns the screen it starts. */
	static Intent openFromMenu(int code) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.leftMenu);
		MainMenuAdapter adapter = (MainMenuAdapter) unwrap(menu.getAdapter());
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.list.get(i).Code == code) {
				menu.performItemClick(null, i + menu.getHeaderViewsCount(), 0);
			}
		}
		return shadowOf(main).getNextStartedActivity();
	}

	/** The rows of the list's own adapter, without headers and footers. */
	static int rows(ListView list) {
		ListAdapter adapter = unwrap(list.getAdapter());
		return adapter == null ? 0 : adapter.getCount();
	}

	private static ListAdapter unwrap(ListAdapter adapter) {
		while (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Calls an API path with the cached user's token, as another screen of the app would; returns the body. */
	static JSONObject call(ApiServer server, String pathAndQuery) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
		conn.setRequestProperty("Token", LoginInfo.GetInstance().token);
		try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next()).optJSONObject("body");
		}
	}
}
