// Stand-in for the Umeng share SDK's SmsHandler: adds a platform that the stand-in service always accepts.
package com.umeng.socialize.sso;

public class SmsHandler {

	public void addToSocialSDK() {
	}
}
