// Stand-in for the Umeng share SDK's EmailHandler: adds a platform that the stand-in service always accepts.
package com.umeng.socialize.sso;

public class EmailHandler {

	public void addToSocialSDK() {
	}
}
