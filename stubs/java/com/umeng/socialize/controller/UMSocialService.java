// Stand-in for the Umeng share SDK's UMSocialService: posts nothing and reports each share as sent.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent shareContent;

	public SocializeConfig getConfig() {
		return config;
	}

	/** The content the next postShare sends. */
	public void setShareMedia(BaseShareContent content) {
		shareContent = content;
	}

	/** Posts nothing (no share service can be reached here) and reports success (200) to the listener. */
	public void postShare(Activity activity, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
			listener.onComplete(media, 200, null);
		}
	}
}
