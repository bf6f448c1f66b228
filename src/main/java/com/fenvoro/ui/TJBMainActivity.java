/*
 * Shows one product's yield figures, taken from a TjbProduct passed in the launching intent, and
 * lets the user move money into it. onCreate reads the product and initViews fills the views. The
 * buy button's path goes through onCashInClick. A logged-in user with an opened account goes
 * straight to TjbCashInActivity. A logged-in user without one triggers requestAuthRefresh, whose
 * result onRequestComplete saves before calling goToCashIn. A logged-out user gets a dialog
 * instead. The loading dialog shown while the refresh runs is dismissed in onRequestFinish.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.net.NetworkManager;
import com.fenvoro.net.RequestTask;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.DialogUtils;
import com.fenvoro.model.TjbProduct;
import com.fenvoro.http.RequestParams;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.RefreshAuthResponse;
import com.umeng.analytics.MobclickAgent;

/***
 * 产品主页面
 *
 */
public class TJBMainActivity extends BaseActivity {
    /***
     * 跳转页面附加参数 参数类型 TjbProduct
     */
    public static final String EXTRA_LATEST_WEEKLY_YIELD = "latestWeeklyYield";
    /**
     * Action id given to the auth-refresh RequestTask; onRequestComplete does not branch on it.
     */
    private final int defaultRequestType = 2;
    /***
     * 获取产品
     */
    private TjbProduct product;
    /***
     * 昨日收益view
     */
    private TextView yesterdayYieldView;
    /***
     * 累计收益
     */
    private TextView totalIncomeView;
    /***
     * 风险
     */
    private TextView riskView;
    /***
     * 收益
     */
    private TextView incomeView;
    /***
     * 手续费
     */
    private TextView handingView;
    /***
     * 七日年化收益率
     */
    private TextView betterView;
    /***
     * 最近收益 text
     */
    private String yieldText;
    /***
     * 转入
     */
    private Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_taijinbao_comefrom_main);
        //取得外部传递进来的数据 TJB产品类型信息
        product = (TjbProduct) getIntent().getSerializableExtra(
                EXTRA_LATEST_WEEKLY_YIELD);
        // initViews reads product fields directly, so the launching intent must carry a TjbProduct
        // under EXTRA_LATEST_WEEKLY_YIELD.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("示例理财");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("示例理财");
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        yesterdayYieldView = (TextView) findViewById(R.id.text_yesterday);
        totalIncomeView = (TextView) findViewById(R.id.text_leiji);
        riskView = (TextView) findViewById(R.id.txt_risk);
        incomeView = (TextView) findViewById(R.id.txt_income);
        handingView = (TextView) findViewById(R.id.txt_handing);
        betterView = (TextView) findViewById(R.id.txt_better);
        //转入Button初始化
        buyButton = (Button) findViewById(R.id.btn_buy);
        //设置value
        yesterdayYieldView
                .setText((product.taiPreviousIncomeRatio > 0) ? String.format(
                        "%.4f", product.taiPreviousIncomeRatio) : "0.0000");
        // Zero and negative values both show as "0.0000"; a positive value is rounded to four
        // places, e.g. 1.23456 becomes "1.2346".
        totalIncomeView.setText((product.fundIncome > 0) ? String.format(
                "%.4f", product.fundIncome) : "0.0000");

        //Text 着色  -------风险   0-5
        SpannableString sp = new SpannableString(getResources().getString(
                R.string.txt_tjb_risk));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources()
                .getColor(R.color.blue));
        // The span covers characters 0 to 4 because the end is exclusive, so the string resource
        // needs at least 5 characters or setSpan throws.
        sp.setSpan(fcs, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        riskView.setText(sp);
        //Text 着色 ----------  4-9
        sp = new SpannableString(getResources().getString(
                R.string.txt_tjb_income));
        fcs = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        // Colors characters 4 to 8, so this string resource needs at least 9 characters.
        sp.setSpan(fcs, 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        incomeView.setText(sp);
        //Text 着色 ----------  0-5
        sp = new SpannableString(getResources().getString(
                R.string.txt_tjb_handing));
        fcs = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        sp.setSpan(fcs, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        handingView.setText(sp);

        //显示七日年化收益率
        if (product.taiPreviousIncomeRatio > 0) //有的话就显示
            yieldText = "七日年化收益率"
                    + String.format("%.4f", product.taiPreviousIncomeRatio)
                    + "%";
        else
            //否则取默认值 0.0000
            yieldText = "七日年化收益率0.0000%";
        // Uses the same ratio as the yesterday view; for example 2.5 gives "七日年化收益率2.5000%".
        betterView.setText(yieldText);
        //转入点击事件
        buyButton.setOnClickListener(new BuyClickListener(this));
    }

    /***
     * 转入按钮处理
     */
    final void onCashInClick() {
        // Login is checked before account status, so a logged-out user never reaches the account
        // check.
        if (AppUtils.isLoggedIn()) {
            if (AppUtils.hasOpenedAccount()) {
                Intent intent = new Intent(this,
                        TjbCashInActivity.class);//转入页面
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in,
                        R.anim.activity_out);
            } else {//请求服务器进行刷新
                // Asks the server for fresh auth info rather than trusting the local account flag;
                // the answer arrives in onRequestComplete, which then calls goToCashIn.
                requestAuthRefresh();
            }
        } else {
            // Not logged in: a dialog is built by DialogBuilder with an AuthDialogCallback bound
            // to this activity.
            DialogBuilder.create(1, new AuthDialogCallback(this), null)
                    .a(j(), null);
        }
    }

    private void requestAuthRefresh() {
        RequestParams params = new RequestParams();
        NetworkManager.sendRequest(
                this,
                params,
                new RequestTask(defaultRequestType, "account/v1/refreshAuthInfo",
                        params, new RefreshAuthResponse(), this));
        // Shown after the request is queued; onRequestFinish dismisses it.
        loadingDialog = DialogUtils.createLoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * Runs after the refreshed auth info is saved and checks the account flag again: with an
     * account it opens the cash-in page, otherwise the account-opening page is started for result
     * with request code 24.
     */
    final void goToCashIn() {
        if (AppUtils.hasOpenedAccount()) { // 已经开户，就进入转入页
            Intent intent = new Intent(this,
                    TjbCashInActivity.class);//转入页面
            startActivity(intent);
        } else {
            //还没开户，跳转至开户
            Intent intent = new Intent(this, OpenAccountActivity.class);
            startActivityForResult(intent, 24);
        }
        // Applied to both branches, so either screen opens with the same animation.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }


    @Override
    public boolean onRequestComplete(BaseResponse entry, int actionId) {
        if (entry.isSuccess()) {
            // The cast relies on the refresh being the only request this activity sends.
            RefreshAuthResponse en = ((RefreshAuthResponse) entry);
            // Saved before goToCashIn so that its hasOpenedAccount check runs after the server
            // data is stored.
            en.saveAuthInfo();
            goToCashIn();
        } else {
            DialogUtils.showMessage(this, entry.getMessage());
        }
        return super.onRequestComplete(entry, actionId);
    }

    @Override
    public boolean onRequestFinish(int action) {
        // Guarded because the dialog may never have been created, and isShowing avoids dismissing
        // one that is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return super.onRequestFinish(action);
    }


}
