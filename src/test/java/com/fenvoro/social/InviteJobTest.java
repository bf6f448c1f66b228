/*
 * Opens PromotionH5Activity from the invite menu entry for a logged-in user. One test shows the
 * share board and reads back the link behind its QR code. The other calls the page's "tjs" JS
 * bridge to open the invite records. The QR check copies the dialog's bitmap into a pixel array
 * and decodes it with ZXing's QRCodeReader, so it compares the real encoded text and not just that
 * an image exists. The records screen is built from the intent the bridge started and is waited on
 * until its request has filled the counts.
 */
package com.fenvoro.social;

import static com.fenvoro.social.SocialTestSupport.rows;
import static com.fenvoro.social.SocialTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.InviteSuccessRecordsActivity;
import com.fenvoro.ui.MainMenuAdapter;
import com.fenvoro.ui.PromotionH5Activity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Job 20: the invite page shares the user's invitation link (here as a QR code); the page's JS bridge opens the invite records. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {
	private ApiServer server;
	private PromotionH5Activity page;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		AppTestSupport.loginAs(server, ApiServer.USER_MOBILE);
		// The page is opened after login, so the link it builds carries this user's invitation
		// code and mobile.
		page = Robolectric.buildActivity(PromotionH5Activity.class, SocialTestSupport.openFromMenu(MainMenuAdapter.INVITE))
				.setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void shareBoardShowsInvitationLinkAsQrCode() throws Exception {
		WebView web = page.findViewById(R.id.webview);
		// The WebView loads Utils.InviteURL with a "Source" header of "android".
		assertEquals(Utils.InviteURL, shadowOf(web).getLastLoadedUrl());
		assertEquals("android", shadowOf(web).getLastAdditionalHttpHeaders().get("Source"));

		// The action bar's share button opens the share board.
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_UP event is sent to the action button, and that alone opens the share
		// board.
		page.findViewById(R.id.btnAction_lay).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing());

		// Its QR-code button shows the link the app builds from the user's invitation code and mobile.
		board.getContentView().findViewById(R.id.qrcode_btn).performClick();
		ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.img_qrcode);
		// The QR image is held as a BitmapDrawable, so its bitmap can be read pixel by pixel.
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The pixels are given to ZXing as an RGB luminance source and binarized with
		// HybridBinarizer, the form QRCodeReader decodes.
		BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		assertEquals(Utils.ShareURL + "c=ZXM888&p=" + ApiServer.USER_MOBILE,
				new QRCodeReader().decode(scanned).getText());
	}

	@Test
	public void pageOpensInviteRecordsThroughJsBridge() throws Exception {
		// The object the page registered under "tjs" is fetched from the WebView shadow.
		// Reflection calls its InvitedRecord(String) method as page script would.
		Object tjs = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("tjs");
		Method invitedRecord = tjs.getClass().getMethod("InvitedRecord", String.class);
		// setAccessible lets invoke work even when the bridge object's class is not public.
		invitedRecord.setAccessible(true);
		invitedRecord.invoke(tjs, "");

		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(InviteSuccessRecordsActivity.class.getName(), next.getComponent().getClassName());
		InviteSuccessRecordsActivity records = Robolectric.buildActivity(InviteSuccessRecordsActivity.class, next)
				.setup().get();
		// The wait ends when the invited count reads "2". The red-packet total and the two list
		// rows are then read from the same loaded answer.
		AppTestSupport.waitUntil(() -> "2".equals(text(records.getWindow().getDecorView(), R.id.txtSuccessInvitedNum)));
		// Two friends used the code; the one who opened an account brought a 20 yuan packet.
		assertEquals("20", text(records.getWindow().getDecorView(), R.id.txtRedTotalAmount));
		assertEquals(2, rows((ListView) records.findViewById(R.id.behind_list_show)));
	}
}
