/*
 * Hosts the five tabs in one container: each tab's fragment is added on first use with its code as
 * tag, then hidden and shown on later switches. Which tab shows is settled in onResume from the
 * static FragmentCode and ChildFragmentCode, which readIntent fills from the launching intent or
 * from targetPage. TurnNewFragment then records the shown code in currentCode and resets
 * ChildFragmentCode to -1. A broadcast toggles the unread-message dot. Side-menu entries that need
 * a login open a login dialog first, and the entry opens only after the login succeeds.
 */
package com.fenvoro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.Utils;
import com.fenvoro.fragment.AssetsFragment;
import com.fenvoro.fragment.FindFragment;
import com.fenvoro.fragment.InformationFragment;
import com.fenvoro.fragment.ProductFragment;
import com.fenvoro.intface.OnLoginListener;
import com.fenvoro.ui.AboutUsActivity;
import com.fenvoro.ui.AccountManagerActivity;
import com.fenvoro.ui.BonusActivity;
import com.fenvoro.ui.CollectionActivity;
import com.fenvoro.ui.FootPrintActivity;
import com.fenvoro.ui.LoginFragment;
import com.fenvoro.ui.MainMenuAdapter;
import com.fenvoro.ui.MessageCenterActivity;
import com.fenvoro.ui.PromotionH5Activity;
import com.fenvoro.ui.SearchActivity;
import com.fenvoro.ui.VersionInfoActivity;
import com.fenvoro.widget.ActionBar;

/**
 * The main screen: five tabs (100 home, 101 products, 102 product library, 103 my assets, 104 news)
 * and the side menu. Screens that return here set FragmentCode (and ChildFragmentCode for a product
 * list) before starting it, or pass "pageTag"/"productPageTag"; the tab is chosen when it shows.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	public static final int HOME = 100;
	public static final int PRODUCT = 101;
	public static final int FIND = 102;
	public static final int ASSETS = 103;
	public static final int INFORMATION = 104;

	/**
	 * Static so other screens can set it before coming back here; onResume reads it, and
	 * TurnNewFragment writes the shown code back into it.
	 */
	public static int FragmentCode = HOME;
	/**
	 * -1 means no product list is asked for. Any other value forces a switch in onResume even when
	 * that tab already shows, and TurnNewFragment then puts it back to -1.
	 */
	public static int ChildFragmentCode = -1;
	/**
	 * 0 means unset. readIntent copies a non-zero value into FragmentCode after the pageTag step
	 * and clears it, so it wins over a pageTag in the same intent.
	 */
	public static int targetPage;

	/**
	 * Lets onActivityResult tell the account page's answer apart from any other result.
	 */
	private static final int REQUEST_ACCOUNT = 60;

	private DrawerLayout drawerLayout;
	private ListView leftMenu;
	private MainMenuAdapter menuAdapter;
	private ActionBar actionBar;
	private View topBar;
	private ImageView unRead;
	/**
	 * Starts at 0, which no tab code uses, so the first onResume with a tab code in FragmentCode
	 * always adds and shows that tab.
	 */
	private int currentCode;
	private Fragment currentFragment;
	/**
	 * These four arrays run in parallel: index i ties a tab code to its clickable area, icon and
	 * label. They must keep the same order and length.
	 */
	private final int[] tabCodes = { HOME, PRODUCT, FIND, ASSETS, INFORMATION };
	private final int[] tabIds = { R.id.linMain, R.id.linProduct, R.id.linFind, R.id.linAssets, R.id.linInformation };
	private final int[] iconIds = { R.id.btnMain, R.id.btnProduct, R.id.btnFind, R.id.btnAssets, R.id.btnInformation };
	private final int[] textIds = { R.id.txtMain, R.id.txtProduct, R.id.txtFind, R.id.txtAssets, R.id.txtInformation };

	private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra counts as false and hides the dot.
			unRead.setVisibility(intent.getBooleanExtra(Utils.ACTION_BROADCAST_ISUNREADMSG, false)
					? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		leftMenu = (ListView) findViewById(R.id.leftMenu);
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		actionBar.setShowSlidingMenu(true);
		// The action bar's parent is the whole top bar; TurnNewFragment hides it for the assets
		// tab.
		topBar = (View) actionBar.getParent();
		unRead = (ImageView) findViewById(R.id.main_unRead);
		findViewById(R.id.img_msg).setOnClickListener(this);
		findViewById(R.id.img_search).setOnClickListener(this);
		// Every tab area shares onClick, which maps the clicked id back to its code through
		// tabIds.
		for (int id : tabIds) {
			findViewById(id).setOnClickListener(this);
		}
		menuAdapter = new MainMenuAdapter(this);
		leftMenu.setAdapter(menuAdapter);
		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawerLayout.closeDrawers();
				final MainMenuAdapter.MainMenu menu = menuAdapter.list.get(position);
				// A login is asked for only when the item is flagged NeedLogin and nobody is
				// logged in. The item then opens from OnSuccess; a failed login leaves the screen
				// as it is.
				if (menu.NeedLogin && !Utils.CheckIsLogined()) {
					LoginFragment.GetInstance(menu.Code, new OnLoginListener() {
						@Override
						public void OnSuccess(int loginTag) {
							openMenu(menu);
						}

						@Override
						public void OnFail(int loginTag) {
						}
					}, null).show(getSupportFragmentManager(), null);
				} else {
					openMenu(menu);
				}
			}
		});
		// Registered here and unregistered in onDestroy, so the dot follows broadcasts for the
		// whole life of the screen.
		registerReceiver(unreadReceiver, new IntentFilter(Utils.ACTION_BROADCAST_ISUNREADMSG));
		// This only sets the codes; the tab itself is shown by onResume, which runs after
		// onCreate.
		readIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent rather than the first
		// one.
		setIntent(intent);
		readIntent(intent);
	}

	private void readIntent(Intent intent) {
		// A pageTag without productPageTag gives ChildFragmentCode -1. The pageTag extra is
		// removed so a later read of the same intent does not pick the tab again.
		if (intent.hasExtra("pageTag")) {
			FragmentCode = intent.getIntExtra("pageTag", HOME);
			ChildFragmentCode = intent.getIntExtra("productPageTag", -1);
			intent.removeExtra("pageTag");
		}
		if (targetPage != 0) {
			FragmentCode = targetPage;
			targetPage = 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: FragmentCode 101 and ChildFragmentCode 3 while the products tab already shows.
		// The codes match, but the child code is not -1, so TurnNewFragment(101, 3) hands 3 to the
		// existing ProductFragment.
		if (FragmentCode != currentCode || ChildFragmentCode != -1) {
			TurnNewFragment(FragmentCode, ChildFragmentCode);
		} else if (currentFragment instanceof AssetsFragment) {
			// The assets page shows again: reload it as choosing its tab does.
			currentFragment.onHiddenChanged(false);
		}
	}

	/** Shows tab fragmentCode; for the products tab, childCode (when not -1 or 0) picks its list. */
	public void TurnNewFragment(int fragmentCode, int childCode) {
		// The tag is the code as text, e.g. "103", so a fragment already added for that code is
		// found and reused instead of being added a second time.
		String tag = String.valueOf(fragmentCode);
		Fragment fragment = fm.findFragmentByTag(tag);
		boolean added = fragment != null;
		if (fragment == null) {
			fragment = newTab(fragmentCode, childCode);
		}
		// An unknown code makes newTab return null, and the method leaves tabs, codes and
		// highlights untouched.
		if (fragment == null) {
			return;
		}
		// Only positive codes are passed on; 0 and -1 keep whatever ChildCode the fragment already
		// has.
		if (fragment instanceof ProductFragment && childCode > 0) {
			((ProductFragment) fragment).ChildCode = childCode;
		}
		FragmentTransaction ft = fm.beginTransaction();
		// The old tab is hidden, not removed, so its state survives for the next switch. Choosing
		// the tab already shown hides nothing and only shows it again.
		if (currentFragment != null && currentFragment != fragment) {
			ft.hide(currentFragment);
		}
		if (added) {
			ft.show(fragment);
		} else {
			ft.add(R.id.fragment_content, fragment, tag);
		}
		// commitAllowingStateLoss does not throw when the state is already saved (for example when
		// called from onActivityResult), though such a change may then be lost.
		ft.commitAllowingStateLoss();
		currentFragment = fragment;
		currentCode = fragmentCode;
		// Writing the code back and clearing the child code means the next onResume finds nothing
		// new and keeps this tab.
		FragmentCode = fragmentCode;
		ChildFragmentCode = -1;
		// The assets page has its own action bar.
		topBar.setVisibility(fragmentCode == ASSETS ? View.GONE : View.VISIBLE);
		// Only the tab whose code matches gets a selected icon and a blue label; all others get an
		// unselected icon and grey text.
		for (int i = 0; i < tabCodes.length; i++) {
			boolean selected = tabCodes[i] == fragmentCode;
			findViewById(iconIds[i]).setSelected(selected);
			((TextView) findViewById(textIds[i])).setTextColor(getResources().getColor(
					selected ? R.color.blue : R.color.color_666));
		}
	}

	private Fragment newTab(int code, int childCode) {
		switch (code) {
		case HOME:
			return new MainFragment();
		case PRODUCT:
			// A child code of 0 or below becomes -1, the same "no list" value that TurnNewFragment
			// uses.
			return ProductFragment.newInstance(childCode > 0 ? childCode : -1);
		case FIND:
			return new FindFragment();
		case ASSETS:
			return new AssetsFragment();
		case INFORMATION:
			return new InformationFragment();
		default:
			return null;
		}
	}

	/** Opens or closes the side menu. */
	public void handleNavigationDrawerToggle() {
		// Checks and toggles only the start-side drawer, where the menu list sits.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	/**
	 * Account opens for a result, so a logout there can bring back the home tab. Assets switches
	 * tabs without leaving this screen. A code not listed does nothing.
	 */
	private void openMenu(MainMenuAdapter.MainMenu menu) {
		Intent intent = null;
		switch (menu.Code) {
		case MainMenuAdapter.ACCOUNT:
			startActivityForResult(new Intent(this, AccountManagerActivity.class), REQUEST_ACCOUNT);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			return;
		case MainMenuAdapter.ASSETS:
			TurnNewFragment(ASSETS, -1);
			return;
		case MainMenuAdapter.INVITE:
			intent = new Intent(this, PromotionH5Activity.class);
			intent.putExtra("URL", Utils.InviteURL);
			intent.putExtra("Title", "邀请有礼");
			intent.putExtra("IsShowShare", true);
			break;
		case MainMenuAdapter.BONUS:
			intent = new Intent(this, BonusActivity.class);
			break;
		case MainMenuAdapter.FOOTPRINT:
			intent = new Intent(this, FootPrintActivity.class);
			break;
		case MainMenuAdapter.COLLECTION:
			intent = new Intent(this, CollectionActivity.class);
			break;
		case MainMenuAdapter.ABOUTUS:
			intent = new Intent(this, AboutUsActivity.class);
			break;
		case MainMenuAdapter.HELP:
			intent = new Intent(this, PromotionH5Activity.class);
			intent.putExtra("URL", Utils.HelpCenterURL);
			intent.putExtra("Title", menu.NameRes);
			break;
		case MainMenuAdapter.VERSION:
			intent = new Intent(this, VersionInfoActivity.class);
			break;
		default:
			return;
		}
		// Every case that reaches this point through break has set intent, so it is not null here.
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_msg:
			// The dot is hidden at once on tap; a later broadcast can show it again.
			unRead.setVisibility(View.GONE);
			startActivity(new Intent(this, MessageCenterActivity.class));
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.img_search:
			startActivity(new Intent(this, SearchActivity.class));
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		default:
			// Any other id is looked up in tabIds; an id found in none of them does nothing.
			for (int i = 0; i < tabIds.length; i++) {
				if (tabIds[i] == v.getId()) {
					TurnNewFragment(tabCodes[i], -1);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Logged out from the account page: back to the home tab.
		if (requestCode == REQUEST_ACCOUNT && resultCode == RESULT_OK && data != null
				&& data.getBooleanExtra(AccountManagerActivity.INTENT_PARAMETER_LOGINOUT, false)) {
			TurnNewFragment(HOME, -1);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate and runs before super.
		unregisterReceiver(unreadReceiver);
		super.onDestroy();
	}
}
