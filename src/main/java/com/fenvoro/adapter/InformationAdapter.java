/*
 * Renders information rows with title, digest, a rounded thumbnail and a relative publish time.
 * getView binds the text and asks the shared ImageLoader singleton to load imageLink with the
 * adapter-wide options. It then formats publishTime through formartSendTime.
 */
package com.fenvoro.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvoro.R;
import com.fenvoro.biz.AnimateFirstDisplayListener;
import com.fenvoro.entity.Information;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InformationAdapter extends AbsAdapter<Information> {
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One options object serves all rows. information_no shows while loading and for an empty URL,
	 * and information_error shows on failure. Bitmaps are cached in memory and on disk, decoded
	 * with integer subsampling and drawn with corner radius 20.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
											.showImageForEmptyUri(R.drawable.information_no)
											.showImageOnFail(R.drawable.information_error)
											.showImageOnLoading(R.drawable.information_no)
											.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
											.cacheInMemory(true)
											.cacheOnDisc(true)
											.displayer(new RoundedBitmapDisplayer(20))
											.build();

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewContent viewContent;
		if (convertView == null) {
			viewContent = new ViewContent();
			convertView = View.inflate(parent.getContext(), R.layout.item_information_lay, null);
			viewContent.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			viewContent.txtTheme = (TextView) convertView.findViewById(R.id.txtTheme);
			viewContent.txtSendTime = (TextView) convertView.findViewById(R.id.txtSendTime);
			viewContent.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewContent);
		} else {
			viewContent = (ViewContent) convertView.getTag();
		}

		Information ii = getItem(position);
		viewContent.txtTitle.setText(ii.title);
		viewContent.txtTheme.setText(ii.digest);
		
		// This runs on every bind, including recycled rows, so each row requests the image for the
		// item it now shows.
		imageLoader.displayImage(ii.imageLink, viewContent.image, options, animateFirstListener);
		
		viewContent.txtSendTime.setText(formartSendTime(ii.publishTime));

		return convertView;
	}

	public class ViewContent {
		TextView txtTitle;
		TextView txtTheme;
		ImageView image;
		TextView txtSendTime;
	}

	/**
	 * Turns a publish timestamp into a relative label by integer division of the elapsed seconds.
	 * Under 1 minute gives 刚刚, under 60 minutes N分钟前, under 24 hours N小时前, under 3 days N天前, and
	 * anything older gives a yyyy-MM-dd date. E.g. 5400 s gives min 90 and hour 1, so 1小时前; 200000
	 * s gives day 2, so 2天前; 300000 s gives day 3 and falls through to the date.
	 */
	@SuppressLint("SimpleDateFormat")
	private String formartSendTime(long sendTime) {
		// 秒级时间戳转换为毫秒
		if (sendTime < 10000000000l) {
			// Values below 10^10 count as seconds, e.g. 1500000000 becomes 1500000000000 ms.
			// Larger values are taken as milliseconds already.
			sendTime = sendTime * 1000l;
		}

		long date = System.currentTimeMillis();
		long different = date - sendTime;
		
		different =different / 1000;

		int min = (int) Math.floor(different/60);
		
		String finalSendTime = "";
		// A timestamp in the future gives a negative difference, which also lands here as 刚刚.
		if (min < 1) {
			finalSendTime = "刚刚";
		} else if (min < 60 && min >= 1) {
			finalSendTime = min + "分钟前";
		} else {
			int hour = (int) Math.floor(different/3600);
			if (hour < 24 && hour >= 1) {
				finalSendTime = hour + "小时前";
			} else {
				int day = (int) Math.floor(different/(24*3600));
				if (day < 3)
				{
					finalSendTime = day + "天前";
				}
				else
				{
					Date dd1 = new Date(sendTime);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String xx = sdf.format(dd1);

					finalSendTime = xx;
				}
			}
		}

		return finalSendTime;
	}
}
