/*
 * Shows the user's asset summary (total value, accumulated income and one block per product kind)
 * and routes taps to the matching buy, sell, transfer, open-account or detail screens. On creation
 * and on pull-to-refresh it checks whether the account is opened: if so it requests
 * assets/v1/querySummary, and if not it first requests account/v1/refreshAuthInfo and asks for the
 * summary only after that call succeeds. When the fragment becomes visible again it requests the
 * summary directly. onResponseSuccess stores the parsed AssetsPageInfo in assetsInfo and fills the
 * views through setDataShow; on result type -10001 it clears the views and prompts the user to
 * open an account. The click handlers read assetsInfo, and every request shows a progress dialog
 * that onFinishRequest dismisses while also ending the refresh animation.
 */
package com.fenvoro.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galberia.library.abs.AbsModel;
import com.galberia.library.interfaces.Refreshable;
import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.util.StringUtil;
import com.galberia.library.widget.ReFreshOverScrollView;
import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.AssetsPageInfo;
import com.fenvoro.intface.ReservingListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.AssetsPaser;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.LoginInfoPaser;
import com.fenvoro.ui.AssetsProportionActivity;
import com.fenvoro.ui.FundBuyActivity;
import com.fenvoro.ui.FundProductActivity;
import com.fenvoro.ui.FundSellActivity;
import com.fenvoro.ui.GuShouAssetsActivity;
import com.fenvoro.ui.NewUserProductActivity;
import com.fenvoro.ui.OpenAccountActivity;
import com.fenvoro.ui.TaijinBaoActivity;
import com.fenvoro.ui.TjbCashInActivity;
import com.fenvoro.ui.TjbCashOutCommonActivity;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.AssetsPrivatePlacementListLay;

import java.math.BigDecimal;

/**
 * 资产 fragment
 */
public class AssetsFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener,
		ReservingListener, AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener, OnRefreshListener {
	private TextView totalAssets;// 总资产值,已经累积收益
	private TextView totalEarnings;// 总收益值
	private RelativeLayout rlGoToBuy;// 显示去购买
	private RelativeLayout gushouShow;// 显示古兽资产的容器
	private TextView gushouShowDeail;
	private TextView gsAssets;// 古兽资产市值
	private TextView gsIncome;// 古兽累计收益
	private RelativeLayout rlGreenHandsBar;// 新手专享理财
	private RelativeLayout greenHandsShow;
	private RelativeLayout rlStatus;// 新手专享理财终结状态展示
	private TextView marketValue;// 市值
	private TextView anticipatedIncome;// 预计收益
	private TextView greenHandsText1;
	private TextView greenHandsHint;// 根据状态改变显示的提示语title
	private TextView greenHandsText2;
	private TextView fixedIncome;// 固收标题
	private Button rollOut;// 转出
	private Button shiftIn;// 转入
	private Button toBuy_gushou;// 立即买入(古兽)
	private Button sale;// 卖出
	private Button babyBlue;// 宝宝蓝购买
	private Button precontract;// 预约
	private Button trustPrecontract;// 信托 预约
	private Button danahartaPrecontract;// 信达 预约
	private TextView tjEarnings;// 泰金宝收益
	private TextView tjTotalEarnings;// 泰金宝累积收益
	private TextView fundEarnings;// 公募基金
	private TextView fundCapitalisation;// 公募积累收益
	private AssetsPrivatePlacementListLay trustListLay;// 信托列表

	private ReFreshOverScrollView reFreshScrollView;
	private ScrollView scrollView;
	/**
	 * Child fragment hosted in fragment_content_splinetable; it is refreshed through
	 * queryDayIncome whenever this fragment is shown again.
	 */
	private AssetsEarningsFragment assetsEarningsFragment;

	/**
	 * Last parsed summary. It stays null until a summary request succeeds and is reset to null by
	 * cleanViewData, so handlers treat null as "no data or no account".
	 */
	private AssetsPageInfo assetsInfo;
	/**
	 * Created on the first open-account prompt and kept, so later prompts call show() on the same
	 * dialog instead of building a new one.
	 */
	private Dialog openAccountDialog;
	private AssetsPrivatePlacementListLay danahartaListLay;// 信达列表
	private AssetsPrivatePlacementListLay privatePlacementListLay;// 私募列表

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_assets, null);
		initView();
		if (Utils.CheckIsOpenAcount()) {
			queryAssetsData();
		} else {
			QueryAuthInfo();
		}
		return view;
	}

	private void initView() {
		reFreshScrollView = (ReFreshOverScrollView) view.findViewById(R.id.freshscrollview);
		// The scrolling content is inflated on its own and handed to the refresh wrapper, which
		// then supplies pull-to-refresh around it.
		scrollView = (ScrollView) View.inflate(activity, R.layout.view_scrollview, null);
		reFreshScrollView.setContentView(scrollView);
		// 关于actionBar 的点击事件
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		totalAssets = (TextView) view.findViewById(R.id.txt_total_assets);
		totalEarnings = (TextView) view.findViewById(R.id.total_earnings);
		marketValue = (TextView) view.findViewById(R.id.market_value);
		anticipatedIncome = (TextView) view.findViewById(R.id.anticipated_income);
		rlGoToBuy = (RelativeLayout) view.findViewById(R.id.rl_goto_buy);
		gushouShow = (RelativeLayout) view.findViewById(R.id.gushou_show);
		gushouShowDeail = (TextView) view.findViewById(R.id.btn_gs_right);
		gsAssets = (TextView) view.findViewById(R.id.earnings_gushou);
		gsIncome = (TextView) view.findViewById(R.id.gushou_leiji);
		rlGreenHandsBar = (RelativeLayout) view.findViewById(R.id.rl_green_hands_bar);
		greenHandsShow = (RelativeLayout) view.findViewById(R.id.green_hands_show);
		rlStatus = (RelativeLayout) view.findViewById(R.id.rl_status);
		greenHandsText1 = (TextView) view.findViewById(R.id.tx_new_text1);
		greenHandsHint = (TextView) view.findViewById(R.id.tx_data);
		greenHandsText2 = (TextView) view.findViewById(R.id.tx_new_text2);
		fixedIncome = (TextView) view.findViewById(R.id.txt_title0);
		rollOut = (Button) view.findViewById(R.id.btn_roll_out);
		shiftIn = (Button) view.findViewById(R.id.btn_shift_in);
		toBuy_gushou = (Button) view.findViewById(R.id.toBuy_gushou);
		sale = (Button) view.findViewById(R.id.btn_sale);
		babyBlue = (Button) view.findViewById(R.id.btn_baby_blue);
		precontract = (Button) view.findViewById(R.id.btn_precontract);
		trustPrecontract = (Button) view.findViewById(R.id.btn_trust_precontract);
		danahartaPrecontract = (Button) view.findViewById(R.id.btn_danaharta_precontract);

		tjEarnings = (TextView) view.findViewById(R.id.earnings_value);
		tjTotalEarnings = (TextView) view.findViewById(R.id.capitalisation_value);
		fundEarnings = (TextView) view.findViewById(R.id.fund_earnings_value);
		fundCapitalisation = (TextView) view.findViewById(R.id.fund_capitalisation_value);
		privatePlacementListLay = (AssetsPrivatePlacementListLay) view.findViewById(R.id.listlay_private_placement);
		trustListLay = (AssetsPrivatePlacementListLay) view.findViewById(R.id.listlay_trust);
		danahartaListLay = (AssetsPrivatePlacementListLay) view.findViewById(R.id.listlay_danaharta);
		// Registering this fragment makes a pull gesture call onHeaderRefresh, which reloads the
		// data.
		reFreshScrollView.setOnRefreshListener(this);
		reFreshScrollView.setFreshable(true);

		view.findViewById(R.id.rl_publicly_fund_bar).setOnClickListener(this);// 公募基金跳转
		view.findViewById(R.id.rl_tjb_bar).setOnClickListener(this);// 泰金宝
		view.findViewById(R.id.txt_green_hands_title0).setOnClickListener(this);// 新手专享
		view.findViewById(R.id.detail_arrow).setOnClickListener(this);// 向右箭头

		gushouShowDeail.setOnClickListener(this);
		rollOut.setOnClickListener(this);
		shiftIn.setOnClickListener(this);
		sale.setOnClickListener(this);
		babyBlue.setOnClickListener(this);
		trustPrecontract.setOnClickListener(this);
		toBuy_gushou.setOnClickListener(this);

		privatePlacementListLay.setOnReservingListener(this);
		trustListLay.setOnReservingListener(this);
		danahartaListLay.setOnReservingListener(this);
		fixedIncome.setOnClickListener(this);
		actionBar.setOnClickHomeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) activity).handleNavigationDrawerToggle();
			}
		});
		actionBar.setOnClickActionListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The proportion screen needs the total, so it opens only after a summary has
				// loaded; with no data it prompts for account opening only when the account is not
				// opened, and otherwise the tap does nothing.
				if (assetsInfo != null) {
					Intent intent = new Intent(activity, AssetsProportionActivity.class);
					// Passed as a two-decimal string, for example a total of 1234.5 is sent as
					// "1234.50".
					intent.putExtra("totalAssets", String.format("%.2f", assetsInfo.totalWorthValue));
					activity.startActivity(intent);
				} else {
					if (!Utils.CheckIsOpenAcount()) {
						goOpenAccount();
					}
				}
			}
		});

		// Looks up an existing child before adding one, so recreating the view does not stack a
		// second earnings fragment in the same container.
		assetsEarningsFragment = (AssetsEarningsFragment) getChildFragmentManager().findFragmentById(
				R.id.fragment_content_splinetable);
		if (assetsEarningsFragment == null) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			assetsEarningsFragment = new AssetsEarningsFragment();
			ft.add(R.id.fragment_content_splinetable, assetsEarningsFragment);
			// Commits even after state has been saved, so the earnings fragment may be lost on
			// restore; the lookup above then adds a new one.
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads only when the fragment is becoming visible. Unlike onCreateView and
		// onHeaderRefresh, it skips the open-account check and goes straight to the summary
		// request.
		if (!hidden) {
			queryAssetsData();
			if (assetsEarningsFragment != null) {
				assetsEarningsFragment.queryDayIncome();
			}
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Request id that routes the auth-refresh response in onResponseSuccess to a follow-up summary
	 * query.
	 */
	private final int REQUEST_ID_GetAuthInfo = 2;

	/**
	 * Refreshes the stored auth info so that an account opened elsewhere is picked up; its success
	 * handler then requests the summary.
	 */
	private void QueryAuthInfo() {
		RequestParams requestParams = new RequestParams();
		// 刷新Auth
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetAuthInfo, "account/v1/refreshAuthInfo", requestParams,
				new LoginInfoPaser(), this, false);
		HttpUtils.requestGetData(activity, requestParams, requestInfo);
	}

	/**
	 * Request id whose successful response carries the AssetsPageInfo shown on this screen.
	 */
	private final int REQUEST_ID_ASSETSlIST = 1;

	private void queryAssetsData() {
		RequestParams requestParams = new RequestParams();
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_ASSETSlIST, "assets/v1/querySummary", requestParams,
				new AssetsPaser(), this,true);
		HttpUtils.requestGetData(activity, requestParams, requestInfo);
	}

	@Override
	public boolean onBeforeRequest(int requestID) {
		// The progress dialog is created once and reused; the isShowing check keeps overlapping
		// requests from calling show twice.
		if (null == dialog)
			dialog = CommonFunction.ShowProgressDialog(activity);

		if (!dialog.isShowing())
			dialog.show();

		return super.onBeforeRequest(requestID);

	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestID) {
		// A successful result is dispatched by request id, so the auth refresh chains into the
		// summary load and the summary load fills the views.
		if (parser.getResultSuccess()) {
			switch (requestID) {
			case REQUEST_ID_ASSETSlIST:
				AssetsPaser assetsPaser = (AssetsPaser) parser;
				assetsInfo = assetsPaser.getResulte();
				// A null result keeps the previous view contents but still replaces assetsInfo
				// with null.
				if (assetsInfo != null) {
					setDataShow(assetsInfo);
				}
				break;
			case REQUEST_ID_GetAuthInfo:
				queryAssetsData();
				break;
			default:
				break;
			}
		} else {
			// Result type -10001 wipes any shown figures and prompts for account opening instead
			// of showing the server message.
			if (parser.getResultType() == -10001) {// 未开户
				goOpenAccount();
			} else {
				// Other failures show the server message only when it is non-empty; otherwise they
				// fail silently.
				if (!StringUtil.isEmpty(parser.getResponseMsg()))
					CommonFunction.ShowDialog(activity, parser.getResponseMsg());
			}
		}

		return super.onResponseSuccess(parser, requestID);
	}

	private void goOpenAccount() {
		// Clears the views before prompting, so figures from an earlier session do not stay
		// visible behind the dialog.
		cleanViewData();
		if (openAccountDialog == null) {
			openAccountDialog = CommonFunction.ShowDialogWithFinishAndAction(activity, "是否开户？", "去开户", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.isFastDoubleClick()) {
						Intent intent = new Intent(activity, OpenAccountActivity.class);
						// Request code 24 is not checked in onActivityResult, which reacts to the
						// result code alone.
						startActivityForResult(intent, 24);
						activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
					}
				}
			}, "暂不开户", null);
		} else {
			openAccountDialog.show();
		}
	}

	/**
	 * 填充数据
	 * 
	 * @param info
	 */
	private void setDataShow(AssetsPageInfo info) {
		totalAssets.setText(String.format("%.2f", info.totalWorthValue));// 总市值
		totalEarnings.setText(String.format("%.2f", info.totalAccumulatedIncome));// 累积收益
		// The new-user block is revealed for states 1 to 3. State 1 shows the days left to
		// maturity, state 2 says the product has matured, and state 3 shows only the earned total.
		// This method never hides the bar again; only cleanViewData does.
		if (info.nsAsset != null && info.nsAsset.assetSate != 0) {
			rlGreenHandsBar.setVisibility(View.VISIBLE);
			if (info.nsAsset.assetSate == 1) {
				// 显示日期和天数的Title一级
				greenHandsShow.setVisibility(View.VISIBLE);
				rlStatus.setVisibility(View.VISIBLE);
				marketValue.setText(String.format("%.2f", info.nsAsset.worthValue));// 市值
				anticipatedIncome.setText(String.format("%.2f", info.nsAsset.accumulatedIncome));// 预计收益
				greenHandsText1.setText("离到期还有");
				greenHandsHint.setText(String.valueOf(info.nsAsset.days));
				greenHandsText2.setText("天");
			} else if (info.nsAsset.assetSate == 2) {
				greenHandsShow.setVisibility(View.VISIBLE);
				rlStatus.setVisibility(View.VISIBLE);
				marketValue.setText(String.format("%.2f", info.nsAsset.worthValue));// 市值
				anticipatedIncome.setText(String.format("%.2f", info.nsAsset.accumulatedIncome));// 预计收益
				greenHandsText1.setText("已到期,本息将在");
				greenHandsHint.setText("2~3");
				greenHandsText2.setText("个工作日自动转入泰金宝");
			} else if (info.nsAsset.assetSate == 3) {
				// 显示已经结束的title
				rlStatus.setVisibility(View.VISIBLE);
				greenHandsText1.setText("您已通过新手专享理财获益");
				greenHandsHint.setText(String.format("%.2f", info.nsAsset.accumulatedIncome));// 累计收益
				greenHandsText2.setText("元");
			}
		} else {
			// State 0 replaces the figures with dashes, while a null nsAsset leaves every new-user
			// view untouched.
			if (info.nsAsset != null && info.nsAsset.assetSate == 0) {
				marketValue.setText("—— ——");
				anticipatedIncome.setText("—— ——");
			}
		}

		if (info.fiAsset != null) {// 古兽资产
			if (info.fiAsset.assetSate == 1) {
				gushouShow.setVisibility(View.VISIBLE);
				rlGoToBuy.setVisibility(View.GONE);
				gushouShowDeail.setText("明细");
				gsAssets.setText(String.format("%.2f", info.fiAsset.worthValue));
				// BigDecimal.compareTo returns 1 only for a strictly positive income, so 12.30
				// shows in red while 0.00 or -5.00 shows in green; the other asset blocks follow
				// the same rule.
				if (info.fiAsset.accumulatedIncome.compareTo(BigDecimal.ZERO) == 1) {
					gsIncome.setTextColor(getResources().getColor(R.color.red));
					gsIncome.setText(String.format("%.2f", info.fiAsset.accumulatedIncome));
				} else {
					gsIncome.setTextColor(getResources().getColor(R.color.green));
					gsIncome.setText(String.format("%.2f", info.fiAsset.accumulatedIncome));
				}
			} else if (info.fiAsset.assetSate == 0) {
				gushouShowDeail.setText("详情");
				gushouShow.setVisibility(View.GONE);
				rlGoToBuy.setVisibility(View.VISIBLE);
				gsAssets.setText("—— ——");
				gsIncome.setText("—— ——");
			}
		}
		// Any state other than 1 counts as inactive: the roll-out button loses its listener and
		// gets the disabled background, and the figures show dashes.
		if (info.tjbAsset != null) {// 泰金宝的数值
			if (info.tjbAsset.assetSate == 1) {// 激活
				tjEarnings.setText(String.format("%.2f", info.tjbAsset.worthValue));
				if (info.tjbAsset.accumulatedIncome.compareTo(BigDecimal.ZERO) == 1) {
					tjTotalEarnings.setTextColor(getResources().getColor(R.color.red));
					tjTotalEarnings.setText(String.format("%.2f", info.tjbAsset.accumulatedIncome));
				} else {
					tjTotalEarnings.setTextColor(getResources().getColor(R.color.green));
					tjTotalEarnings.setText(String.format("%.2f", info.tjbAsset.accumulatedIncome));
				}
				rollOut.setClickable(true);
				// Reattaches the listener in case an earlier inactive response removed it.
				rollOut.setOnClickListener(this);
			} else {// 未激活
				rollOut.setClickable(false);
				rollOut.setOnClickListener(null);
				rollOut.setBackgroundResource(R.drawable.rectangle_select_corners_5dp);
				tjEarnings.setText("—— ——");
				tjTotalEarnings.setText("—— ——");
			}

		}
		// Unlike the other blocks, the public-fund block shows accumulated income in fundEarnings
		// and market value in fundCapitalisation; an inactive fund also disables the sell button's
		// listener.
		if (info.gmAsset != null) {// 公募基金
			if (info.gmAsset.assetSate == 1) {
				if (info.gmAsset.accumulatedIncome.compareTo(BigDecimal.ZERO) == 1) {
					fundEarnings.setTextColor(getResources().getColor(R.color.red));
					fundEarnings.setText(String.format("%.2f", info.gmAsset.accumulatedIncome));
				} else {
					fundEarnings.setTextColor(getResources().getColor(R.color.green));
					fundEarnings.setText(String.format("%.2f", info.gmAsset.accumulatedIncome));
				}
				fundCapitalisation.setText(String.format("%.2f", info.gmAsset.worthValue));
				sale.setClickable(true);
				sale.setOnClickListener(this);
			} else {
				fundEarnings.setText("—— ——");
				fundCapitalisation.setText("—— ——");
				sale.setClickable(false);
				sale.setOnClickListener(null);
				sale.setBackgroundResource(R.drawable.rectangle_select_corners_5dp);
			}
		}
	}

	/**
	 * 清空数据
	 */
	private void cleanViewData() {
		// Nulling assetsInfo makes later taps on the action bar, the fixed-income title and
		// roll-out behave as if no data had loaded.
		assetsInfo = null;
		totalAssets.setText("0.00");
		totalEarnings.setText("0.00");
		rlGreenHandsBar.setVisibility(View.GONE);
		marketValue.setText("—— ——");
		anticipatedIncome.setText("—— ——");
		gushouShowDeail.setText("详情");
		gushouShow.setVisibility(View.GONE);
		rlGoToBuy.setVisibility(View.VISIBLE);
		gsAssets.setText("—— ——");
		gsIncome.setText("—— ——");
		rollOut.setClickable(false);
		rollOut.setOnClickListener(null);
		rollOut.setBackgroundResource(R.drawable.rectangle_select_corners_5dp);
		tjEarnings.setText("—— ——");
		tjTotalEarnings.setText("—— ——");
		fundEarnings.setText("—— ——");
		fundCapitalisation.setText("—— ——");
		sale.setClickable(false);
		sale.setOnClickListener(null);
		sale.setBackgroundResource(R.drawable.rectangle_select_corners_5dp);
	}

	@Override
	public boolean onFinishRequest(int requestID) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// Runs for every request, including failures, so the pull-to-refresh header always returns
		// to rest.
		reFreshScrollView.refreshComplete();
		return super.onFinishRequest(requestID);
	}

	/**
	 * 显示信达列表
	 * 
	 * @param info
	 */
	private void setDanahartaList(AssetsPageInfo info) {
	}

	/**
	 * 显示信托列表
	 * 
	 * @param info
	 */
	private void setTrustList(AssetsPageInfo info) {
	}

	/**
	 * 显示私募列表
	 * 
	 * @param info
	 */
	private void setPrivatePlacementList(AssetsPageInfo info) {
	}

	// 关于点击预约
	@Override
	public void onReserving(AbsModel reserving) {
	}

	@Override
	public void onClick(View v) {
		// Taps that arrive too quickly after the previous one are dropped, so a double tap cannot
		// open two screens.
		if (!Utils.isFastDoubleClick()) {
			Intent intent;
			switch (v.getId()) {
			case R.id.rl_publicly_fund_bar:// 公募基金
				if (Utils.CheckIsOpenAcount()) {
					intent = new Intent(activity, FundProductActivity.class);
					startActivity(intent);
				} else {
					goOpenAccount();
				}
				break;
			// The arrow and the new-user title share one branch and open the new-user product
			// screen whatever its state.
			case R.id.detail_arrow:// 详情，右箭头的点击
			case R.id.txt_green_hands_title0:// 新手专享的点击
				intent = new Intent(activity, NewUserProductActivity.class);
				startActivity(intent);
				break;
			case R.id.toBuy_gushou:// 古兽买入
				((MainActivity) activity).TurnNewFragment(101, 1004);
				break;
			case R.id.txt_title0:
			// The title and the detail link both open the holdings screen only when fixed-income
			// state is 1; with no data or another state, they switch MainActivity to the
			// fixed-income purchase fragment instead.
			case R.id.btn_gs_right:// 古兽详情
				// 有数据走GuShouAssetsActivity的接口
				// 无数据走古兽的详情
				if (assetsInfo != null) {
					if (assetsInfo.fiAsset != null && assetsInfo.fiAsset.assetSate == 1) {
						intent = new Intent(activity, GuShouAssetsActivity.class);
						startActivity(intent);
					} else {
						((MainActivity) activity).TurnNewFragment(101, 1004);
					}
				} else {
					((MainActivity) activity).TurnNewFragment(101, 1004);

				}
				break;
			case R.id.rl_tjb_bar:// 泰金宝
				intent = new Intent(activity, TaijinBaoActivity.class);
				startActivity(intent);
				break;
			// Roll-out needs the loaded Taijinbao worth value to pass on; without it the tap does
			// nothing.
			case R.id.btn_roll_out:
				// 泰金宝转出
				if (assetsInfo != null && assetsInfo.tjbAsset != null) {
					intent = new Intent(activity, TjbCashOutCommonActivity.class);
					// String concatenation passes the value's own toString form, not the
					// two-decimal text shown on screen.
					intent.putExtra("tjb_total", "" + assetsInfo.tjbAsset.worthValue);
					startActivity(intent);
				}
				break;
			case R.id.btn_shift_in:// 泰金宝转入
				if (Utils.CheckIsOpenAcount()) {
					intent = new Intent(activity, TjbCashInActivity.class);
					startActivity(intent);
				} else {
					goOpenAccount();
				}

				break;
			case R.id.btn_baby_blue:// 宝宝蓝
				if (Utils.CheckIsOpenAcount()) {
					intent = new Intent(activity, FundBuyActivity.class);
					startActivity(intent);
				} else {
					goOpenAccount();
				}
				break;
			// Selling needs no open-account check here, because setDataShow removes this listener
			// unless the fund asset is active.
			case R.id.btn_sale:// 卖出
				intent = new Intent(activity, FundSellActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onPreDraw() {
		// Per ViewTreeObserver, returning false cancels the current draw pass wherever this
		// listener is registered.
		return false;
	}

	/**
	 * 下拉或者上拉刷新的执行
	 * 
	 */
	@Override
	public void onHeaderRefresh(Refreshable listView) {
		// Pull-to-refresh uses the same account check as onCreateView, so a not-opened account
		// first refreshes its auth info.
		if (Utils.CheckIsOpenAcount()) {
			queryAssetsData();
		} else {
			QueryAuthInfo();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 50 with the Gologin extra set to true reloads the summary; missing data
		// or any other result leaves the screen unchanged.
		if (resultCode == 50) {
			if (data != null) {
				boolean Gologin = data.getBooleanExtra("Gologin", false);
				if (Gologin) {
					queryAssetsData();
				}
			}
		}
	}
}
