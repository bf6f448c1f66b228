/*
 * Tests the shared request path of HttpUtils and BaseActivity, using a Screen activity that
 * records which callbacks ran. The get helper sends one GET with a chosen parser and login flag,
 * then waits for onFinishRequest. Each test then reads what reached the screen. The cases are a
 * request that needs login without one, an expired cached token, an encrypted answer compared with
 * a plain one, and an HTTP 500 that must reach the error path with the default toast.
 */
package com.fenvoro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.NewuserAndSevendaysPaser;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.LoginFragment;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules every screen's request rests on: log-in answers, encrypted bodies, HTTP errors. */
@RunWith(RobolectricTestRunner.class)
public class RequestStackTest {
	/** A screen that records its callbacks. */
	public static class Screen extends BaseActivity {
		/**
		 * The parser handed to onResponseSuccess; it stays null when no success callback ran.
		 */
		BasePaser success;
		/**
		 * Set by onFinishRequest. get waits on it, so it must be reset before a second request
		 * from the same screen.
		 */
		boolean finished;
		boolean failed;

		@Override
		public boolean onFinishRequest(int requestId) {
			finished = true;
			// Each override records the call and then defers to BaseActivity. Its handling, such
			// as showing the login fragment or the error toast, still runs, and the tests check
			// that handling.
			return super.onFinishRequest(requestId);
		}

		@Override
		public boolean onResponseSuccess(BasePaser parser, int requestId) {
			success = parser;
			return super.onResponseSuccess(parser, requestId);
		}

		@Override
		public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
			failed = true;
			return super.onResponseError(e, errorResponse, requestId);
		}
	}

	private ApiServer server;
	private Screen screen;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		screen = Robolectric.buildActivity(Screen.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void get(String path, BasePaser parser, boolean needLogin) {
		RequestParams params = new RequestParams();
		// Request id 1 is arbitrary here. The screen is the callback, and needLogin decides
		// whether a missing login opens LoginFragment.
		HttpUtils.requestGetData(screen, params, new RequestInfo(1, path, params, parser, screen, needLogin));
		AppTestSupport.waitUntil(() -> screen.finished);
	}

	@Test
	public void notLoggedInOpensLoginWhenTheRequestNeedsIt() {
		get("assets/v1/querySummary", new BasePaser(), true);

		// The login fragment is added by a transaction, so the looper is idled before checking the
		// fragment list.
		AppTestSupport.idle();
		assertNull(screen.success);
		assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof LoginFragment);
	}

	@Test
	public void notLoggedInClearsTheCachedLoginOtherwise() {
		// Caches a real login answer with its token value replaced by "expired" through the regex,
		// so the server rejects the request as not logged in.
		LoginInfo.SaveCache(server.loginResponse(ApiServer.USER_MOBILE).replaceAll("\"token\":\"[^\"]*\"",
				"\"token\":\"expired\""));
		get("assets/v1/querySummary", new BasePaser(), false);

		// With needLogin false, the rejection arrives as a parser with result type -10000 and no
		// success. The cached login is cleared and no login fragment is shown.
		assertEquals(-10000, screen.success.getResultType());
		assertFalse(screen.success.getResultSuccess());
		assertNull(LoginInfo.GetInstance());
		assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());
	}

	@Test
	public void encryptedAnswerIsReadLikeAPlainOne() {
		NewuserAndSevendaysPaser plain = new NewuserAndSevendaysPaser();
		get("home/v1/products-income", plain, false);
		// Without this reset, the second get would see finished still true and return before its
		// own request answered.
		screen.finished = false;
		// From here the server encrypts its answers. The same path parsed both ways must yield
		// equal objects.
		server.setEncryptResponses(true);
		NewuserAndSevendaysPaser encrypted = new NewuserAndSevendaysPaser();
		get("home/v1/products-income", encrypted, false);

		assertTrue(encrypted.getResultSuccess());
		assertEquals(plain.getobj(), encrypted.getobj());
	}

	@Test
	public void httpErrorReachesTheErrorPathWithTheDefaultToast() {
		// The next request is answered with HTTP 500. onResponseError runs, no success is
		// recorded, and BaseActivity shows the MSG_ERRORMESSAGE_003 toast.
		server.failNext(500);
		get("home/v1/products-income", new NewuserAndSevendaysPaser(), false);

		assertTrue(screen.failed);
		assertNull(screen.success);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.MSG_ERRORMESSAGE_003),
				ShadowToast.getTextOfLatestToast());
	}
}
