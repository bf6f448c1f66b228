/*
 * Lets the user transfer holdings out to a bank card. onCreate reads the total-assets string from
 * the intent, binds the views and sends request 1 ("tjb/v1/outtoInit"). Its success branch in
 * onResponse stores cashOutInfo, preselects the first card as targetBank and fills bankList.
 * updateAmountView restyles the screen from the entered amount. The two buttons validate that
 * amount in checkAndSetMode and record outMode. A confirmed password posts request 2
 * ("tjb/v1/outtoSave"), whose success opens TjbPayoutActivity with the mode label, the formatted
 * amount and the apply time.
 */
package com.fenvoro.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.StringUtils;
import com.fenvoro.R;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.DialogUtils;
import com.fenvoro.common.Logger;
import com.fenvoro.common.MoneyFormatter;
import com.fenvoro.model.BankInfo;
import com.fenvoro.model.CashOutInfo;
import com.fenvoro.net.NetworkManager;
import com.fenvoro.net.RequestTask;
import com.fenvoro.request.RequestParams;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.InitResponse;
import com.fenvoro.ui.BankSelector.BankSelectListener;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.BankListDialog;
import com.fenvoro.widget.BankListDialog.PasswordListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置银行卡卖出
 */
public class TjbCashOutNewActivity extends BaseActivity implements OnClickListener, OnTouchListener, BankSelectListener, PasswordListener {

	/**
	 * Intent extra key for the total-assets string read into totalAmount; checkAndSetMode treats a
	 * missing or empty value as 0.00.
	 */
	public final static String EXTRA_TOTAL = "tjb_total";
	private TextView tvXieyi;// 协议展示
	private CheckBox box1;
	private CheckBox box2;
	Button btn_nor;
	Button btnFast;
	private TextView tvBottomLeft;
	private TextView tvBottomRight;
	private ActionBar actionBar;
	private ArrayList<BankInfo> bankList;
	/**
	 * Set to the first card of the init response and replaced through showSelectedBank when
	 * onBankSelected fires; submitCashOut reads its account fields directly, so it must be set
	 * before a password is confirmed.
	 */
	BankInfo targetBank;// 选择的银行卡
	private RelativeLayout rl_banklist; // 银行卡列表
	private ImageView iv_bankIcno; // 银行icon
	private TextView tv_bankname; // 银行名
	private TextView tv_banktail; // 卡号结尾
	private TextView tv_usernumber; // 可用余额

	AutoCompleteTextView etOutnumber;// 转出输入
	TextView tvLeftMoney;
	private TextView tvLargerMoney;
	private ImageButton deleteBtn;
	/**
	 * 转出模式
	 */
	private int outMode;
	/**
	 * Values stored in outMode; onResponse maps 1 to the normal-transfer label and 2 to the
	 * fast-transfer label for the result screen.
	 */
	private final int modeNormal = 1;
	private final int modeFast = 2;
	private String inputText; // 输入的金额
	String totalAmount; // 可用总额
	private CashOutInfo cashOutInfo;
	/**
	 * Makes the slide-down and label animation run only on the first non-empty input rather than
	 * on every keystroke; the empty branch resets it so the next input animates again.
	 */
	private boolean amountShown = false; // 金额显示状态


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tjb_outmoney);

		Intent intent = getIntent();
		totalAmount = intent.getStringExtra(EXTRA_TOTAL);

		Logger.log("dev", "total==" + totalAmount);

		// Views must be bound before requestInit, because the init response writes into them
		// through showSelectedBank.
		initViews();

		requestInit();
		


	}

	private void initViews() {

		bankList = new ArrayList<BankInfo>();
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		rl_banklist = (RelativeLayout) findViewById(R.id.rl_banklist);
		iv_bankIcno = (ImageView) findViewById(R.id.bank_icon);
		tv_bankname = (TextView) findViewById(R.id.bank_name);
		tv_banktail = (TextView) findViewById(R.id.bank_tail_number);
		tv_usernumber = (TextView) findViewById(R.id.use_number);
		etOutnumber = (AutoCompleteTextView) findViewById(R.id.out_number);
		box1 = (CheckBox) findViewById(R.id.check_box1);
		box2 = (CheckBox) findViewById(R.id.check_box2);
		tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
		btn_nor = (Button) findViewById(R.id.btn_nor);
		btnFast = (Button) findViewById(R.id.btn_fast);
		tvBottomLeft = (TextView) findViewById(R.id.tv_bootom_left);
		tvBottomRight = (TextView) findViewById(R.id.tv_bootom_right);
		tvLeftMoney = (TextView) findViewById(R.id.tv_leftmoney);
		tvLargerMoney = (TextView) findViewById(R.id.tv_largermoney);
		deleteBtn = (ImageButton) findViewById(R.id.delete_btn);

		rl_banklist.setOnClickListener(this);
		tvXieyi.setOnClickListener(this);
		btn_nor.setOnClickListener(this);
		btnFast.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		box1.setOnCheckedChangeListener(new FullAmountCheckListener(this));
		box2.setOnCheckedChangeListener(new AgreementCheckListener(this));
		etOutnumber.setOnTouchListener(this);
		etOutnumber.addTextChangedListener(amountWatcher);
		actionBar.setOnClickActionListener(new ActionBarClickListener(this));

	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so the watcher
	 * already exists when initViews attaches it.
	 */
	private TextWatcher amountWatcher = new AmountTextWatcher(this);

	/**
	 * 根据金额的多少显示对应的动画
	 * 
	 * @param amount
	 */
	private void updateAmountView(String amount) {
		// Emptiness is judged from the field text, but the amount parameter feeds the label and
		// the BigDecimal comparison, so it must parse as a number whenever the field is non-empty,
		// or new BigDecimal throws NumberFormatException.
		inputText = etOutnumber.getText().toString().trim();

		if (TextUtils.isEmpty(inputText)) {
			amountShown = false;
			deleteBtn.setVisibility(View.GONE);
			tvLargerMoney.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.zuheback);
			tvLeftMoney.startAnimation(animation);
			animation.setAnimationListener(new AnimationEndListener(this));
			// Moves the field from a 30 px offset back to 0 over 500 ms, undoing the move made in
			// the non-empty branch.
			animateTranslationY(etOutnumber, 30f, 0f, 500);

			btn_nor.setBackgroundResource(R.drawable.rectangle_gray_corners_5dp);
			btnFast.setBackgroundResource(R.drawable.rectangle_gray_corners_5dp);
			// 字体变灰
			btn_nor.setTextColor(getResources().getColor(R.color.color_666));
			btnFast.setTextColor(getResources().getColor(R.color.color_666));
			// An empty input cannot be a full-amount transfer, so the full-amount box is cleared.
			box1.setChecked(false);
		} else {
			deleteBtn.setVisibility(View.VISIBLE);
			tvLeftMoney.setVisibility(View.VISIBLE);
			if (!amountShown) {
				tvLeftMoney.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zuhe));
				animateTranslationY(etOutnumber, 0f, 30f, 500);
			}
			amountShown = true;

			tvLargerMoney.setVisibility(View.VISIBLE);
			tvLargerMoney.setText(MoneyFormatter.format(amount));
			// Buttons get the active colours only while the agreement box is checked; otherwise
			// they keep whatever styling they already have.
			if (box2.isChecked()) {
				btn_nor.setBackgroundResource(R.drawable.rectangle_blue_corners_5dp);// 蓝色背景，字体变蓝
				btn_nor.setTextColor(getResources().getColor(R.color.blue));
				// 蓝色背景，字体变白色
				btnFast.setBackgroundResource(R.drawable.btn_theme_blue);
				btnFast.setTextColor(getResources().getColor(R.color.white));
			}

			// 判断是否显示全部金额
			BigDecimal inputNumber = new BigDecimal(amount);
			// Keeps the full-amount box in step with the card balance. Input below the balance
			// unchecks it; equal input checks it. For example, balance "100.00" and input "100"
			// compare as 0 because compareTo ignores scale. Input above the balance leaves the box
			// unchanged. All of this is skipped when there is no card or no balance.
			if (targetBank != null && !TextUtils.isEmpty(targetBank.enableShares) && inputNumber.compareTo(new BigDecimal(targetBank.enableShares)) == -1) {
				box1.setChecked(false);
			} else if (targetBank != null && !TextUtils.isEmpty(targetBank.enableShares) && inputNumber.compareTo(new BigDecimal(targetBank.enableShares)) == 0) {
				box1.setChecked(true);
			}
		}

	}
	
	/**
	 * 根据当前时间计算到账时间
	 * 
	 *  TODO unused
	 * 
	 * @param d 点击确认的时间
	 * @return yyyy-MM-dd
	 */
	private String calcArrivalDate(Date d) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(d);
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 6 is Friday. Friday
		// 16:00 gets +3 to Monday, +1 for the hour to Tuesday, then +2 to Thursday. Thursday 10:00
		// (day 5) gets +4 to Monday.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == 6 && calendar.get(Calendar.HOUR_OF_DAY) >= 15) {
			calendar.add(Calendar.DAY_OF_MONTH, 3);
		}
		if (dayOfWeek == 7) {
			calendar.add(Calendar.DAY_OF_MONTH, 2);
		}
		if (dayOfWeek == 1) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Only days have been added so far, so this still tests the original hour of day.
		if (calendar.get(Calendar.HOUR_OF_DAY) >= 15) {// 15--其实就是超过15点需要默认加一天
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == 5 || dayOfWeek == 6) {
			calendar.add(Calendar.DAY_OF_MONTH, 4);
		} else {
			calendar.add(Calendar.DAY_OF_MONTH, 2);
		}
		Date d1 = calendar.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(d1);
	}

	private void requestInit() {
		RequestParams params = new RequestParams();
		// Request ID 1 routes the reply to the init branch of onResponse.
		NetworkManager.request(this, params, new RequestTask(1, "tjb/v1/outtoInit", params, new InitResponse(), this, true));
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		}


		switch (v.getId()) {
		case R.id.delete_btn:
			// The full-amount box is cleared and the delete button hidden here directly, alongside
			// clearing the field.
			etOutnumber.setText(null);
			etOutnumber.clearFocus();
			deleteBtn.setVisibility(View.GONE);
			box1.setChecked(false);
			break;
		case R.id.rl_banklist:
			BankListDialog.newInstance(this, bankList).a(j(), "dialog_fragment");
			break;
		case R.id.btn_nor:// 普通转出
			// Each transfer button checks the agreement box before any amount validation.
			if (box2.isChecked()) {
				checkAndSetMode(modeNormal);
			} else {
				DialogUtils.showMessage(this, "请阅读并同意安盈通转出协议");
			}
			break;
		case R.id.btn_fast:// 快速转出
			if (box2.isChecked()) {
				checkAndSetMode(modeFast);
			} else {
				DialogUtils.showMessage(this, "请阅读并同意安盈通转出协议");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean showLoading(int message) {
		// Creates a new dialog on every call and stores it in the inherited loadingDialog, which
		// hideLoading dismisses.
		loadingDialog = DialogUtils.createLoadingDialog(this);
		loadingDialog.show();
		return super.showLoading(message);
	}

	@Override
	public boolean onResponse(BaseResponse response, int requestID) {
		// Failures only dismiss the loading dialog here; every response, successful or not, is
		// still passed to the base class.
		if (response.isSuccess()) {
			switch (requestID) {
			case 1:
				cashOutInfo = ((InitResponse) response).getCashOutInfo();
				// Cleared before refilling so a repeated init response does not duplicate cards in
				// the list shown by the card dialog.
				bankList.clear(); // 动态添加银行卡
				if (cashOutInfo != null && cashOutInfo.infoList != null && cashOutInfo.infoList.size() > 0) {
					// The first card is flagged selected and shown immediately, so a card is
					// active without any user action.
					cashOutInfo.infoList.get(0).isSelect = true;
					targetBank = cashOutInfo.infoList.get(0);
					if (targetBank != null) {
						showSelectedBank(targetBank);
					}
					bankList.addAll(cashOutInfo.infoList);
				}

				if (cashOutInfo != null && cashOutInfo.arrivedDate != null) {
				}
				break;
			case 2: {
				String result = response.getData();
				JSONObject obj = null;
				// A parse failure leaves obj null; the result screen still opens, just without the
				// datetime extra.
				try {
					obj = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent i = new Intent(this, TjbPayoutActivity.class);
				if (outMode == 1) {
					i.putExtra("outform", "普通转出");
				} else if (outMode == 2) {
					i.putExtra("outform", "快速转出");
				}
				// Re-reads the current field text; new BigDecimal throws if the text is no longer
				// numeric at this point.
				i.putExtra("number", AppUtils.formatDecimal(new BigDecimal(etOutnumber.getText().toString().trim())));
				if (obj != null) {
					i.putExtra("datetime", obj.optString("applyDateTime"));
				}
				startActivity(i);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}

				break;
			default:
				break;
			}
		} else {
			hideLoading(response.getCode());
		}
		return super.onResponse(response, requestID);
	}

	private void showSelectedBank(BankInfo bank) {
		targetBank = bank;
		iv_bankIcno.setImageDrawable(AppUtils.getBankIcon(bank.bankNo, this));
		tv_bankname.setText(bank.bankName);
		tv_banktail.setText("尾号" + bank.subAccount);
		// enableShares is the card balance that checkAndSetMode and updateAmountView compare the
		// input against.
		tv_usernumber.setText(AppUtils.formatShares(bank.enableShares));// 可用余额
	}

	@Override
	public boolean hideLoading(int message) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		return super.hideLoading(message);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.out_number:
				etOutnumber.requestFocus();
				break;
			default:
				break;
			}
		default:
			break;
		}
		// Returning false lets the field still handle the touch normally, so placing the cursor
		// and showing the keyboard keep working.
		return false;
	}

	/**
	 * Runs its checks in order: empty input, invalid format, card balance, total assets, minimum
	 * amount, then remaining balance. Each failure shows a message and returns early, and outMode
	 * changes only when all checks pass. The last four checks are skipped while cashOutInfo or
	 * targetBank is null.
	 */
	private void checkAndSetMode(int mode) {
		String outMoney = etOutnumber.getText().toString().trim();
		if (StringUtils.isEmpty(outMoney)) {
			DialogUtils.showTip(this, getResources().getString(R.string.txt_rolloff_null));
			return;
		}
		if (!AppUtils.isValidAmount(outMoney)) {
			DialogUtils.showTip(this, getResources().getString(R.string.txt_rolloff_sum));
			return;
		}
		BigDecimal voMount = new BigDecimal(outMoney);// 转出
		BigDecimal total = new BigDecimal(StringUtils.isEmpty(totalAmount) ? "0.00" : totalAmount);
		if (cashOutInfo != null && targetBank != null) {
			BigDecimal bankAmount = new BigDecimal(StringUtils.isEmpty(targetBank.enableShares) ? "0.00" : targetBank.enableShares);
			// 输入金额大于可用余额
			if (!TextUtils.isEmpty(targetBank.enableShares) && bankAmount.compareTo(voMount) == -1) {
				DialogUtils.showMessage(this, "该卡对应安盈通账户可用转出余额(" + targetBank.enableShares + "元)不足");
				return;
			}
			// 输入金额大于总资产
			if (voMount.compareTo(total) == 1) {
				DialogUtils.showMessage(this, "转出金额不能高于你的安盈通总资产" + String.format("%.2f", total));
				return;
			}

			// 非全额转出且小于最小转出限额
			if (bankAmount.compareTo(voMount) != 0 && cashOutInfo.minRedemptionvol > 0 && Double.parseDouble(outMoney) < cashOutInfo.minRedemptionvol) {
				DialogUtils.showMessage(this, "转出金额小于最小转出限额(" + String.format("%.2f", cashOutInfo.minRedemptionvol) + "元),请调整转出金额");
				return;
			}
			// 转出后余额大于0且小于最小持有金额时
			double sub = total.subtract(voMount).doubleValue();
			if (sub > 0 && sub < cashOutInfo.minAccountbalance) {
				DialogUtils.showMessage(this, "转出后该卡对应安盈通余额，低于最小持有金额(" + String.format("%.2f", cashOutInfo.minAccountbalance) + "元),请全部转出");
				return;
			}
		}

		outMode = mode;
	}

	
	@Override
	public void onBankSelected(BankInfo b) {
		showSelectedBank(b);
	}
	
	@Override
	public void onPasswordConfirmed(String password) {
		// submitCashOut dereferences cashOutInfo and targetBank without checks, so both must
		// already be set.
		submitCashOut(password);
	}

	public void animateTranslationY(final View view, float start, float end, int duration) {
		// Animates the view's translationY property between the two pixel offsets.
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", start, end);
		oa.setDuration(duration);
		oa.start();
	}

	/**
	 * 提交转出申请给服务器
	 */
	private void submitCashOut(String password) {
		RequestParams params = new RequestParams();
		params.put("clientId", cashOutInfo.clientId);
		// Sends the trimmed input text as typed, not the formatted value shown on the result
		// screen.
		params.put("shares", etOutnumber.getText().toString().trim());
		params.put("bankAccount", targetBank.bankAccount);
		params.put("bankNo", targetBank.bankNo);
		params.put("transactionAccountId", targetBank.transactionAccountId);
		params.put("password", password);// 交易密码
		params.put("outType", "1");

		// Request ID 2 routes success to the branch of onResponse that opens the result screen.
		NetworkManager.request(this, params, new RequestTask(2, "tjb/v1/outtoSave", params, new BaseResponse(), this, true));
	}

}
