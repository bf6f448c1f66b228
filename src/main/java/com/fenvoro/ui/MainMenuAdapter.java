/*
 * Backs the side menu list with nine fixed entries built once in the constructor, each carrying a
 * code, label, icon, login requirement and selection flag. getView renders an entry through a
 * recycled holder and picks its background from isSelect. A caller therefore changes highlighting
 * by setting isSelect and refreshing the adapter.
 */
package com.fenvoro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单
 * 
 */
public class MainMenuAdapter extends BaseAdapter {
	/**
	 * Menu codes identify an entry apart from its row. List order differs from code order: BONUS
	 * (18) sits at position 3, right after INVITE (12).
	 */
	public static final int ACCOUNT = 10;
	public static final int ASSETS = 11;
	public static final int INVITE = 12;
	public static final int FOOTPRINT = 13;
	public static final int COLLECTION = 14;
	public static final int ABOUTUS = 15;
	public static final int HELP = 16;
	public static final int VERSION = 17;
	public static final int BONUS = 18;

	/**
	 * Public and mutable; getCount, getItem and getView all read it directly.
	 */
	public List<MainMenu> list = new ArrayList<MainMenu>();
	LayoutInflater inflater;
	private Context context;

	/**
	 * Entries are added in display order: account, assets, invite, bonus, footprint, collection,
	 * about us, help, version. Account, assets, bonus, footprint and collection set NeedLogin; the
	 * rest keep the default false.
	 */
	public MainMenuAdapter(Context con) {
		context = con;
		inflater = LayoutInflater.from(context);
			MainMenu menu = new MainMenu();
			menu.Code = ACCOUNT;
			menu.type = 1;
			menu.NeedLogin = true;
			menu.NameRes = context.getResources().getString(R.string.account);
			menu.ImageUnSelectedResId = R.drawable.leftmenu_account;
			list.add(menu);

			menu = new MainMenu();
			menu.Code = ASSETS;
			menu.type = 1;
			menu.NeedLogin = true;
			menu.ImageUnSelectedResId = R.drawable.leftmenu_assets;
			menu.NameRes = context.getResources().getString(R.string.assets_leftem);
			list.add(menu);

			menu = new MainMenu();
			menu.Code = INVITE;
			menu.type = 1;
			menu.NameRes = context.getResources().getString(R.string.invite);
			menu.ImageUnSelectedResId = R.drawable.leftmenu_invite;
			list.add(menu);

			menu = new MainMenu();
			menu.Code = BONUS;
			menu.type = 1;
			menu.NeedLogin = true;
			menu.NameRes = context.getResources().getString(R.string.txt_bonus);
			menu.ImageUnSelectedResId = R.drawable.leftmenu_bonus;
			list.add(menu);

			menu = new MainMenu();
			menu.Code = FOOTPRINT;
			menu.type = 1;
			menu.NeedLogin = true;
			menu.NameRes = context.getResources().getString(R.string.footprint);
			menu.ImageUnSelectedResId = R.drawable.leftmenu_footprint;
			list.add(menu);

			menu = new MainMenu();
			menu.Code = COLLECTION;
			menu.type = 1;
			menu.NeedLogin = true;
			menu.NameRes = context.getResources().getString(R.string.collection);
			menu.ImageUnSelectedResId = R.drawable.leftmenu_collection;
			list.add(menu);

			menu = new MainMenu();
			menu.Code = ABOUTUS;
			menu.type = 1;
			menu.NameRes = context.getResources().getString(R.string.aboutus);
			menu.ImageUnSelectedResId = R.drawable.leftmenu_aboutus;
			list.add(menu);

			menu = new MainMenu();
			menu.Code = HELP;
			menu.type = 1;
			menu.NameRes = context.getResources().getString(R.string.help);
			menu.ImageUnSelectedResId = R.drawable.leftmenu_help;
			list.add(menu);

			menu = new MainMenu();
			menu.Code = VERSION;
			menu.type = 1;
			// The version label is the version string resource formatted with a fixed argument.
			menu.NameRes = String.format(context.getResources().getString(R.string.version, "1.0.3"));
			menu.ImageUnSelectedResId = R.drawable.leftmenu_version;
			list.add(menu);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, so callers must identify entries by position or by MainMenu.Code.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewContent con;
		MainMenu menu = null;
		// Holder pattern: child views are looked up once per inflated row, cached in its tag, and
		// reused when the row is recycled.
		if (convertView == null) {
			con = new ViewContent();
			convertView = inflater.inflate(R.layout.behind_list_show, null);
			con.iv = (ImageView) convertView
					.findViewById(R.id.imageview_behind_icon);
			con.tv = (TextView) convertView
					.findViewById(R.id.textview_behind_title);
			con.splitLine= (LinearLayout) convertView.findViewById(R.id.splitline);
			convertView.setTag(con);
		} else {
			con = (ViewContent) convertView.getTag();
		}
		menu = list.get(position);


		con.tv.setText(menu.NameRes);
		con.iv.setImageResource(menu.ImageUnSelectedResId);
		// Both branches set the background on every bind, so a recycled row never keeps the
		// previous entry's highlight.
		if(!menu.isSelect){
			convertView.setBackgroundResource(R.drawable.huazhu_91_);
		}else{
			convertView.setBackgroundResource(R.drawable.huazhu_91);
		}
		return convertView;
	}

	/**
	 * NameRes holds the resolved label text, not a resource id. type is 1 for every entry built
	 * here.
	 */
	public class MainMenu {
		public int Code;
		public String NameRes;
		public int type;
		public int ImageUnSelectedResId;
		public boolean isSelect = false;
		public boolean NeedLogin = false;
	}

	public class ViewContent {
		private ImageView iv;
		private TextView tv;
		private TextView orderCount;
		private ImageView parentIco;
		private ImageView newIco;
		private LinearLayout splitLine;
	}
}
