/*
 * Collects and checks a purchase amount for either a new-user issuance or a fixed-income product,
 * then hands it to the confirmation fragment. onCreateView requests the customer's bound card
 * list. Its success callback stores the cards and calls initData, which sets the purchase bounds
 * and the default card from whichever product was passed. The click handler checks the typed
 * amount against those bounds, the chosen card's single limit and the remaining new-user quota. It
 * also lets the user swap cards or open the protocol pages. MinBuy, MaxBuy and bankinfo stay null
 * until the card list has loaded.
 */
package com.fenvoro.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.GuShouListInfo;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.entity.NewUserFund;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BankListPaser;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.ui.PromotionH5Activity;
import com.fenvoro.ui.SelectMyBankCardListFragment;
import com.fenvoro.widget.LoadingView;

import java.math.BigDecimal;
import java.util.List;

public class NewUserPayinvestFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "NewUserPayinvestFragment";
	private NewUserFund newUser;
	private GuShouListInfo gushouinfo;

	/**
	 * Either argument may be null; initData uses newUser when it is present and falls back to
	 * gushouinfo otherwise.
	 */
	public static NewUserPayinvestFragment newInstance(NewUserFund newUser, GuShouListInfo gushouinfo) {
		NewUserPayinvestFragment fragment = new NewUserPayinvestFragment();
		fragment.newUser = newUser;
		fragment.gushouinfo = gushouinfo;
		return fragment;
	}

	private RelativeLayout select_bank_pay;
	private ImageView iv_bankicon;
	private TextView tx_bank_name, txt_income_protocol, txt_risk_tips, tx_bank_end, tx_bank_desc, txtName, txt_desc;
	private CheckBox check_box1;
	private EditText edt_buy_money;
	private Button btn_next;
	/**
	 * These are the purchase bounds in the same units as the typed amount, filled by initData from
	 * the selected product.
	 */
	private BigDecimal MinBuy, MaxBuy;
	private String EditNum;
	private List<BankInfo> listBank;
	private LoadingView loadingView;
	private BankInfo bankinfo;
	private final int REQUEST_ID_GetMyBankList = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_newuser_gotopay_invest, null);
		initView();
		// The request is sent only after the views are bound, because its callbacks write into
		// them.
		getBankCardList();
		return view;
	}

	private void initView() {
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		select_bank_pay = (RelativeLayout) view.findViewById(R.id.select_bank_pay);
		txtName = (TextView) view.findViewById(R.id.txtName);
		iv_bankicon = (ImageView) view.findViewById(R.id.iv_bankicon);
		tx_bank_name = (TextView) view.findViewById(R.id.tx_bank_name);
		txt_income_protocol = (TextView) view.findViewById(R.id.txt_income_protocol);
		txt_risk_tips = (TextView) view.findViewById(R.id.txt_risk_tips);
		tx_bank_end = (TextView) view.findViewById(R.id.tx_bank_end);
		tx_bank_desc = (TextView) view.findViewById(R.id.tx_bank_desc);
		txt_desc = (TextView) view.findViewById(R.id.txt_desc);

		txt_income_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_income_protocol.getPaint().setAntiAlias(true);
		txt_risk_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_risk_tips.getPaint().setAntiAlias(true);

		check_box1 = (CheckBox) view.findViewById(R.id.check_box1);
		edt_buy_money = (EditText) view.findViewById(R.id.edt_buy_money);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		select_bank_pay.setOnClickListener(this);
		txt_income_protocol.setOnClickListener(this);
		txt_risk_tips.setOnClickListener(this);
	}

	/**
	 * 获取绑卡列表
	 */
	private void getBankCardList() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("clientId", LoginInfo.GetInstance().clientId);
		requestParams.put("payChannelCode", "FYEP");
		RequestInfo info = new RequestInfo(REQUEST_ID_GetMyBankList, "bank/v1/get/customer/signBank/list", requestParams, new BankListPaser(), this, true);
		HttpUtils.requestPostData(activity, requestParams, info);
	}

	private void initData() {
		String Strtip = "";
		// newUser wins when both products are given. If neither is given, the bounds stay null and
		// btn_next reports a missing card.
		if (newUser != null) {
			Strtip = activity.getResources().getString(R.string.txt_hint_newuser_buy);
			MinBuy = new BigDecimal(newUser.minBuy);
			MaxBuy = new BigDecimal(newUser.maxBuy);
			txtName.setText(newUser.name);
			view.findViewById(R.id.title).setVisibility(View.GONE);
			txt_desc.setVisibility(View.GONE);
		} else if (gushouinfo != null) {
			Strtip = String.format(activity.getResources().getString(R.string.hint_lowestmoney, gushouinfo.minBuy + ""));
			MinBuy = gushouinfo.minBuy;
			MaxBuy = gushouinfo.maxBuy;
			txtName.setText(gushouinfo.name);
			view.findViewById(R.id.title).setVisibility(View.VISIBLE);
			txt_desc.setVisibility(View.VISIBLE);
			txt_desc.setText("投资金额不能低于" + gushouinfo.minBuy + "元");
		}

		edt_buy_money.setHint(Strtip);
		// The first bound card becomes the default selection. With an empty or null list, bankinfo
		// stays null until the user picks a card.
		if (listBank != null && listBank.size() > 0) {
			bankinfo = listBank.get(0);
			iv_bankicon.setImageDrawable(Utils.getBankForPayResource(bankinfo.bankCode, activity));
			tx_bank_name.setText(bankinfo.bankName);
			tx_bank_end.setText("|尾号(" + bankinfo.subAccount + ")");
			tx_bank_desc.setText(Utils.StrLimitTxt(bankinfo));
		}
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Every request here shows the loading view; onFinishRequest hides it and onResponseError
		// turns it into the failure view.
		loadingView.startLoading();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_GetMyBankList:
				BankListPaser bankpaser = (BankListPaser) parser;
				listBank = bankpaser.getList();
				initData();
				break;
			}
		} else {
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		loadingView.finished();
		return super.onFinishRequest(requestId);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_next:
			// Once the amount parses and a card is chosen, the checks run in this order: minimum,
			// maximum, bank single limit, remaining quota,
			// multiple of 100, agreement box. The first one that fails shows its toast and stops
			// the purchase.
			EditNum = edt_buy_money.getText().toString().trim();
			if (TextUtils.isEmpty(EditNum)) {
				CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_014));
			} else {
				BigDecimal dbBuySum;
				try {
					// Typed text that is not a number, such as "12a", gets the same toast as an
					// empty field.
					dbBuySum = new BigDecimal(EditNum);
				} catch (NumberFormatException e) {
					CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_014));
					return;
				}
				// This also catches a click made before the card list has loaded, when initData
				// has not yet set the bounds.
				if (bankinfo == null || MinBuy == null || MaxBuy == null) {
					CommonFunction.ShowToast(activity, "请选择银行卡");
					return;
				}
				BigDecimal singleLimit = new BigDecimal(bankinfo.singleLimit);
				// compareTo returns -1, 0 or 1, so equal amounts pass both range checks: with
				// MinBuy 100 and MaxBuy 50000, both 100 and 50000 are accepted.
				if (dbBuySum.compareTo(MinBuy) == -1) {
					String MinBuytip = String.format(activity.getResources().getString(R.string.MSG_ERRORMESSAGE_015, MinBuy + ""));
					CommonFunction.ShowToast(activity, MinBuytip);
				} else if (dbBuySum.compareTo(MaxBuy) == 1) {
					String MaxBuytip = String.format(activity.getResources().getString(R.string.MSG_ERRORMESSAGE_016, MaxBuy + ""));
					CommonFunction.ShowToast(activity, MaxBuytip);
				} else if (bankinfo.singleLimit != 0.0 && dbBuySum.compareTo(singleLimit) == 1) {
					String MaxBuytip = String.format(activity.getResources().getString(R.string.MSG_ERRORMESSAGE_020, bankinfo.singleLimit));
					CommonFunction.ShowToast(activity, MaxBuytip);
				} else {
					if (newUser != null) {
						// Remaining quota is totalAmount minus soldAmount: 10000 total and 9500
						// sold leaves 500, so 600 is refused while 500 goes on.
						int surplus = newUser.totalAmount - newUser.soldAmount;
						BigDecimal bigsurplus = new BigDecimal(surplus);
						if (dbBuySum.compareTo(bigsurplus) == 1) {
							String surplustip = String.format(activity.getResources().getString(R.string.MSG_ERRORMESSAGE_019, surplus + ""));
							CommonFunction.ShowToast(activity, surplustip);
							return;
						}
					}
					BigDecimal ibg = new BigDecimal(100);
					// The remainder after dividing by 100 must be zero: 250 leaves 50 and is
					// refused, while 300 and 300.00 both leave a zero-signum remainder and pass.
					if (dbBuySum.divideAndRemainder(ibg)[1].signum() != 0) {
						CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_017));
					} else {
						if (!check_box1.isChecked()) {
							CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_018));
						} else {
							// The raw text is passed on rather than the parsed value. For a
							// fixed-income purchase the issuance id is -1 and the name is empty.
							Utils.hideAndAddFragment(getFragmentManager(), this, NewUserConfirmPayFragment.newInstance(EditNum, newUser == null ? -1 : newUser.issuanceId, bankinfo, gushouinfo, newUser == null ? "" : newUser.name), true, "NewUserConfirmPayFragment");
						}
					}
				}
			}
			break;
		case R.id.select_bank_pay:
			// The picker gets the loaded listBank. Its callback replaces bankinfo and redraws the
			// same card views that initData fills, so the next check uses the new card's single
			// limit.
			SelectMyBankCardListFragment.GetInstance(new SelectMyBankCardListFragment.GetBankListener() {
				@SuppressLint("NewApi")
				@Override
				public void GetBank(BankInfo bank) {
					bankinfo = bank;
					iv_bankicon.setImageDrawable(Utils.getBankForPayResource(bankinfo.bankCode, activity));
					tx_bank_name.setText(bankinfo.bankName);
					tx_bank_end.setText("|尾号(" + bankinfo.subAccount + ")");
					tx_bank_desc.setText(Utils.StrLimitTxt(bankinfo));
				}
			}, listBank).show(getFragmentManager(), "");
			break;
		case R.id.txt_income_protocol:
			gotoHelpCenter(Utils.ProductInComeProtocol, "产品收益转让协议");
			break;
		case R.id.txt_risk_tips:
			gotoHelpCenter(Utils.ProductRiskProtocol, "产品风险揭示");
			break;
		}
	}

	/**
	 * Opens the given page URL and title in PromotionH5Activity with the forward animation.
	 */
	private void gotoHelpCenter(String Url, String Title) {
		Intent intent = new Intent(activity, PromotionH5Activity.class);
		intent.putExtra("URL", Url);
		intent.putExtra("Title", Title);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
}
