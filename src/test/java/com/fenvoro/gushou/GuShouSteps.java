package com.fenvoro.gushou;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvoro.R;
import com.fenvoro.entity.GuShouListInfo;
import com.fenvoro.responseparser.GuShouListInfoPaser;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the fixed-income and novice tests share. */
final class GuShouSteps {
	private GuShouSteps() {
	}

	/** A user's tap: clears the app's 500 ms double-tap guard first. */
	static void tap(View v) {
		assertTrue(AppTestSupport.tap(v));
	}

	/** A tap on the action button at the right of an ActionBar (it reacts to the touch, not to clicks). */
	static void tapAction(View actionBar) {
		AppTestSupport.touch(actionBar.findViewById(R.id.btnAction_lay));
	}

	/** The product as the fixed-income list holds it, read from the server's detail answer. */
	static GuShouListInfo product(ApiServer server, String id) throws Exception {
		try (InputStream in = new URL(server.baseUrl() + "fixed-income/v1/" + id + "/").openStream()) {
			GuShouListInfoPaser parser = new GuShouListInfoPaser();
			parser.parse(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			return parser.getinfo();
		}
	}

	/** The fragment of that type the activity shows, or null. */
	static <T> T shown(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(f) && f.isVisible())
				return type.cast(f);
		return null;
	}

	/** On the pay screen once its cards are in: types the amount, agrees to the terms and goes on. */
	static void enterAmount(FragmentActivity pay, String amount) {
		((EditText) pay.findViewById(R.id.edt_buy_money)).setText(amount);
		((CheckBox) pay.findViewById(R.id.check_box1)).setChecked(true);
		tap(pay.findViewById(R.id.btn_next));
	}

	/** On the confirm screen: types the trade password and confirms. */
	static void confirm(FragmentActivity pay, String password) {
		((EditText) pay.findViewById(R.id.edt_password)).setText(password);
		tap(pay.findViewById(R.id.btn_sure));
	}
}
