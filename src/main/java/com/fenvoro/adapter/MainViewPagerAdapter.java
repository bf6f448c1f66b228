/*
 * Drives an endlessly swipeable banner of Activities images. With two or more items, getCount
 * reports Integer.MAX_VALUE and getItem wraps the position modulo the list size. Page ImageViews
 * are pooled: destroyItem returns them to a set that instantiateItem draws from. Each view's tag
 * carries its current position, so the one shared click handler can find the banner to open.
 */
package com.fenvoro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galberia.library.abs.AbsPagerAdapter;
import com.galberia.library.manager.AsyncImageManager;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.Activities;
import com.fenvoro.intface.ICycleImage;
import com.fenvoro.ui.PromotionH5Activity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 轮播图片显示适配器
 */
public class MainViewPagerAdapter extends AbsPagerAdapter implements View.OnClickListener{

	public List<Activities> list;

	@Override
	public int getCount() {
		// A null or empty list gives 0 pages and a single item gives exactly 1, so a lone banner
		// does not scroll onto copies of itself.
		return this.list == null || this.list.isEmpty() ? 0 : (this.list.size() == 1) ? 1 : Integer.MAX_VALUE;
	}

	public Activities getItem(int position) {
		// E.g. with 3 banners, position 7 maps to index 7 % 3 = 1.
		return this.list.get(position % this.list.size());
	}

	// 已回收、可复用的图片视图
	private Set<View> views = new HashSet<View>();

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		ImageView imageView = null;
		if(views.isEmpty()) {
			imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(this);
		} else {
			imageView = (ImageView) views.iterator().next();
			views.remove(imageView);
		}

		// The tag is rewritten on every reuse, so onClick resolves the banner now shown rather
		// than the one the pooled view held before.
		imageView.setTag(position);
		Activities cycle = this.getItem(position);
		if (cycle != null) {
			AsyncImageManager.downloadAsync(imageView, cycle.getDownLoadUrl(), R.drawable.banner_no);
		}

		container.addView(imageView);

		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		views.add(view);
	}

	@Override
	public void onClick(View v) {
		if(!Utils.isFastDoubleClick()){
			int position = (Integer)v.getTag();
			ICycleImage cycle = this.getItem(position);
			
			Intent intent =new Intent(v.getContext(),PromotionH5Activity.class);
			intent.putExtra("URL", cycle.getURL()); 
			intent.putExtra("Title", "");//标题显示空
			v.getContext().startActivity(intent);
			((Activity)v.getContext()).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);//设置跳转动画
		}
	}
	
	
	public void setList(List <Activities> topList){
		this.list = topList;
		this.notifyDataSetChanged();
	}
}
