// Stand-in for the Umeng share SDK's UMSsoHandler: a platform sign-in (none happens in the stand-in).
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	/** The activity request code this sign-in would use. */
	public abstract int getRequestCode();

	/** Result of the sign-in activity; the stand-in starts none, so there is nothing to finish. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
