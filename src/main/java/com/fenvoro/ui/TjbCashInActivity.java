/*
 * Form for moving money in. onCreate binds the views and posts an init request, and
 * onResponseSuccess stores the returned TjbIntoInit, sets initComplete and calls refreshView,
 * which selects the first bank card by default. When Next is pressed, checkData validates the
 * agreement box, the amount, the minimum and the card's single limit before the amount is written
 * into initdata and initdata is sent to the confirm screen. The card can be changed through a
 * dialog fragment (offered only with two or more cards) or through onActivityResult. The protocol
 * links open PDFs copied from assets.
 */
package com.fenvoro.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.ArithUtil;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.FileUtil;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.TjbIntoInit;
import com.fenvoro.fragment.TjbSelectBankListFragment;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.TjbInitParse;

/**
 * 太金宝转入页面
 */
public class TjbCashInActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView txt_endNumber;// 尾号
	private TextView txt_bankName;// 银行名字
	private TextView txt_open_protocol;// 查看基金合同
	private TextView txt_update_protocol;// 查看说明书
	private TextView txt_right_protocol;// 查看证券须知
	private EditText text_number;// 转入金额输入框
	private CheckBox check_box1;// 同意协议
	private ImageView img_bank;// 银行图标
	private TextView singleLimit;// 单笔限额提示
	private TextView dayLimit;// 每日限额提示
	private Button btnNext;// 下一步

	private TjbIntoInit initdata;
	private BankInfo bankInfo;
	private Dialog openAccountDialog;
	/**
	 * Request id that onResponseSuccess matches to recognise the init response; BANKLIST_REQUEST
	 * is matched in onActivityResult.
	 */
	private final int REQUEST_GETTJBINIT = 1;

	private final int BANKLIST_REQUEST = 2;
	/**
	 * initdata stays null until the init response arrives, so checkData consults this flag before
	 * it reads initdata or applies the limits.
	 */
	private boolean initComplete = false;// 初始化是否完成
	private RelativeLayout bankView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjb_cashin);

		initView();
		getInitData();
	}

	private void initView() {

		text_number = (EditText) findViewById(R.id.text_number);
		txt_bankName = (TextView) findViewById(R.id.txt_bankName);
		txt_endNumber = (TextView) findViewById(R.id.txt_endNumber);
		txt_open_protocol = (TextView) findViewById(R.id.txt_open_protocol);
		txt_update_protocol = (TextView) findViewById(R.id.txt_update_protocol);
		txt_right_protocol = (TextView) findViewById(R.id.txt_right_protocol);
		check_box1 = (CheckBox) findViewById(R.id.check_box1);
		dayLimit = (TextView) findViewById(R.id.dayLimit);
		singleLimit = (TextView) findViewById(R.id.singleLimit);
		img_bank = (ImageView) findViewById(R.id.img_bank);
		bankView = (RelativeLayout) findViewById(R.id.bankinfo);
		btnNext = (Button) findViewById(R.id.btnNext);

		// setFlags replaces every paint flag with underline alone, so antialiasing has to be
		// switched back on afterwards.
		txt_open_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_open_protocol.getPaint().setAntiAlias(true);
		txt_update_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_update_protocol.getPaint().setAntiAlias(true);
		txt_right_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_right_protocol.getPaint().setAntiAlias(true);

		txt_open_protocol.setOnClickListener(this);
		txt_update_protocol.setOnClickListener(this);
		txt_right_protocol.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		text_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A lone "." is cleared, and input is cut to two decimals: for "12.345", indexOf
				// gives 2 and 6 − 1 − 2 = 3 > 2, so the text becomes "12.34" with the cursor at
				// its end. setText fires this watcher again, but the second pass finds at most two
				// decimals and stops.
				String s_price = text_number.getText().toString();
				if (s_price.equals(".")) {
					text_number.setText("");
				} else if (s_price.contains(".")
						&& s_price.length() - 1 - s_price.indexOf(".") > 2) {
					CharSequence charSequence = s_price.subSequence(0,
							s_price.indexOf(".") + 3);
					text_number.setText(charSequence);
					text_number.setSelection(charSequence.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void getInitData() {
		RequestParams prm = new RequestParams();
		// The request has no parameters; the result comes back through onResponseSuccess under
		// REQUEST_GETTJBINIT.
		HttpUtils.requestPostData(this, prm, new RequestInfo(REQUEST_GETTJBINIT,
				"tjb/v1/intoInit", prm, new TjbInitParse(), this));
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped for every clickable view here.
		if (Utils.isFastDoubleClick())
			return;

		if (v == btnNext) {
			if (checkData()) {
				// checkData returns true only after init completes, so initdata is non-null here;
				// the amount travels inside the same object passed as the extra.
				initdata.applyNumber = text_number.getText().toString().trim();
				Intent intent = new Intent(this, TjbCashInConfirmActivity.class);
				intent.putExtra("tjbinit", initdata);
				startActivity(intent);
				this.overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			}
		} else if (v == bankView) {
			// bankView only gets this listener from refreshView when the init data lists more than
			// one card.
			if (bankInfo != null) {
				// The picker callback updates bankInfo, initdata.selectBankInfo, the bank views
				// and both limit texts.
				TjbSelectBankListFragment.GetInstance(new TjbSelectBankListFragment.GetBankListener() {
					@SuppressLint("NewApi")
					@Override
					public void GetBank(BankInfo bank) {
						bankInfo = bank;
						initdata.selectBankInfo = bankInfo;// 重新选择银行
						txt_bankName.setText(bankInfo.bankName);
						txt_endNumber.setText("| 尾号" + bankInfo.subAccount);
						Drawable drawable = Utils.getBankForPayResource(
								bankInfo.bankNo, context);
						img_bank.setImageDrawable(drawable);
						singleLimit.setText(Utils.BankSingleLimitTxt(bankInfo));
						dayLimit.setText(Utils.BankDayLimitTxt(bankInfo));
					}
				}, initdata.banklist).show(
						this.getSupportFragmentManager().beginTransaction(), "");
			}
		} else if (v == txt_open_protocol) {

			OpenPDF("changxin_hetong.pdf");

		} else if (v == txt_update_protocol) {
			OpenPDF("changxin_shuomingbook.pdf");
		} else if (v == txt_right_protocol) {
			OpenPDF("zhengquan_xuzhi.pdf");
		}
	}

	/**
	 * 加载PDF
	 */
	private void OpenPDF(String FileName) {
		try {
			// The first open copies the asset to FileUtil.filePath, and later opens reuse that
			// copy. With no PDF viewer installed, startActivity throws ActivityNotFoundException
			// and a toast is shown instead.
			if (FileUtil.isExist(FileName)) {
				Intent intent = Utils.getPdfFileIntent(FileUtil.filePath
						+ FileName);
				startActivity(intent);
			} else {
				FileUtil.writeAssetsDataToSD(context, FileName);
				Intent intent = Utils.getPdfFileIntent(FileUtil.filePath
						+ FileName);
				startActivity(intent);
			}

		} catch (ActivityNotFoundException e) {
			CommonFunction.ShowToast(context, "请先下载打开PDF文件的软件");
		}
	}

	/**
	 * 数值转换为以万为单位
	 */
	private double change(int d) {
		// Converts to units of ten thousand; 50000 becomes 5.0.
		return ArithUtil.div(d, 10000.0);
	}

	/**
	 * 校验转入页面信息
	 */
	private boolean checkData() {
		// The checks run in order (agreement, empty amount, minimum, single limit, bound card),
		// and only the first failure is reported.
		boolean b_ret = false;
		if (!check_box1.isChecked()) {
			CommonFunction.ShowToast(context,
					getResources().getString(R.string.MSG_ERRORMESSAGE_018));
		} else if (TextUtils.isEmpty(text_number.getText().toString().trim())) {
			CommonFunction.ShowDialog(TjbCashInActivity.this, "请填写转入金额");
		} else {
			Double cashNumber = Double.parseDouble(text_number.getText()
					.toString().trim());
			if (initComplete) {
				// A minimum of 0 or less means there is no minimum; with appbids 100 and an input
				// of 50, the dialog shows "100.00".
				if (initdata.appbids > 0 && cashNumber < initdata.appbids) {
					CommonFunction
							.ShowDialog(TjbCashInActivity.this,
									"转入金额不能低于"
											+ String.format("%.2f",
													initdata.appbids));
					return b_ret;
				}
				// A singleLimit of 0 or less is treated as no per-transaction limit.
				if (bankInfo != null && bankInfo.singleLimit > 0
						&& cashNumber > bankInfo.singleLimit) {
					CommonFunction.ShowDialog(TjbCashInActivity.this,
							"转入金额单笔不能大于"
									+ String.format("%.2f",
											bankInfo.singleLimit));
					return b_ret;
				}
			}
			// Before init finishes, or when no card came back, there is no bankInfo, so the user
			// is told no card is bound.
			if (initComplete && bankInfo != null && cashNumber >= 0.01) {
				b_ret = true;
			} else if (!initComplete || bankInfo == null) {
				CommonFunction.ShowDialog(TjbCashInActivity.this,
						"当前没有绑定银行卡");// 初始化做完之前，要等待初始化
			} else if (cashNumber < 0.01) {
				CommonFunction.ShowDialog(TjbCashInActivity.this, "转入金额不能低于0.01");
			}
		}

		return b_ret;
	}

	/**
	 * activity的跳转传值使用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// This path updates only the name, tail number and icon, not the limit texts, and it
		// expects data to carry a "bankCard" extra.
		if (requestCode == BANKLIST_REQUEST && resultCode == RESULT_OK) {
			bankInfo = (BankInfo) data.getSerializableExtra("bankCard");
			initdata.selectBankInfo = bankInfo;// 重新选择银行
			txt_bankName.setText(bankInfo.bankName);
			txt_endNumber.setText("| 尾号(" + bankInfo.subAccount + ")");
			Drawable drawable = Utils.getBankForPayResource(bankInfo.bankNo,
					context);
			img_bank.setImageDrawable(drawable);
		} else if (resultCode == 50) {
			if (data != null && data.getBooleanExtra("Gologin", false))
				getInitData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_GETTJBINIT:
				initdata = ((TjbInitParse) parser).getResulte();
				initComplete = true;
				refreshView();
				break;
			default:
				break;
			}
		} else {
			// Result type -10001 prompts the user to open an account; the dialog is built once and
			// shown again on later failures.
			if (parser.getResultType() == -10001) {
				if (openAccountDialog == null) {
					openAccountDialog = CommonFunction
							.ShowDialogWithFinishAndAction(this, "是否开户？",
									"去开户", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (!Utils.isFastDoubleClick()) {
												Intent intent = new Intent(
														TjbCashInActivity.this,
														OpenAccountActivity.class);
												startActivityForResult(intent,
														24);
												overridePendingTransition(
														R.anim.activity_in,
														R.anim.activity_out);
											}
										}
									}, "暂不开户", null);
				} else
					openAccountDialog.show();
			} else
				CommonFunction.ShowDialog(TjbCashInActivity.this,
						parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	/**
	 * 根据初始化数据显示银行卡信息
	 */
	private void refreshView() {
		text_number = (EditText) findViewById(R.id.text_number);
		if (initdata.banklist != null) {
			if (initdata.banklist.size() > 0) {
				// The first card becomes the default selection, and checkData depends on bankInfo
				// being set here.
				bankInfo = initdata.banklist.get(0);
				initdata.selectBankInfo = bankInfo;// 默认选择第一张银行卡
				String bankname = bankInfo.bankName;
				txt_bankName.setText(bankname);
				txt_endNumber.setText("| 尾号" + bankInfo.subAccount);
				Drawable drawable = Utils.getBankForPayResource(
						bankInfo.bankNo, context);
				img_bank.setImageDrawable(drawable);
				singleLimit.setText(Utils.BankSingleLimitTxt(bankInfo));
				// The day-limit text is always set, but the view is made visible only for a
				// nonzero limit; otherwise it keeps its layout visibility.
				if (bankInfo.dayLimit != 0) {
					dayLimit.setVisibility(View.VISIBLE);
					dayLimit.setText(Utils.BankDayLimitTxt(bankInfo));
				} else
					dayLimit.setText(Utils.BankDayLimitTxt(bankInfo));
			}
			// Card switching, including the arrow hint, is enabled only when there is an
			// alternative card.
			if (initdata.banklist.size() > 1) {
				bankView.setOnClickListener(this);
				findViewById(R.id.arrow).setVisibility(View.VISIBLE);
			}
		}
	}
}
