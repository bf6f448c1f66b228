/*
 * Shows a screen of fixed-income asset figures in a collapsing header above three paged lists
 * (confirming, holding, redeemed), and turns network replies into text and dialogs. initViews
 * wires the views, reads a stored record count into threshold, and sends three requests whose
 * replies all return to onRequestResult, told apart by the type constants. The detail summary
 * fills the income fields and keeps worthValue, so the hide/show toggle can redraw the total
 * later. The product list reply picks between a notice dialog and a tip. Pull-to-refresh re-sends
 * two requests and refreshes only the visible page, and a top popup menu opens other asset
 * screens.
 */
package com.fenvoro.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.ScreenUtils;
import com.galberia.library.util.StringUtils;
import com.fenvoro.R;
import com.fenvoro.adapter.HomePagerAdapter;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.DialogManager;
import com.fenvoro.common.DialogUtils;
import com.fenvoro.common.Preferences;
import com.fenvoro.db.dao.LocalDatabase;
import com.fenvoro.entity.AssetSummary;
import com.fenvoro.entity.AssetsInfo;
import com.fenvoro.entity.ProductItem;
import com.fenvoro.fragment.AssetTipDialogFragment;
import com.fenvoro.fragment.ConfirmingFragment;
import com.fenvoro.fragment.HoldingFragment;
import com.fenvoro.fragment.RedeemedFragment;
import com.fenvoro.listener.FragmentListener;
import com.fenvoro.net.HttpManager;
import com.fenvoro.net.HttpRequest;
import com.fenvoro.params.RequestParams;
import com.fenvoro.parser.AssetSummaryParser;
import com.fenvoro.parser.BaseParser;
import com.fenvoro.parser.ProductListParser;
import com.fenvoro.widget.MessageDialog;
import com.fenvoro.widget.PullRefreshLayout;
import com.fenvoro.widget.StatusFilterPopup;
import com.fenvoro.widget.TabItemView;
import com.fenvoro.widget.WaveAnimation;
import com.fenvoro.widget.WaveView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固收首页activity
 */
public class GuShouHomePagerActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, StatusFilterPopup.StatusFilterListener, PullRefreshLayout.RefreshListener,
        DialogManager.DialogCallback, FragmentListener {

    private LayoutInflater inflater;

    public static final String EXTRA_ASSETS_PAGE_INFO = "AssetsPageInfo";
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private PullRefreshLayout pullRefreshLayout;
    private ViewPager viewPager;
    private ConfirmingFragment confirmingFragment;
    private HoldingFragment holdingFragment;
    private RedeemedFragment redeemedFragment;
    private HomePagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Popup menu that opens below the toolbar; its row views reach this class through
     * putOutTransView.
     */
    private StatusFilterPopup topPopup;

    private RelativeLayout topOverPwLayout;
    /**
     * Arrow pair swapped by onClick and by the popup's dismiss listener to show whether the popup
     * is open.
     */
    ImageView arrowDownIcon;
    ImageView arrowUpIcon;

    private ImageView showNumIcon;
    private ImageView closeNumIcon;
    private ImageView backIcon;
    private TextView tradeRecordText;
    /**
     * Tapping this area toggles between showing the total amount and masking it.
     */
    private RelativeLayout totalMaskLayout;

    private TextView totalMoneyText;
    private TextView holdingIncomeText;
    private TextView accumulatedIncomeText;
    private TextView expectedIncomeText;
    private TextView knowText;


    /**
     * Held in a field so the inner click listener in showDialog can dismiss the dialog it created.
     */
    AlertDialog dialog;
    private RelativeLayout topMainLayout;
    private AssetsInfo assetInfo;

    private RelativeLayout newUserMenu;
    private RelativeLayout gsMenu;
    private RelativeLayout tjbMenu;

    private RelativeLayout gmMenu;
    private TextView gsText;
    private ImageView gsIcon;
    private TextView tjbText;
    private TextView summaryText;
    private TextView knowButton;


    private WaveView waveView;
    private WaveAnimation waveAnimation;
    private RelativeLayout privilegeLayout;//特权本金
    private TextView privilegeText;

    private ImageView tipIcon;

    /**
     * Raw total string from the detail summary, kept so un-hiding the amount can format it again.
     */
    private String worthValue;
    private String privilegeAmount = "";
    private String accumulateIncome;
    private String estimateIncome;
    private String dayIncome;
    private View dialogView;

    CollapsingToolbarLayout collapsingToolbar;
    /**
     * One custom tab view per tab, indexed the same as the pager pages, so onPageSelected can use
     * the page position as the index.
     */
    TabItemView[] tabViews;
    TabLayout.Tab currentTab;

    AssetSummary selectedProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.activity_gushou_homepager);
        getIntent();
        initViews();
    }

    private void initViews() {

        tipIcon = (ImageView) findViewById(R.id.iv_tishi);
        tipIcon.setOnClickListener(this);
        privilegeText = (TextView) findViewById(R.id.tv_tqbj);
        privilegeLayout = (RelativeLayout) findViewById(R.id.rl_tqbj);
        topMainLayout = (RelativeLayout) findViewById(R.id.rl_top_main);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        expectedIncomeText = (TextView) findViewById(R.id.tv_yj_gsm);
        accumulatedIncomeText = (TextView) findViewById(R.id.tv_lei_gsm);
        holdingIncomeText = (TextView) findViewById(R.id.tv_zuo_gsm);
        totalMoneyText = (TextView) findViewById(R.id.tv_totalmoney_gsm);
        totalMaskLayout = (RelativeLayout) findViewById(R.id.rl_top_zz);
        closeNumIcon = (ImageView) findViewById(R.id.iv_closenum);
        showNumIcon = (ImageView) findViewById(R.id.iv_shownum);
        tradeRecordText = (TextView) findViewById(R.id.tv_jyjl);

        arrowDownIcon = (ImageView) findViewById(R.id.iv_pw_arrow_down);
        arrowUpIcon = (ImageView) findViewById(R.id.iv_pw_arrow_top);
        topOverPwLayout = (RelativeLayout) findViewById(R.id.top_over_pw);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbar.setTitleEnabled(true);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(this);
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.swipe_container);
        pullRefreshLayout.setOnRefreshListener(this);
        waveView = (WaveView) findViewById(R.id.wave);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        topOverPwLayout.setOnClickListener(this);
        tradeRecordText.setOnClickListener(this);
        totalMaskLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        List<Fragment> fragments = new ArrayList<Fragment>();
        confirmingFragment = new ConfirmingFragment();
        holdingFragment = new HoldingFragment();
        redeemedFragment = new RedeemedFragment();
        fragments.add(confirmingFragment);
        fragments.add(holdingFragment);
        fragments.add(redeemedFragment);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Each fragment gets this activity as its listener so it can call back, for example to
        // stop the refresh spinner.
        confirmingFragment.setFragmentListener((FragmentListener) this);
        holdingFragment.setFragmentListener((FragmentListener) this);
        redeemedFragment.setFragmentListener((FragmentListener) this);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // setupWithViewPager makes one tab per adapter page, so it has to come after setAdapter.
        // The tab count it produces (three) then sizes tabViews.
        tabLayout.setupWithViewPager(viewPager);
        List<String> titles = new ArrayList<String>();
        titles.add("确认中");
        titles.add("持有中");
        titles.add("已兑付");
        tabViews = new TabItemView[tabLayout.getTabCount()];
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            currentTab = tabLayout.getTabAt(i);
            tabViews[i]=new TabItemView(this);
            currentTab.setCustomView(tabViews[i].createView(titles.get(i)));
        }
        // The holding page opens first. Its tab is marked selected by hand because the page-change
        // listener is only added below and will not see this first selection.
        tabViews[1].setSelectedState(1);
        viewPager.setCurrentItem(1);
        // The stored record count becomes threshold, which the product-list reply is compared
        // against.
        LocalDatabase db=new LocalDatabase();
        threshold=db.getRecordCount();
        db.close();

        // All three requests are in flight together and may return in any order; onRequestResult
        // handles each by its action code.
        requestSummary();
        requestProductList();
        requestDetailSummary();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Marks the chosen tab selected and clears the rest. The loop bound of 3 matches
                // the three fragments added above.
                tabViews[position].setSelectedState(1);
                for (int i = 0; i < 3; i++) {
                    if (i != position) {
                        tabViews[i].setSelectedState(0);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        collapsingToolbar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift the app bar and refresh layout snap to either -threshold or 0.
                // With threshold 10, y = -7 is at or below -5 and snaps to -10, while y = -3 snaps
                // to 0. Integer division truncates toward zero, so with threshold 5 the midpoint
                // is -2, not -2.5.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (appBarLayout.getY() <= -threshold) {
                        appBarLayout.setY(-threshold);
                        pullRefreshLayout.setY(-threshold);
                    } else if (appBarLayout.getY() > -threshold
                            && appBarLayout.getY() <= -threshold / 2) {
                        appBarLayout.setY(-threshold);
                        pullRefreshLayout.setY(-threshold);
                    } else if (appBarLayout.getY() > -threshold / 2
                            && appBarLayout.getY() < 0) {

                        appBarLayout.setY(0);
                        pullRefreshLayout.setY(0);
                    } else {
                        appBarLayout.setY(0);
                        pullRefreshLayout.setY(0);
                    }
                }
                // Returning false leaves the touch unconsumed, so the toolbar's normal handling
                // still runs.
                return false;
            }
        });

        // The dismiss listener restores the down arrow and clears topPopupShown, so a dismissal by
        // tapping outside leaves the flag in step with what is on screen.
        topPopup = new StatusFilterPopup(this, this, R.layout.guhou_main_top_pw, true, true);
        topPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                arrowDownIcon.setVisibility(View.VISIBLE);
                arrowUpIcon.setVisibility(View.GONE);
                topPopupShown = false;
            }
        });
    }

    /**
     * The reply is parsed by AssetSummaryParser and arrives in onRequestResult as typeSummary.
     */
    private void requestSummary() {
        RequestParams params = new RequestParams();
        HttpManager.sendRequest(this, params, new HttpRequest(
                typeSummary, "assets/v101/fi/income/summary", params, new AssetSummaryParser(), this));
    }

    /**
     * Sends the adjustProductCode saved from the last detail summary. It is called from the tip
     * dialog's button, and its failures are not shown to the user because onRequestResult skips
     * the error message for this action.
     */
    final void updateAdjustFlag(){
        RequestParams params = new RequestParams();
        params.put("adjustProductCode", adjustProductCode);
        HttpManager.sendRequest(this, params, new HttpRequest(
                typeUpdateAdjust, "assets/detail/v2/updateFiAssetAdjustFlag", params, new BaseParser(), this));
    }
    /**
     * Parsed only by BaseParser. onRequestResult reads the raw response body as JSON itself.
     */
    private void requestDetailSummary() {
        RequestParams params = new RequestParams();
        HttpManager.sendRequest(this, params, new HttpRequest(typeDetailSummary, "assets/detail/v2/fi/income/summary", params, new BaseParser(), this));
    }

    private void requestProductList() {
        RequestParams params = new RequestParams();
        HttpManager.sendRequest(this, params, new HttpRequest(typeProductList, HttpManager.PRODUCT_LIST_URL, params, new ProductListParser(), this));
    }

    /**
     * Action codes passed with each request and handed back in onRequestResult. They must stay
     * distinct for the switch to route replies correctly.
     */
    private final int typeSummary = 1;
    private final int typeProductList = 2;
    private final int typeDetailSummary = 3;
    private final int typeUpdateAdjust = 4;

    @Override
    public boolean onRequestStart(int action) {
        return super.onRequestStart(action);
    }

    boolean loaded = false;

    @Override
    public boolean onRequestResult(BaseParser data, int action) {
        if (data.isSuccess()) {
            switch (action) {
                // A non-null summary is passed to onProductSelected.
                case typeSummary:
                    selectedProduct = ((AssetSummaryParser) data).getAssetSummary();
                    if (selectedProduct != null) {
                        onProductSelected(selectedProduct);
                    }
                    break;
                case typeProductList:
                    productList = ((ProductListParser) data).getProductList();
                    // More products than the stored count opens the notice dialog at two thirds of
                    // the screen height; otherwise the tip path runs. With threshold 2, a list of
                    // 3 products opens the notice, while an empty list with threshold 0 goes to
                    // showProductDialog.
                    if (productList.size() > threshold) {
                        DialogManager.getInstance().show(this,
                                R.layout.gs_ass_qiangpin_dialog, this,
                                R.style.dialogfreem, ScreenUtils.getScreenHeight()*2/3,
                                false);
                    } else {
                        showProductDialog();
                    }
                    break;
                case typeDetailSummary:
                    String bodyResp = data.getResponseBody();
                    if (bodyResp != null) {

                        try {
                            JSONObject json = new JSONObject(bodyResp);
                            // optString returns an empty string for a missing key, so the isEmpty
                            // checks below also cover absent fields.
                            showAdjust = json.optString("showAdjust");
                            adjustProductCode = json.optString("adjustProductCode");
                            worthValue = json.optString("worthValue");
                            privilegeAmount = json.optString("privilegeAmount");
                            accumulateIncome = json.optString("accumulateIncome");
                            estimateIncome = json.optString("estimateIncome");
                            dayIncome = json.optString("dayIncome");
                            // A non-empty showAdjust value is itself the message shown in the tip
                            // dialog.
                            if(!TextUtils.isEmpty(showAdjust))
                                showTipDialog(showAdjust);
                            // While the amount is masked the text is left alone, but worthValue is
                            // still stored so un-hiding shows the fresh value. An empty value
                            // renders as 0.00.
                            if (!StringUtils.isEmpty(worthValue) && !amountHidden) {
                                totalMoneyText.setText(AppUtils.formatAmount(new BigDecimal(worthValue)));
                            } else if (StringUtils.isEmpty(worthValue) && !amountHidden) {
                                totalMoneyText.setText("0.00");
                            }
                            // compareTo returning 1 means strictly greater than zero, so the
                            // privilege line only appears for a positive amount.
                            if (!StringUtils.isEmpty(privilegeAmount) && new BigDecimal(privilegeAmount).compareTo(BigDecimal.ZERO)==1) {
                                privilegeLayout.setVisibility(View.VISIBLE);
                                privilegeText.setText("(包含特权本金" + privilegeAmount + "元)");
                            }
                            // Positive daily income gets a leading plus. Zero or negative values
                            // are formatted without an added prefix, so "12.5" gets a plus and "0"
                            // does not.
                            if (!StringUtils.isEmpty(dayIncome)) {
                                if (new BigDecimal(dayIncome).compareTo(BigDecimal.ZERO)==1) {
                                    holdingIncomeText.setText("+" + AppUtils.formatAmount(new BigDecimal(dayIncome)));
                                }else{
                                    holdingIncomeText.setText(AppUtils.formatAmount(new BigDecimal(dayIncome)));
                                }
                            }
                            // Same sign rule as daily income: only a strictly positive accumulated
                            // income is prefixed with a plus.
                            if (!StringUtils.isEmpty(accumulateIncome)) {
                                if (new BigDecimal(accumulateIncome).compareTo(BigDecimal.ZERO)==1) {
                                    accumulatedIncomeText.setText("+" + AppUtils.formatAmount(new BigDecimal(accumulateIncome)));
                                }else{
                                    accumulatedIncomeText.setText(AppUtils.formatAmount(new BigDecimal(accumulateIncome)));
                                }
                            }
                            // Expected income gets a plus prefix whatever its sign.
                            if (!StringUtils.isEmpty(estimateIncome)) {
                                expectedIncomeText.setText("+" + AppUtils.formatAmount(new BigDecimal(estimateIncome)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else if (action != typeUpdateAdjust) {
            DialogUtils.showMessage(this, data.getMessage());
        }
        // The base class still receives every reply, successful or not.
        return super.onRequestResult(data, action);
    }

    /**
     * The tip fragment is shown unless the gshomeassdialog preference is true.
     */
    private void showProductDialog() {
        if(!Preferences.getBoolean("gshomeassdialog",false))
            AssetTipDialogFragment.newInstance(this).showTip(getSupportFragmentManager(),null);
    }

    private void onProductSelected(AssetSummary select) {

    }

    private String showAdjust;
    private String adjustProductCode;
    private boolean waveShown = true;
    // a product list longer than this stored count shows the notice dialog
    int threshold = 0;
    private boolean amountHidden=false;
    private int selectedIndex=0;
    private List<ProductItem> productList=new ArrayList<ProductItem>();

    /**
     * One handler serves the header views, the popup menu rows, and the notice dialog's button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                GuShouHomePagerActivity.this.finish();
                overridePendingTransition(R.anim.activity_back_in,
                        R.anim.activity_back_out);
                break;
            case R.id.top_over_pw://顶部四个选项
                // The popup is shown on every tap, and the arrows flip according to topPopupShown.
                topPopup.showAsDropDown(toolbar);
                if (!topPopupShown) {
                    arrowDownIcon.setVisibility(View.GONE);
                    arrowUpIcon.setVisibility(View.VISIBLE);
                    topPopupShown = true;
                } else {
                    arrowDownIcon.setVisibility(View.VISIBLE);
                    arrowUpIcon.setVisibility(View.GONE);
                    topPopupShown = false;
                }
                break;
            case R.id.tv_jyjl://交易记录
                Intent intent = new Intent(GuShouHomePagerActivity.this, GuShouTradeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in,
                        R.anim.activity_out);
                break;
            case R.id.iv_tishi://tip提示
                // A height of 0 keeps the dialog window's default height.
                showDialog(GuShouHomePagerActivity.this,R.layout.fragment_ass_tishi_dialog, R.style.dialogAssTip,
                        0, true);
                break;
            case R.id.bottom_know:
                // The notice dialog's button closes that dialog and moves straight on to the tip
                // check.
                DialogManager.getInstance().dismiss();
                showProductDialog();
                break;
            case R.id.rl_top_zz://是否显示账户金额 切换明暗
                // Hiding writes a mask over the total. Showing formats worthValue again, or shows
                // 0.00 when it is empty.
                if (!amountHidden) {
                    showNumIcon.setVisibility(View.GONE);
                    closeNumIcon.setVisibility(View.VISIBLE);
                    totalMoneyText.setText("*****");
                    amountHidden = true;
                } else {
                    showNumIcon.setVisibility(View.VISIBLE);
                    closeNumIcon.setVisibility(View.GONE);
                    if(!StringUtils.isEmpty(worthValue))
                        totalMoneyText.setText(AppUtils.formatAmount(new BigDecimal(worthValue)));
                    else
                        totalMoneyText.setText("0.00");
                    amountHidden = false;
                }
                break;
            // Each menu row starts its screen and then dismisses the popup. The gs row only
            // dismisses the popup and starts nothing.
            case R.id.rl_menu_newuser:
                startActivity(new Intent(this, NewUserAssetsActivity.class));
                topPopup.dismiss();
                break;
            case R.id.rl_menu_gs:
                topPopup.dismiss();
                break;
            case R.id.rl_menu_tjb:
                startActivity(new Intent(this, TaijinBaoActivity.class));
                topPopup.dismiss();
                break;
            case R.id.rl_menu_gm:
                //基金
                startActivity(new Intent(this, FundProductActivity.class));
                topPopup.dismiss();
                break;
        }
    }

    /**
     * Tracks whether the top popup is open, so onClick knows which way to flip the arrows.
     */
    boolean topPopupShown = false;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        final int refreshOffset = 0;
        // Pull-to-refresh is enabled only while the app bar offset is exactly 0, that is, fully
        // expanded.
        pullRefreshLayout.setEnabled(i == refreshOffset);
        // waveShown being true means no wave is running. When the pull offset returns to zero or
        // below, a running animation is stopped and the flag reset. stop is only reached after a
        // start, so waveAnimation is set by then.
        if (pullRefreshLayout.getmCurrentOffsetTop() <= 0) {
            if(!waveShown)
            waveAnimation.stop();
            waveShown = true;
        }
        // Starts one new wave animation per pull, when the refresh layout first moves down while
        // no wave is running.
        if (pullRefreshLayout.getmCurrentOffsetTop() > 0 && (waveShown)) {
            waveView.setVisibility(View.VISIBLE);
            // The second wave color is fully transparent.
            waveView.setWaveColors(0, Color.parseColor("#00000000"));
            waveAnimation = new WaveAnimation(waveView);
            waveAnimation.start();
            waveShown = false;
        }
    }

    @Override
    public void onRefresh() {
        // The product list is not re-requested, so a refresh does not open the notice or tip
        // dialogs again.
        requestSummary();
        requestDetailSummary();

        // Only the fragment on screen reloads. The spinner stays until stopRefreshing is called.
        if (viewPager.getCurrentItem() == 0) {
            confirmingFragment.refresh();
        }
        if (viewPager.getCurrentItem() == 1) {
            holdingFragment.refresh();
        }
        if (viewPager.getCurrentItem() == 2) {
            redeemedFragment.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // addOnOffsetChangedListener ignores a listener that is already registered, so the
        // registration in initViews plus this first onResume does not add it twice.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Offset callbacks stop while the screen is paused and resume in onResume.
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void stopRefreshing() {
        pullRefreshLayout.setRefreshing(false);
    }

    @Override
    public void putOutTransView(View transView) {
        // Gets the popup's menu rows, marks the gs entry in blue with its icon visible, hides the
        // new-user row, and routes row clicks to onClick.
        newUserMenu = (RelativeLayout) transView.findViewById(R.id.rl_menu_newuser);
        gsMenu = (RelativeLayout) transView.findViewById(R.id.rl_menu_gs);
        tjbMenu = (RelativeLayout) transView.findViewById(R.id.rl_menu_tjb);
        gmMenu = (RelativeLayout) transView.findViewById(R.id.rl_menu_gm);
        gsText = (TextView) transView.findViewById(R.id.tv_child_gs);
        gsIcon = (ImageView) transView.findViewById(R.id.iv_child_gs);
        gsText.setTextColor(getResources().getColor(R.color.blue));
        tjbText = (TextView) transView.findViewById(R.id.tv_child_tjb);
        gsIcon.setVisibility(View.VISIBLE);
        newUserMenu.setVisibility(View.GONE);
        newUserMenu.setOnClickListener(this);
        gsMenu.setOnClickListener(this);
        tjbMenu.setOnClickListener(this);
        gmMenu.setOnClickListener(this);
    }

    @Override
    public void putOutView(View outView) {
        // Fills the notice dialog text with the product names and sends its button to onClick. If
        // there are no names, the layout's own text stays.
        summaryText = (TextView) outView.findViewById(R.id.wenan);
        knowButton = (TextView) outView.findViewById(R.id.bottom_know);

        String productNames = buildProductNames();

        if(!TextUtils.isEmpty(productNames))
            summaryText.setText("您投资的固收理财"+productNames+"已终止,资金用于抵充您的示例金融账户欠款，您可前往交易记录中查询");
        knowButton.setOnClickListener(this);
    }

    private String buildProductNames() {
        // Wraps each product name in 《》 with no separator, so products A and B give 《A》《B》. An
        // empty list gives an empty string.
        StringBuffer sb=new StringBuffer();
        for (int i=0;i<productList.size();i++){
            sb.append("《" + productList.get(i).productName + "》");
        }
        return sb.toString();
    }

    public void showDialog(Context context, int layoutResId, int styleResId, int
            height, boolean cancel) {
        inflater = LayoutInflater.from(context);
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout on first show and would overwrite content set earlier.
        dialog = new AlertDialog.Builder(context, styleResId).create();
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        dialog.show();
        Window window = dialog.getWindow();
        // A height of 0 or less keeps the window's default height.
        if (height > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = height;
            window.setAttributes(params);
        }
        dialogView = inflater.inflate(layoutResId, null);
        window.setContentView(dialogView);
        window.setGravity(Gravity.CENTER);

        // The layout passed in must contain bottom_know, which closes this dialog.
        TextView tv_bottom_know = (TextView) dialogView.findViewById(R.id.bottom_know);
        tv_bottom_know.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
    }


    /**
     * Same pattern as showDialog: the dialog is held in a field so the tv_know listener can
     * dismiss it. The given layout must contain tv_yanqi and tv_know.
     */
    AlertDialog extendDialog;
    private View extendDialogView;
    private TextView extendText;
    public void showExtendDialog(Context context, int layoutResId, int styleResId, int
            height, boolean cancel,String content) {

        inflater = LayoutInflater.from(context);
        extendDialog = new AlertDialog.Builder(context, styleResId).create();
        extendDialog.setCancelable(cancel);
        extendDialog.setCanceledOnTouchOutside(cancel);
        extendDialog.show();
        Window window = extendDialog.getWindow();
        if (height > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = height;
            window.setAttributes(params);
        }
        extendDialogView = inflater.inflate(layoutResId, null);
        window.setContentView(extendDialogView);
        window.setGravity(Gravity.CENTER);

        extendText = (TextView) extendDialogView.findViewById(R.id.tv_yanqi);
        knowText = (TextView) extendDialogView.findViewById(R.id.tv_know);
        // The caller's content goes into tv_yanqi.
        extendText.setText(content);
        knowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extendDialog.dismiss();
            }
        });
    }
    /**
     * Shows a message dialog with one button that cannot be cancelled. Its right button sends
     * updateAdjustFlag, and onLeftClick does nothing.
     */
    private void showTipDialog(String msg) {

        MessageDialog dialog = new MessageDialog(this, "温馨提示", msg);
        dialog.setButtonListener(new MessageDialog.MessageDialogCallback() {
            @Override
            public void onRightClick() {
                updateAdjustFlag();
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setSingleButton();
        dialog.setRightButtonText("朕知道了");
        dialog.show();
    }
}
