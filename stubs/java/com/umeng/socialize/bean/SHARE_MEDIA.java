// Stand-in for the Umeng share SDK's SHARE_MEDIA: the platforms a share goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, EMAIL, SMS
}
