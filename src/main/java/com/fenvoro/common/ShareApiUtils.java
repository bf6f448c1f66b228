/*
 * Shows a bottom popup of share buttons and publishes one ShareContent to the chosen platform
 * through a single static UMSocialService. newInstance keeps one shared instance: it stores the
 * activity statically, replaces the content, drops the popup when the activity changes and
 * registers the platform handlers again. A button click either shares at once or, when no bitmap
 * is held, first loads picUrl with ImageLoader and shares from the load callback. Each Share
 * method builds platform content, sets it on the controller and calls performShare; five of them
 * fall back to the goldtai drawable when sharePic is null, and the QR code option shows a dialog
 * instead. newInstance must run before showSharePop or GoToShare, since both read act and content.
 */
package com.fenvoro.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenvoro.R;
import com.fenvoro.widget.MyPopupWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareApiUtils{

	/**
	 * Holds the most recent QR code dialog built by ShareQRcode.
	 */
	private Dialog dialog;
	/**
	 * Static so the static configPlatforms can pass it on; newInstance compares it with the
	 * incoming activity to tell when the popup must be rebuilt.
	 */
	private static Activity act;
	/**
	 * Built lazily in showSharePop against act and reused while the activity stays the same.
	 */
	private MyPopupWindow popupWindow;
	/**
	 * Replaced on every newInstance call; sharePic inside it may be filled in later by the image
	 * load.
	 */
	private ShareContent content;
	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
	private static ShareApiUtils instance;
	/**
	 * One service shared by all calls; each Share method sets its media on it just before posting,
	 * so the media set last is what postShare sends.
	 */
	public static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private ImageLoader imageLoader = ImageLoader.getInstance();


	/**
	 * Synchronized so that concurrent first calls cannot create two instances; every call returns
	 * the same object with new activity and content. Example: calls with activity A and then
	 * activity B clear the popup, so the next showSharePop inflates it for B.
	 */
	public static synchronized ShareApiUtils newInstance(Activity act,
			ShareContent content) {

		if (instance == null) {
			instance = new ShareApiUtils();

		}
		// The old popup was created with the previous activity, so it is discarded rather than
		// shown from a different one.
		if (ShareApiUtils.act != act) {
			instance.popupWindow = null;
		}
		// Must be set before configPlatforms, which hands act to the QQ and WeChat setup.
		ShareApiUtils.act = act;
		instance.content = content;
		configPlatforms();
		return instance;
	}

	/**
	 * 展示弹窗
	 */
	public void showSharePop(View parent) {
		// Listeners and popup are created once per activity; later calls only show it again.
		if (popupWindow == null) {
			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Disabled buttons and rapid repeat taps are ignored.
					if(v.isEnabled()&&!Utils.isFastDoubleClick())
					{
						// Without a bitmap the image is fetched first; the button id goes into
						// currentId because the share happens later, in the callback.
						if(content.sharePic==null)
						{
						   // 先加载分享图片，加载完成后再分享
						   currentId=v.getId();
						   imageLoader.loadImage(content.picUrl, new SimpleImageLoadingListener() {
							public void onLoadingStarted(String imageUri, android.view.View view) {
					       Log.i("share_debug", "分享图片的url::"+content.picUrl);							
							};
						  @Override
						  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					      // Only a result for the current picUrl is kept and shared; a callback
					      // for an older URL shares nothing.
					      if (imageUri.equals(content.picUrl)) {
					      // Caching the bitmap on content lets the next click share without
					      // loading again.
					      content.sharePic = loadedImage;
					      selectSharePlatform(currentId);
						  }
						  };
						  @Override
						  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							  // Sharing still goes ahead on failure; the Share methods then use
							  // the built-in drawable.
							  selectSharePlatform(currentId);
							  CommonFunction.ShowToast(act, "获取图片失败");
						  };
				   });	
						}else
						{
						  selectSharePlatform(v.getId());
						}
					  // The popup closes straight away, before any image load finishes.
					  popupWindow.dismiss();
					}
				}
			};
			popupWindow = new MyPopupWindow(act,R.layout.select_share_platform_pop);
			popupWindow.setClickListener(R.id.sina_btn, clickListener);
			popupWindow.setClickListener(R.id.qzone_btn, clickListener);
			popupWindow.setClickListener(R.id.qq_btn, clickListener);
			popupWindow.setClickListener(R.id.weixin_btn, clickListener);
			popupWindow.setClickListener(R.id.pyq_btn, clickListener);
			popupWindow.setClickListener(R.id.sns_btn, clickListener);
			popupWindow.setClickListener(R.id.email_btn, clickListener);
			popupWindow.setClickListener(R.id.qrcode_btn, clickListener);
		}
		// Shown at the bottom of the parent view's window with no offset.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 直接跳转到分享
	 */
	public void GoToShare(int shareType)
	{
		// Codes 1 to 8 pick a platform directly and any other value does nothing; no image is
		// loaded here, so the held sharePic or the fallback drawable is used.
		switch (shareType)
		{
		case 1:
			ShareSMS();
			break;
		case 2:
			ShareSina();
			break;
		case 3:
			ShareWeixin();
			break;
		case 4:
			ShareWeixinPYQ();
			break;
		case 5:
			ShareMail();
			break;
		case 6:
			ShareQQzone();
			break;
		case 7:
			ShareQQ();
			break;
		case 8:
			ShareQRcode();
			break;
		}
	}

    /**
     * 分享到不同的平台
     */
    private void selectSharePlatform(int id) {
		// Maps the popup button ids to platforms; unknown ids are ignored.
		switch (id) {
		case R.id.sns_btn:
			ShareSMS();
			break;
		case R.id.email_btn:
			ShareMail();
			break;
		case R.id.weixin_btn:
			ShareWeixin();
			break;
		case R.id.pyq_btn:
			ShareWeixinPYQ();
			break;
		case R.id.sina_btn:
			ShareSina();
			break;
		case R.id.qzone_btn:
			ShareQQzone();
			break;
		case R.id.qq_btn:
			ShareQQ();
			break;
		case R.id.qrcode_btn:
			ShareQRcode();
			break;
		}
	}

	/**
	 * 配置平台
	 */
	private static void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		//添加短信
		SmsHandler smsHandler = new SmsHandler();
		// SMS and email are added as SDK platforms each time this runs, alongside the Sina and
		// Tencent SSO handlers set above.
		smsHandler.addToSocialSDK();
		//添加邮箱
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
		// 添加QQ和QQ空间
		OAuthApiFactory.addQQQZonePlatform(act);
		// 添加微信
		OAuthApiFactory.addWXPlatform(act);

		mController.getConfig().closeToast();

	}

	/**
	 * 微信分享文本+分享网页
	 */
	private void ShareWeixin() {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		UMImage image=null;
		// With no loaded bitmap, the goldtai drawable is decoded and used as the image.
		if (content.sharePic == null) {
			image = new UMImage(act,
					BitmapFactory.decodeResource(act.getResources(),
							R.drawable.goldtai));
		}
		else{
			image = new UMImage(act,content.sharePic);
		}
		weixinContent.setShareContent(content.shareText);
		weixinContent.setTitle(content.shareTitle);
		weixinContent.setTargetUrl(content.shareUrl);
		weixinContent.setShareMedia(image);
		mController.setShareMedia(weixinContent);
		performShare(act, SHARE_MEDIA.WEIXIN);
	}

	/**
	 * 朋友圈
	 */
	private void ShareWeixinPYQ() {
		CircleShareContent circleMedia = new CircleShareContent();
		
		UMImage image=null;
		if (content.sharePic == null) {
			image = new UMImage(act,
					BitmapFactory.decodeResource(act.getResources(),
							R.drawable.goldtai));
		}else
		{
			image = new UMImage(act,content.sharePic);
		}
		circleMedia.setShareContent(content.shareText);
		circleMedia.setTitle(content.shareText);
		circleMedia.setShareMedia(image);
		circleMedia.setTargetUrl(content.shareUrl);
		mController.setShareMedia(circleMedia);
		performShare(act, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * 新浪
	 */
	private void ShareSina() {
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(content.shareText);
		UMImage image=null;
		if (content.sharePic == null) {
			image = new UMImage(act,
					BitmapFactory.decodeResource(act.getResources(),
							R.drawable.goldtai));
		}
		else{
			image = new UMImage(act,content.sharePic);
		}
		sinaContent.setShareImage(image);
		mController.setShareMedia(sinaContent);
		mController.setShareMedia(sinaContent);
		performShare(act, SHARE_MEDIA.SINA);
	}

	/**
	 * QQ好友
	 */
	private void ShareQQ() {
		QQShareContent qqShareContent = new QQShareContent();
		UMImage image=null;
		if (content.sharePic == null) {
			image = new UMImage(act,
					BitmapFactory.decodeResource(act.getResources(),
							R.drawable.goldtai));
		}
		else{
			image = new UMImage(act,content.sharePic);
		}
		// QQ gets the title both on the image and on the content.
		image.setTitle(content.shareTitle);
		qqShareContent.setShareContent(content.shareText);
		qqShareContent.setTitle(content.shareTitle);
		qqShareContent.setShareMedia(image);
		qqShareContent.setTargetUrl(content.shareUrl);
		mController.setShareMedia(qqShareContent);
		performShare(act, SHARE_MEDIA.QQ);
	}

	/**
	 * 邮箱
	 */
	private void ShareMail() {
		// Mail always uses the goldtai drawable, even when sharePic is set.
		UMImage image = new UMImage(act,
				BitmapFactory.decodeResource(act.getResources(),
						R.drawable.goldtai));
		MailShareContent mail = new MailShareContent(image);
		mail.setTitle(content.shareTitle);
		mail.setShareContent(content.shareText);
		mController.setShareMedia(mail);
		performShare(act, SHARE_MEDIA.EMAIL);

	}

	/**
	 * 短信
	 */
	private void ShareSMS() {
		SmsShareContent sms = new SmsShareContent();
		// Text and URL are joined with no separator; a null shareUrl is appended as the text
		// "null".
		sms.setShareContent(content.shareText + content.shareUrl);
		mController.setShareMedia(sms);
		performShare(act, SHARE_MEDIA.SMS);
	}

	/**
	 * Qzone
	 */
	private void ShareQQzone() {
		UMImage image=null;
		if (content.sharePic == null) {
			image = new UMImage(act,
					BitmapFactory.decodeResource(act.getResources(),
							R.drawable.goldtai));
		}
		else {
			image = new UMImage(act,content.sharePic);
		}		
				
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content.shareText);
		qzone.setTargetUrl(content.shareUrl);
		qzone.setTitle(content.shareTitle);
		qzone.setShareMedia(image);
		mController.setShareMedia(qzone);
		performShare(act, SHARE_MEDIA.QZONE);
	}

	/**
	 * 二维码
	 */
	private void ShareQRcode() {
		View view = act.getLayoutInflater().inflate(R.layout.layout_qrcode, null);
		ImageView img_qrcode = (ImageView)view.findViewById(R.id.img_qrcode);
		// The QR code encodes shareUrl, with each side set to 300 passed through
		// SizeFactory.px2Dip.
		Bitmap bitmap= Utils.createQRImage(SizeFactory.px2Dip(300), SizeFactory.px2Dip(300),content.shareUrl);
		img_qrcode.setImageBitmap(bitmap);
		// Kept in the field; tapping outside closes it.
		dialog = CommonFunction.ShowDialog(act,view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 执行发布
	 */
	private void performShare(Activity act, SHARE_MEDIA platform) {
		// Posts to the given platform; the listener callbacks take no action on the result code.
		mController.postShare(act, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				platform.toString();
			}
		});
	}

	/**
	 * Button id waiting for the image load; a second click before the load ends overwrites it.
	 */
	int currentId;

	/**
	 * Every constructor chains into the five-argument one, leaving the fields not passed as null.
	 * Example: new ShareContent("hi") gives shareText "hi" with title, bitmap, picUrl and shareUrl
	 * all null, so a click loads a null picUrl.
	 */
	public static class ShareContent {


		public ShareContent(String shareText) {
			this(shareText, null);
		}

		public ShareContent(String shareText, String picUrl) {
			this(shareText, picUrl, null);
		}

		public ShareContent(String shareText, String picUrl, String shareUrl) {
			this(null, shareText, picUrl, shareUrl);
		}

		public ShareContent(String shareTitle, String shareText, String picUrl,
						String shareUrl) {
			this(shareTitle, shareText, (Bitmap)null, picUrl, shareUrl);
		}

		public ShareContent(String shareText, Bitmap sharePic,
							String shareUrl) {
			this(null, shareText, sharePic, shareUrl);
		}

		public ShareContent(String shareTitle, String shareText, Bitmap sharePic,
							String shareUrl) {
			this(shareTitle, shareText, sharePic, null, shareUrl);
		}

		public ShareContent(String shareTitle, String shareText,
							Bitmap sharePic, String picUrl, String shareUrl) {
			this.shareTitle = shareTitle;
			this.shareText = shareText;
			this.sharePic = sharePic;
			this.picUrl = picUrl;
			this.shareUrl = shareUrl;
		}

		/**
		 * Private, yet read and written directly by ShareApiUtils because it is the enclosing
		 * class.
		 */
		private String shareTitle;
		private String shareText;
		private Bitmap sharePic;
		private String picUrl;
		private String shareUrl;
	}
}
