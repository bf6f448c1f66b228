// Stand-in for the Umeng share SDK's MailShareContent.
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {

	public MailShareContent(UMImage image) {
		setShareImage(image);
	}
}
