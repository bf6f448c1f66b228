/*
 * Feeds a ListView four fixed rows. Each row is a MainMenu holding a title and text from string
 * resources, an icon resource, and a Code that the hosting activity switches on. getView recycles
 * row views through a ViewContent holder stored as the view tag, and picks the row background from
 * the isSelect flag.
 */
package com.fenvoro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AboutUsAdapter extends BaseAdapter {

    /**
     * AboutUsActivity compares Code against the literals 10 and 11, so changing these values
     * silently disables those row actions.
     */
    public static final int hotlineCode = 10;
    public static final int addressCode = 11;
    public static final int wechatCode = 12;
    public static final int weiboCode = 18;

    /**
     * Public because AboutUsActivity reads rows from it by click position. The order of adds in
     * the constructor fixes the row order.
     */
    public List<MainMenu> list = new ArrayList<MainMenu>();
    LayoutInflater inflater;

    /**
     * Row order is hotline, address, wechat, weibo. Each row gets a fresh MainMenu because the
     * list keeps references, and reusing one object would make every row identical.
     */
    public AboutUsAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        MainMenu menu = new MainMenu();
        menu.title = context.getResources().getString(R.string.txt_hotline);
        menu.content = context.getResources().getString(R.string.txt_hotline_content);
        menu.image = R.drawable.hotline;
        menu.Code = hotlineCode;
        list.add(menu);

        menu = new MainMenu();
        menu.title = context.getResources().getString(R.string.txt_address);
        menu.content = context.getResources().getString(R.string.txt_address_content);
        menu.image = R.drawable.weblink;
        menu.Code = addressCode;
        list.add(menu);

        menu = new MainMenu();
        menu.title = context.getResources().getString(R.string.txt_wechat);
        menu.content = context.getResources().getString(R.string.txt_wechat_content);
        menu.image = R.drawable.wechat;
        menu.Code = wechatCode;
        list.add(menu);

        menu = new MainMenu();
        menu.title = context.getResources().getString(R.string.txt_weibo);
        menu.content = context.getResources().getString(R.string.txt_wechat_content);
        menu.image = R.drawable.weibo;
        menu.Code = weiboCode;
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

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a freshly inflated row gets a holder. A recycled convertView already carries one in
        // its tag from an earlier call.
        if (convertView == null) {
            ViewContent hold = new ViewContent();
            // Inflating with a null parent skips the parent's layout params. The SuppressLint
            // annotation on the class silences the lint warning about this.
            convertView = inflater.inflate(R.layout.aboutus_content_item, null);
            hold.leftImage = (ImageView) convertView.findViewById(R.id.left_image);
            hold.title = (TextView) convertView.findViewById(R.id.title);
            hold.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(hold);

        }

        // Every field is reset on each call, because a recycled view still shows the previous
        // position's data.
        ViewContent holder = (ViewContent) convertView.getTag();
        MainMenu item = list.get(position);
        holder.title.setText(item.title);
        holder.leftImage.setImageResource(item.image);
        holder.content.setText(item.content);

        // Both branches set a background, so a recycled row never keeps the other state's
        // drawable. isSelect starts false, so rows use huazhu_91_ unless the flag is set.
        if (!item.isSelect) {
            convertView.setBackgroundResource(R.drawable.huazhu_91_);
        } else {
            convertView.setBackgroundResource(R.drawable.huazhu_91);
        }

        return convertView;
    }

    /**
     * Non-static inner class, so each instance is tied to an adapter. Code carries one of the row
     * constants above.
     */
    public class MainMenu {
        public String title;
        public String content;
        public int image;
        public boolean isSelect = false;
        public int Code;
    }

    /**
     * Holder cached in the row tag, so getView reaches the three child views without repeating
     * findViewById.
     */
    public class ViewContent {
        private TextView title;
        private TextView content;
        private ImageView leftImage;
    }

}
