/*
 * Shows the about screen: the app's version name from the package manager, prefixed with V, and a
 * list built by AboutUsAdapter. Tapping the row whose Code is 10 opens a confirm dialog that
 * places a phone call. Tapping the row whose Code is 11 opens PromotionH5Activity with a page
 * address in the URL extra. Other rows do nothing when tapped.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;

public class AboutUsActivity extends BaseActivity {
    private TextView appVersion;
    private AboutUsAdapter adapter;
    private ListView lvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aboutus);
        init();
        initListView();
    }

    private void init() {
        appVersion = (TextView) findViewById(R.id.app_version);

        try {
            // getVersionName can throw when the package lookup fails. The catch keeps onCreate
            // running and leaves the version label with its layout text.
            String appVersionText = "V" + getVersionName();
            appVersion.setText(appVersionText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListView() {
        lvContent = (ListView) findViewById(R.id.behind_list_show);
        adapter = new AboutUsAdapter(this);
        lvContent.setAdapter(adapter);

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's public list directly, which matches the rows
                // because getView draws list entries in the same order.
                final AboutUsAdapter.MainMenu item = adapter.list.get(position);
                // The literals 10 and 11 equal AboutUsAdapter.hotlineCode and addressCode, so
                // changing those constants breaks these branches. Rows carrying wechatCode (12) or
                // weiboCode (18) fall through with no action.
                if (item.Code == 10) {
                    CommonFunction.ShowDialogWithFinishAndAction(context, getResources().getString(R.string.txt_phone_call), "拨打", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Utils.DoPhoneCallAction(AboutUsActivity.this, "4001234567");
                        }
                    }, "取消", null);
                } else if (item.Code == 11) {
                    // 打开官网页面
                    Intent intent = new Intent(AboutUsActivity.this, PromotionH5Activity.class);
                    intent.putExtra("URL", "https://www.company.example");
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }
            }

        });
    }

    /**
     * Flag 0 asks getPackageInfo for the basic package record only, which is enough to read
     * versionName.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }
}
