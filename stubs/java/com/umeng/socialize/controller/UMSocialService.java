// Stand-in for the Umeng share SDK's UMSocialService: records each share instead of posting it.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent shareContent;
	private SHARE_MEDIA lastShareMedia;
	private BaseShareContent lastShareContent;

	public SocializeConfig getConfig() {
		return config;
	}

	/** The content the next postShare sends. */
	public void setShareMedia(BaseShareContent content) {
		shareContent = content;
	}

	/** Keeps the platform and the content as the last share, then reports success. */
	public void postShare(Activity activity, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
		lastShareMedia = media;
		lastShareContent = shareContent;
		if (listener != null) {
			listener.onStart();
			listener.onComplete(media, 200, null);
		}
	}

	public SHARE_MEDIA getLastShareMedia() {
		return lastShareMedia;
	}

	public BaseShareContent getLastShareContent() {
		return lastShareContent;
	}
}
