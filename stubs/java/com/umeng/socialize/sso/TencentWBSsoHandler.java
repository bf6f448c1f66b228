// Stand-in for the Umeng share SDK's TencentWBSsoHandler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {

	@Override
	public int getRequestCode() {
		return 5651;
	}
}
