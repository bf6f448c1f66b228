/*
 * Shows a web page whose URL and title come from the launch intent by placing a WebViewFragment
 * over the whole content area. The share extra selects which factory builds the fragment. Activity
 * results are passed to the social SDK's SSO handler so share logins can complete. The Back key is
 * offered to the visible WebViewFragment before default handling.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.ShareApiUtils;
import com.fenvoro.common.Utils;
import com.fenvoro.fragment.WebViewFragment;
import com.umeng.socialize.sso.UMSsoHandler;

public class PromotionH5Activity extends BaseActivity {

    /**
     * Extra keys that callers use to pass the page address, title and share flag.
     */
    public static final String INTENT_PARAMETER_URL = "URL";
    public static final String INTENT_PARAMETER_Title = "Title";
    public static final String INTENT_PARAMETER_IsShowShare = "IsShowShare";
    private String URL;
    private String Title;
    private boolean IsShowShare = false;
    BaseFragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        URL = intent.getStringExtra(INTENT_PARAMETER_URL);
        Title = intent.getStringExtra(INTENT_PARAMETER_Title);
        IsShowShare = intent.getBooleanExtra(INTENT_PARAMETER_IsShowShare, false);
        // With sharing on, the five-argument factory is used with its last flag true; otherwise
        // the three-argument form is used.
        if (IsShowShare) {
            fragment = WebViewFragment.GetInstance(URL, Title, false, false, true);
        } else {
            fragment = WebViewFragment.GetInstance(URL, Title, false);
        }
        // On a fresh start only; after recreation the fragment manager restores the existing
        // fragment, so it is not swapped for the newly built one.
        if (savedInstanceState == null) {
            fm.beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*使用SSO授权必须添加如下代码 */
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler is looked up by request code; when none is found, the result is ignored.
        UMSsoHandler ssoHandler = ShareApiUtils.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is first offered to the visible WebViewFragment. If it returns true, the key is
        // consumed; otherwise the default handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = Utils.getVisibleFragment(fm);
            if (fragment instanceof WebViewFragment) {
                if (((WebViewFragment) fragment).onKeyDown(keyCode, event)) return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
