/*
 * Checks the news list and detail screens against the ApiServer that each test starts and stops.
 * Tapping the information tab in MainActivity shows a fragment whose list fills from a request.
 * The test reads the rows through the adapter wrapped by the list's header adapter, then taps one
 * row. That starts InformationDetailActivity, which loads the title, source and body of that news.
 * Each check on loaded data polls with AppTestSupport.waitUntil, because the rows and details
 * appear only after the requests answer.
 */
package com.fenvoro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.adapter.InformationAdapter;
import com.fenvoro.standin.ApiServer;
import com.fenvoro.testutil.AppTestSupport;
import com.fenvoro.ui.InformationDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 22: the 资讯 tab lists the server's news, newest first, and a row opens that news. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {
	private ApiServer server;

	/**
	 * Each test gets its own server instance, started here and stopped in tearDown, so no test
	 * relies on another's server state.
	 */
	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newsTabListsTheNewsAndARowOpensIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.tap(main.findViewById(R.id.linInformation));
		// The fragment tagged "104" exists only after the tap above has made MainActivity show it.
		// Its view is read right away, so the tap must come first.
		ListView list = main.getSupportFragmentManager().findFragmentByTag("104").getView()
				.findViewById(R.id.list_view);
		// The list carries header views, so getAdapter returns a HeaderViewListAdapter. Unwrapping
		// it reaches InformationAdapter, whose positions start at 0 with no header offset.
		InformationAdapter adapter = (InformationAdapter) ((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter();
		AppTestSupport.waitUntil(() -> adapter.getCount() == 5);

		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(adapter.getItem(i).title);
		}
		assertEquals(Arrays.asList("本周基金市场回顾", "央行宣布定向降准0.5个百分点", "公募基金二季度规模再创新高", "固收类产品收益走势分析",
				"如何为家庭做好资产配置"), titles);

		// ListView positions count the headers, so headerCount + 1 is the second item:
		// "央行宣布定向降准0.5个百分点" in the order asserted above.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(InformationDetailActivity.class.getName(), opened.getComponent().getClassName());
		// Robolectric only records the started intent, so the detail activity is built here from
		// that intent.
		View root = Robolectric.buildActivity(InformationDetailActivity.class, opened).setup().get().getWindow()
				.getDecorView();
		AppTestSupport.waitUntil(() -> "央行宣布定向降准0.5个百分点".equals(text(root, R.id.txt_title)));
		assertEquals("来源:泰和财富研究中心", text(root, R.id.txt_publishOrganization));
		// The body goes into the WebView through loadData, so the check reads the data of the last
		// such call from the shadow.
		assertTrue(shadowOf((WebView) root.findViewById(R.id.webview)).getLastLoadData().data.contains("5000亿元"));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
