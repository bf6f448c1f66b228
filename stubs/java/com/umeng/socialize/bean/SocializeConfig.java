// Stand-in for the Umeng share SDK's SocializeConfig: the registered sign-in handlers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

	private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	/** The handler registered for this activity request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	/** The stand-in shows no toasts. */
	public void closeToast() {
	}
}
