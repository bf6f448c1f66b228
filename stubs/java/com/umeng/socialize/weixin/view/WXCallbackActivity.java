// Stand-in for the Umeng share SDK's WXCallbackActivity (the WeChat callback screen).
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
