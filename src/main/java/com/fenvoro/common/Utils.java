/*
 * Static helpers for an Android client app that deals with funds, bank cards and logins. They
 * cover regex checks of user input, dp/sp/px conversion, mapping fund and bank codes to drawables,
 * and fragment transactions that hide, add or replace screens. They also build request headers
 * from the login singleton, encode QR bitmaps, and format money, percentages, limits, dates and
 * masked card or phone numbers. Most methods are independent and keep no state; the exceptions are
 * isFastDoubleClick, which shares lastClickTime across all callers, and the shared format objects
 * declared as constants.
 */
package com.fenvoro.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.galberia.library.util.ArithUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.fenvoro.R;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.FundInfo;
import com.fenvoro.entity.HotProducts;
import com.fenvoro.entity.LoginInfo;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static and are reached as Utils.name.
 */
public class Utils {

	public static final boolean isDebug = false;
	public static final String TaijsPhone = "4000000000";
	public static final String TaijsWeb = "https://www.fundapp.example";

	public static final String ACTION_BROADCAST_ISUNREADMSG = "IsHadUnreadMsg";
	// 广播,注册成功发送广播刷新数据,前面的页面需要接收
	public static final String ACTION_BROADCAST_REGISTERSUCCESS = "broadCastRegisterSuccess";

	/**
	 * The password must be 6 to 20 word characters and either contain a digit and a non-digit, or
	 * a letter and a non-letter. For example "abc123" and "abc___" pass, while "abcdef" and
	 * "123456" fail both alternatives.
	 */
	public static final Pattern PATTERN_PASSWORD = Pattern
			.compile("^((?=\\w*\\d)(?=\\w*\\D)|(?=\\w*[a-zA-Z])(?=\\w*[^a-zA-Z]))^\\w{6,20}$");
	/**
	 * Accepts exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more digits. For
	 * example "13812345678" passes and "12812345678" fails.
	 */
	public static final Pattern PATTERN_PHONE = Pattern
			.compile("^(1[3-9][0-9])\\d{8}$");
	// 短信验证码
	public static final Pattern PATTERN_SmsVerifyCode = Pattern
			.compile("\\d{6}");
	// 身份证
	public static final Pattern PATTERN_IdNumber = Pattern
			.compile("(^([1-6])\\d{14}$)|(^([1-6])\\d{17}$)|(^([1-6])\\d{16}(\\d|X|x)$)");
	// 银行卡号
	public static final Pattern PATTERN_BankCard = Pattern
			.compile("(^[^01278,\\D]\\d{14,19}$)");
	// 名称(中文) 2-6位
	public static final Pattern PATTERN_ChineseName = Pattern
			.compile("^[\u4e00-\u9fa5]{2,6}$");
	// 只允许数字输入 (包含整数/正浮点数/负整数)
	public static final Pattern PATTERN_Number = Pattern
			.compile("^\\d+$|^\\d+\\.\\d+$|-\\d+$");

	public static int getCheckNoTimes = 60;

	public static String InviteURL = "https://m.fundapp.example/fund-web-app/customer/help.html#/invite-gift";
	public static String ShareURL = "https://fundapp.example/invitation/signin?";

	public static String RuleURL = "https://m.fundapp.example/fund-web-app/customer/help.html#/reward-rules";
	public static String HelpCenterURL = "https://m.fundapp.example/fund-web-app/customer/help.html#/assist-list";
	public static String ProductInComeProtocol = "https://m.fundapp.example/fund-web-app/customer/protocol.html#/income-transfers";
	public static String ProductRiskProtocol = "https://m.fundapp.example/fund-web-app/customer/protocol.html#/risk-disclosure";
	public static String WithholdingProtocol = "https://m.fundapp.example/fund-web-app/customer/protocol.html#/withholding";
	public static String UserServerProtocol = "https://m.fundapp.example/fund-web-app/customer/protocol.html#/user-service";

	public static String NewUserProductDetail = "https://m.fundapp.example/fund-web-app/customer/help.html#/new-detail";// 新手产品
	public static String GuShouProductDetail = "https://m.fundapp.example/fund-web-app/customer/help.html#/income-detail";// 固首月嗨
	public static String GuShouProductDetail2 = "https://m.fundapp.example/fund-web-app/customer/help.html#/income-detail2";// 固首年惠

	public static final SimpleDateFormat DateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.CHINESE);
	/**
	 * At least one integer digit and exactly two decimals, so 0.5 prints as "0.50" and 3.14159 as
	 * "3.14".
	 */
	public static final DecimalFormat Decimalformat = new DecimalFormat(
			"######0.00");
	/**
	 * Same as Decimalformat but with four decimals, so 0.5 prints as "0.5000".
	 */
	public static final DecimalFormat Decimalformatfour = new DecimalFormat(
			"######0.0000");

	/**
	 * Shared by every caller of isFastDoubleClick, so a tap on one control within 500 ms of an
	 * accepted tap on another also counts as a double click.
	 */
	private static long lastClickTime;

	public static final String currentVersion = "1.0.3";

	// 判断是否是快速双击
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Only a positive gap under 500 ms is rejected. Taps at 1000, 1300 and 1600 ms give false,
		// true and false, because 1600 is measured from 1000, not from 1300.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		// Only accepted clicks move the reference time; rejected ones leave it where it was.
		lastClickTime = time;
		return false;
	}

	/**
	 * 判断格式是否是密码(6字节+字母、数字、下划线)
	 */
	public static boolean isPasswordFormat(String string) {
		// matches() needs the whole string to fit the pattern. A null argument makes matcher()
		// throw.
		Matcher matcher = PATTERN_PASSWORD.matcher(string);
		return matcher.matches();
	}

	/**
	 * 判断格式是否是短信验证码(6位数字)
	 */
	public static boolean isSmsVerifyCode(String string) {
		// The pattern has no anchors, but matches() still requires the entire string to be six
		// digits, so "1234567" fails.
		Matcher matcher = PATTERN_SmsVerifyCode.matcher(string);
		return matcher.matches();
	}

	/**
	 * 判断身份证号码
	 */
	public static boolean isIDNumber(String string) {
		// Accepts 15 digits, 18 digits, or 17 digits followed by X or x, and the first digit must
		// be 1 to 6.
		Matcher matcher = PATTERN_IdNumber.matcher(string);
		return matcher.matches();
	}

	/**
	 * 判断银行卡号
	 */
	public static boolean isBankCard(String string) {
		// The first digit must be 3, 4, 5, 6 or 9, followed by 14 to 19 more digits, so card
		// numbers are 15 to 20 digits long.
		Matcher matcher = PATTERN_BankCard.matcher(string);
		return matcher.matches();
	}

	/**
	 * 判断中文名称
	 */
	public static boolean isChineseName(String string) {
		// Only 2 to 6 characters from the range U+4E00 to U+9FA5 pass; spaces, dots and Latin
		// letters fail.
		Matcher matcher = PATTERN_ChineseName.matcher(string);
		return matcher.matches();
	}

	/**
	 * 判断数字
	 */
	public static boolean isNumber(String string) {
		// Accepts "12", "12.5" and "-12", but rejects "-12.5", ".5" and "12.".
		Matcher matcher = PATTERN_Number.matcher(string);
		return matcher.matches();
	}

	/**
	 * dp转px
	 */
	public static int dpToPx(Resources res, int dp) {
		// The float result is truncated by the cast: 10 dp at density 2.0 gives 20 px, and at
		// density 1.5 it gives 15 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				res.getDisplayMetrics());
	}

	/**
	 * px转dp
	 */
	public static int pxTodp(Resources res, int pxValue) {
		// Integer truncation: 25 px at density 2.0 gives 12, not 12.5.
		return (int) (pxValue / res.getDisplayMetrics().density);
	}

	/**
	 * sp转px
	 */
	public static int spToPx(Resources res, int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				res.getDisplayMetrics());
	}

	/**
	 * 设置产品kind 首页热销根据基金类型图片来 后台返回 "公募、股票型、混合型、私募、资管"
	 */
	public static void setKindImg(HotProducts info, ImageView img_kind) {

		// A fund class that is empty or matches none of the five labels leaves the ImageView with
		// whatever image it already had.
		if (!TextUtils.isEmpty(info.fundClass)) {

			if (info.fundClass.equals("公募")) {
				img_kind.setImageResource(R.drawable.gongmu);
			} else if (info.fundClass.equals("股票型")) {
				img_kind.setImageResource(R.drawable.gupiaoxing);
			} else if (info.fundClass.equals("混合型")) {

				img_kind.setImageResource(R.drawable.hunhexing);
			} else if (info.fundClass.equals("私募")) {

				img_kind.setImageResource(R.drawable.simu);
			} else if (info.fundClass.equals("资管")) {

				img_kind.setImageResource(R.drawable.ziguan);
			}
		}

	}

	public static void setKindImg(FundInfo info, ImageView img_kind) {

		if (!TextUtils.isEmpty(info.fundType)) {

			// Maps the one-letter codes G, S, X and Z to their images. Any other code, or an empty
			// one, leaves the view unchanged.
			if (info.fundType.equals("G")) {
				img_kind.setImageResource(R.drawable.gongmu);
			} else if (info.fundType.equals("S")) {
				img_kind.setImageResource(R.drawable.simu);
			} else if (info.fundType.equals("X")) {

				img_kind.setImageResource(R.drawable.xintuo);
			} else if (info.fundType.equals("Z")) {

				img_kind.setImageResource(R.drawable.ziguan);
			}
		}

	}

	/**
	 * 获取银行图片
	 * 
	 * @param bankNo
	 *            银行编号
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getBankForPayResource(String bankNo, Context context) {
		Drawable drawable = null;
		// Returns null when either argument is null or the code matches none of the listed
		// three-digit bank numbers. getDrawable(int) is the deprecated form, hence the
		// suppression.
		if (bankNo != null && context != null) { // 中信银行
			if (bankNo.equals("015")) {
				drawable = context.getResources().getDrawable(R.drawable.citic);
			} else if (bankNo.equals("006")) { // 北京银行
				drawable = context.getResources().getDrawable(R.drawable.bcm);
			} else if (bankNo.equals("007")) { // 招商银行
				drawable = context.getResources().getDrawable(R.drawable.cmb);
			} else if (bankNo.equals("934")) { // 邮政储蓄银行
				drawable = context.getResources().getDrawable(R.drawable.psb);
			} else if (bankNo.equals("920")) { // 平安银行
				drawable = context.getResources().getDrawable(R.drawable.pab);
			} else if (bankNo.equals("014")) { // 中国民生银行
				drawable = context.getResources().getDrawable(R.drawable.cmbc);
			} else if (bankNo.equals("016")) { // 广发银行
				drawable = context.getResources().getDrawable(R.drawable.gdb);
			} else if (bankNo.equals("010")) { // 浦发银行
				drawable = context.getResources().getDrawable(R.drawable.spd);
			} else if (bankNo.equals("017")) { // 上海银行
				drawable = context.getResources().getDrawable(R.drawable.bosh);
			} else if (bankNo.equals("922")) { // 渤海银行
				drawable = context.getResources().getDrawable(R.drawable.bob);
			} else if (bankNo.equals("002")) { // 中国工商银行
				drawable = context.getResources().getDrawable(R.drawable.icbc);
			} else if (bankNo.equals("003")) { // 中国农业银行
				drawable = context.getResources().getDrawable(R.drawable.abc);
			} else if (bankNo.equals("005")) { // 中国建设银行
				drawable = context.getResources().getDrawable(R.drawable.ccb);
			} else if (bankNo.equals("004")) { // 中国银行
				drawable = context.getResources().getDrawable(R.drawable.boc);
			} else if (bankNo.equals("011")) { // 兴业银行
				drawable = context.getResources().getDrawable(R.drawable.cib);
			} else if (bankNo.equals("009")) { // 光大银行
				drawable = context.getResources().getDrawable(R.drawable.ceb);
			}
		}
		return drawable;
	}
	@SuppressWarnings("deprecation")
	public static Drawable getSmallBankForPayResource(String bankNo, Context context) {
		// Uses the same bank codes as getBankForPayResource but returns the *_small drawables, and
		// returns null in the same cases.
		Drawable drawable = null;
		if (bankNo != null && context != null) { // 中信银行
			if (bankNo.equals("015")) {
				drawable = context.getResources().getDrawable(R.drawable.citic_small);
			} else if (bankNo.equals("006")) { // 北京银行
				drawable = context.getResources().getDrawable(R.drawable.bcm_small);
			} else if (bankNo.equals("007")) { // 招商银行
				drawable = context.getResources().getDrawable(R.drawable.cmb_small);
			} else if (bankNo.equals("934")) { // 邮政储蓄银行
				drawable = context.getResources().getDrawable(R.drawable.psb_small);
			} else if (bankNo.equals("920")) { // 平安银行
				drawable = context.getResources().getDrawable(R.drawable.pab_small);
			} else if (bankNo.equals("014")) { // 中国民生银行
				drawable = context.getResources().getDrawable(R.drawable.cmbc_small);
			} else if (bankNo.equals("016")) { // 广发银行
				drawable = context.getResources().getDrawable(R.drawable.gdb_small);
			} else if (bankNo.equals("010")) { // 浦发银行
				drawable = context.getResources().getDrawable(R.drawable.spd_small);
			} else if (bankNo.equals("017")) { // 上海银行
				drawable = context.getResources().getDrawable(R.drawable.bosh_small);
			} else if (bankNo.equals("922")) { // 渤海银行
				drawable = context.getResources().getDrawable(R.drawable.bob_small);
			} else if (bankNo.equals("002")) { // 中国工商银行
				drawable = context.getResources().getDrawable(R.drawable.icbc_small);
			} else if (bankNo.equals("003")) { // 中国农业银行
				drawable = context.getResources().getDrawable(R.drawable.abc_small);
			} else if (bankNo.equals("005")) { // 中国建设银行
				drawable = context.getResources().getDrawable(R.drawable.ccb_small);
			} else if (bankNo.equals("004")) { // 中国银行
				drawable = context.getResources().getDrawable(R.drawable.boc_small);
			} else if (bankNo.equals("011")) { // 兴业银行
				drawable = context.getResources().getDrawable(R.drawable.cib_small);
			} else if (bankNo.equals("009")) { // 光大银行
				drawable = context.getResources().getDrawable(R.drawable.ceb_small);
			}
		}
		return drawable;
	}
	
	/**
	 * 判断输入的字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		// Also treats the literal text "null" in any case as empty, so "NULL" returns true while "
		// " returns false.
		return str == null || str.length() == 0 || str.equalsIgnoreCase("null");
	}

	/**
	 * 隐藏当前Fragment并添加新的Fragment
	 * 
	 * @param fm
	 *            FragmentManager
	 * @param fromFragment
	 *            当前fragment
	 * @param toFragment
	 *            将要到的fragment
	 */
	public static void hideAndAddFragment(FragmentManager fm,
			Fragment fromFragment, Fragment toFragment) {
		// Each shorter overload fills in defaults and ends in the six-argument version. The
		// container defaults to android.R.id.content, the tag to null and animation to off.
		hideAndAddFragment(fm, fromFragment, toFragment,
				android.R.id.content);
	}

	public static void hideAndAddFragment(FragmentManager fm,
			Fragment fromFragment, Fragment toFragment,boolean isAddAnimation) {
		hideAndAddFragment(fm, fromFragment, toFragment,
				android.R.id.content,null,isAddAnimation);
	}
	
	public static void hideAndAddFragment(FragmentManager fm,
			Fragment fromFragment, Fragment toFragment,boolean isAddAnimation,String tag) {
		hideAndAddFragment(fm, fromFragment, toFragment,
				android.R.id.content,tag,isAddAnimation);
	}

	public static void hideAndAddFragment(FragmentManager fm,
			Fragment fromFragment, Fragment toFragment, int id) {
		hideAndAddFragment(fm, fromFragment, toFragment,
				id,null);
	}

	
	public static void hideAndAddFragment(FragmentManager fm,
			Fragment fromFragment, Fragment toFragment, int id,String tag) {
		hideAndAddFragment(fm, fromFragment, toFragment,
				id,tag,false);
	}
	public static void hideAndAddFragment(FragmentManager fm,
			Fragment fromFragment, Fragment toFragment, int id,String tag,boolean isAddAnimation) {
		// A null manager or fragment makes the call a silent no-op rather than throwing.
		if (fm == null || fromFragment == null || toFragment == null) {
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		// The four animations are applied in the order enter, exit, pop-enter, pop-exit, so going
		// back slides toFragment out to the right.
		if(isAddAnimation){
		transaction.setCustomAnimations(R.anim.slide_in_right,
				R.anim.alpha, R.anim.alpha, R.anim.slide_out_right);
		}
		// Hiding rather than replacing keeps fromFragment and its view in the manager. Popping the
		// back stack removes toFragment and shows fromFragment again.
		transaction.hide(fromFragment);
		transaction.add(id, toFragment);
		// Here tag names the back-stack entry, so popBackStack(tag, …) can find it. It is not a
		// fragment tag for findFragmentByTag.
		transaction.addToBackStack(tag);
		/*
		 * 为什么用 commitAllowingStateLoss commit 方法必须在 activity 的 onSaveInstanceState
		 * 方法之前执行，不然会抛出异常 java.lang.IllegalStateException: Can not perform this
		 * action after onSaveInstanceState
		 */

		transaction.commitAllowingStateLoss();
	}

	/**
	 * 替换Fragment
	 * 
	 * @param fm
	 *            FragmentManager
	 * @param toFragment
	 *            将要到的fragment
	 * @param layoutId
	 *            容器 id
	 */
	public static void replaceFragment(FragmentManager fm,
			Fragment toFragment, int layoutId) {
		replaceFragment(fm, toFragment, layoutId,null);
	}

	public static void replaceFragment(FragmentManager fm,
			Fragment toFragment, int layoutId,String TAG) {
		// No null checks here, unlike hideAndAddFragment. A non-empty TAG becomes the fragment's
		// tag, so the fragment can be found with findFragmentByTag.
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_right,
				R.anim.alpha, R.anim.alpha, R.anim.slide_out_right);
		if (!TextUtils.isEmpty(TAG)) {
			transaction.replace(layoutId, toFragment, TAG);
		} else {
			transaction.replace(layoutId, toFragment);
		}
		// The back-stack entry has no name, so Back undoes the replace and restores the previous
		// fragment.
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}
	
	public static void replaceFragmentWithAnimation(FragmentManager fm,
													Fragment toFragment, int layoutId) {
		// Behaves like replaceFragment with no tag.
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_right,
				R.anim.alpha, R.anim.alpha, R.anim.slide_out_right);
		transaction.replace(layoutId, toFragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 替换Fragment 没有入栈
	 * 
	 * @param fm
	 *            FragmentManager
	 * @param toFragment
	 *            将要到的fragment
	 * @param layoutId
	 *            容器 id
	 */
	public static void replaceFragmentNotStack(
			FragmentManager fm, Fragment toFragment, int layoutId) {
		// A null fragment is ignored. Because nothing is added to the back stack, Back does not
		// bring back the replaced fragment.
		if(toFragment==null)
		{
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_right,
				R.anim.alpha, R.anim.alpha, R.anim.slide_out_right);
		transaction.replace(layoutId, toFragment);
		transaction.commitAllowingStateLoss();

	}
	
	public static void replaceFragmentNotStackWithNoAnimation(
			FragmentManager fm, Fragment toFragment, int layoutId) {
		if(toFragment==null)
		{
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		// Same as replaceFragmentNotStack but without custom animations.
		transaction.replace(layoutId, toFragment);
		transaction.commitAllowingStateLoss();

	}

	/**
	 * 验证手机格式
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// A null number makes matcher() throw, so callers must pass a string.
		Matcher m = PATTERN_PHONE.matcher(phoneNumber);
		return m.matches();
	}

	/**
	 * 判断是否登陆中
	 */
	public static boolean CheckIsLogined() {

		// Login state is judged only by whether the LoginInfo singleton exists.
		return LoginInfo.GetInstance() != null;
	}

	/**
	 * 判断是否已经开户
	 */
	public static boolean CheckIsOpenAcount() {

		LoginInfo info = LoginInfo.GetInstance();
		// Needs both a login and a non-empty clientId, so a logged-in user with no clientId counts
		// as not having an account.
		return (info != null && !TextUtils.isEmpty(info.clientId));
	}
	
	/**
	 * 根据URL判断是否需要自动登录
	 */
	public static boolean checkIsShouldValidationAccount(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
		    // The string is treated as a list of URL fragments separated by '|'. The regex escape
		    // is needed because a bare "|" would split between every character.
		    String appAutoLoginUrl = "初始化时添加的需要登录的字段";
			if (!TextUtils.isEmpty(appAutoLoginUrl)) {
				String[] arr = appAutoLoginUrl.split("\\|");
				for (String urlHeader : arr) {
					// url中是否包含此前缀
					if (url.toLowerCase().contains(urlHeader.toLowerCase())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 当前登录信息存在，且token值不为空，增加token头部
	 *
	 * @return 当前登录信息存在，且token值不为空，返回Map，否则返回null
	 */
	public static synchronized Map<String, String> getValidationLoginHeader(Context context) {
		// Returns null when no one is logged in or the token is empty, so callers must check for
		// null before adding the headers.
		LoginInfo info = LoginInfo.GetInstance();
		Map<String, String> headerMap = null;
		if (info != null && !TextUtils.isEmpty(info.token)) {
			String token = info.token;
			Calendar calendar = Calendar.getInstance(); // 获取当前日期时间
			// A 14-digit local time stamp, taken from the default time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String TimeStamp = format.format(calendar.getTime()); // 时间戳

			String _appSource = "APP";
			headerMap = new HashMap<String, String>();
			headerMap.put("Token", token);
			headerMap.put("TimeStamp", TimeStamp);
			headerMap.put("Source", _appSource);
			headerMap.put("PhoneModel", android.os.Build.MODEL);
			// token + 时间戳 + 来源 拼接
			String unSignData = new StringBuilder(token).append(TimeStamp).append(_appSource).toString();
			headerMap.put("SignData",unSignData);
		}
		return headerMap;
	}
	
	public static void withDefaultHeaderLoadUrl(WebView webview,String loadURL){
		Map<String, String> headerMap = new HashMap<String, String>();
		// Sends only a Source header, with the value "android", not the login headers built in
		// getValidationLoginHeader.
		headerMap.put("Source", "android");
		Utils.withHeaderLoadUrl(webview,loadURL,headerMap);
	}
	
	public static void withHeaderLoadUrl(WebView webview,String loadURL, Map<String, String> headerMap){
		webview.loadUrl(loadURL, headerMap);
	}

	/**
	 * 获取WebView默认userAgent
	 *
	 * @param context
	 * @return
	 */
	public static String getWebViewDefUserAgent(Context context) {
		// Gives five values joined by slashes: "TJS", "android", device model, OS release and app
		// version name. A failed version lookup shows as "null" in the last slot.
		return String.format("%s/%s/%s/%s/%s","TJS", "android",android.os.Build.MODEL, android.os.Build.VERSION.RELEASE,getVersionCode(context));
	}



	/**
	 * 获取版本号
	 *
	 * @return 当前应用的版本号
	 */
	public static String getVersionCode(Context context) {
		// Despite the method's name it returns versionName, not the numeric versionCode. It
		// returns null if the package lookup fails.
		String versionCode = null;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.i("wx", "获取版本号出错");
		}
		return versionCode;
	}


	/**
	 * 生成二维码 要转换的地址或字符串,可以是中文
	 * 
	 * @param QR_WIDTH
	 * @param QR_HEIGHT
	 * @param url
	 * @return
	 */
	public static Bitmap createQRImage(int QR_WIDTH, int QR_HEIGHT, String url) {
		try {
			// A null or empty string returns null without encoding.
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
			// One int per pixel in row-major order: module (x, y) lands at index y * QR_WIDTH + x,
			// so with a width of 200, (3, 2) is index 403.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black and unset ones opaque white, both with
						// full alpha.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// The stride equals the width because the array holds rows back to back with no
			// padding. A WriterException from encode makes the method return null.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 使用百分比表示增长率
	 * 
	 * @param d
	 *            float型的增长率
	 * @param FractionDigits
	 *            小数点后保留小数位
	 * 
	 * @return String
	 * */
	public static String getPercentFormat(float d, int FractionDigits) {

		// The percent instance multiplies by 100 and uses the default locale. For example 0.1234f
		// with 2 digits gives "12.34%".
		NumberFormat nf = NumberFormat.getPercentInstance();

		// Raising the minimum above the current maximum also raises the maximum, so exactly
		// FractionDigits decimals are shown.
		nf.setMinimumFractionDigits(FractionDigits);

		String str = nf.format(d);

		return str;
	}
	/**
	 * 
	 * 改变银行卡号显示
	 * @param bankNum
	 *  银行卡号
	 * @return
	 */
	public static String ChangeBankNumXXX(String bankNum)
	{
		String bankshowNum ;
		int length = bankNum.length();
		// Always prefixes eleven asterisks, whatever the card length, followed by the last four
		// characters. For example "6222000011112222" becomes "***********2222". Input shorter than
		// four characters throws.
		bankshowNum = "***********"+bankNum.substring(length-4);
	   return 	bankshowNum;
	    
	}
	
	/**
	 *改变手机号码显示
	 * @param mobile
	 * @return
	 */
	public static String ChangMobileNumXXX(String mobile)
	{
		String MobilshowNum ;
		int length = mobile.length();
		// Keeps the first length-8 characters, then five asterisks, then the last three. For
		// example "13812345678" becomes "138*****678". Input shorter than eight characters throws.
		MobilshowNum = mobile.substring(0, length-8) + "*****" + mobile.substring(length-3);
	   return 	MobilshowNum;
	    
	}

	/**格式化金额 四舍五入保留两位小数，如果没有金额，返回"0.00"
	 * @param number
	 * @return
	 */
	public static String numberFormat(String number){
		String s ;
		if(TextUtils.isEmpty(number)) {
			s = "0.00";
		}else{
			// A non-numeric string throws NumberFormatException. The BigDecimal is used only for
			// the zero test, so "0.000" gives "0.00".
			BigDecimal b = new BigDecimal(number);
			if(b.doubleValue() == 0){
				s = "0.00";
			}else {
				DecimalFormat df = new DecimalFormat("0.00");
				// Rounds half up on the double value with no grouping. For example "3.456" gives
				// "3.46" and "12345.6" gives "12345.60".
				df.setRoundingMode(RoundingMode.HALF_UP);
				s = df.format(Double.parseDouble(number));
			}
		}
		return s;
	}

	/**
	 * 格式化金额 四舍五入保留两位小数，金额为0时返回"0.00"
	 * @param number
	 * @return
	 */
	public static String numberFormat(double number){
		String s ;
		// Same formatting as the String overload, for example 12.5 gives "12.50".
		if(number != 0) {
			DecimalFormat df = new DecimalFormat("0.00");
			df.setRoundingMode(RoundingMode.HALF_UP);
			s = df.format(number);
		}else{
			s = "0.00";
		}

		return s;
	}

	
	

	/**
	 * 打开pdf文件的Intent
	 * @param strPath
	 * @return
	 */
	public static Intent getPdfFileIntent(String strPath){
		// FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(strPath));
		intent.setDataAndType(uri, "application/pdf");

		return intent;
	}
	
	public static String StrLimitTxt(BankInfo bankinfo)
	{
		String  SingleTxt;
		
		// A limit of 0 reads as "no limit". Below 10000 the whole amount is shown, truncated to an
		// int; from 10000 up it is shown in units of 万.
		if(bankinfo.singleLimit==0)
		{
			SingleTxt = "单笔无";
			
		}
		else if(bankinfo.singleLimit<10000)
		{
			SingleTxt = "单笔" + (int)bankinfo.singleLimit ;
		}else
		{
			// The cast binds before the division, so the integer division truncates: 25000 gives
			// "单笔2万" and 9999.9 gives "单笔9999".
			SingleTxt = "单笔" +  (int)bankinfo.singleLimit/10000+"万";
		}
		
		String DayTxt;
		if(bankinfo.dayLimit==0)
		{
			// The day part starts with a full-width comma, so the two halves join into one phrase.
			DayTxt = "，日累计无";
		}
		else if(bankinfo.dayLimit<10000)
		{
			DayTxt = "，日累计" +  (int)bankinfo.dayLimit;
		}else
		{
			DayTxt = "，日累计" +  (int)bankinfo.dayLimit/10000+"万";
		}
		
		return  SingleTxt+DayTxt;
		
		
	}
	
	
	/**
	 * The single-transaction half of StrLimitTxt, with the same thresholds and truncation.
	 */
	public static String BankSingleLimitTxt(BankInfo bankinfo)
	{
		String  SingleTxt;
		
		if(bankinfo.singleLimit==0)
		{
			SingleTxt = "单笔无";
			
		}
		else if(bankinfo.singleLimit<10000)
		{
			SingleTxt = "单笔" + (int)bankinfo.singleLimit ;
		}else
		{
			SingleTxt = "单笔" +  (int)bankinfo.singleLimit/10000+"万";
		}
		return SingleTxt;
		
	}
	
	/**
	 * The daily half of StrLimitTxt; it keeps the leading comma even when used alone.
	 */
	public static String BankDayLimitTxt(BankInfo bankinfo)
	{
		
		String DayTxt;
		if(bankinfo.dayLimit==0)
		{
			DayTxt = "，日累计无";
		}
		else if(bankinfo.dayLimit<10000)
		{
			DayTxt = "，日累计" +  (int)bankinfo.dayLimit;
		}else
		{
			DayTxt = "，日累计" +  (int)bankinfo.dayLimit/10000+"万";
		}
		
		return  DayTxt;
		
	}
	
	/**
	 * 数字除以一万
	 * @param number
	 * @return
	 */
	public static double change(double number) {
		// Converts to units of ten thousand through ArithUtil.div, for example 25000 gives 2.5.
		return ArithUtil.div(number, 10000);
	}
	
	
	/**
	 * 拨打电话
	 * @param mActivity
	 * @param PhoneNum
	 *            //拨打电话
	 */
	public static void DoPhoneCallAction(Activity mActivity,String PhoneNum)
	{
		// ACTION_CALL dials without user confirmation and needs the CALL_PHONE permission; without
		// it startActivity throws SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:"+PhoneNum);
		intent.setData(data);
		mActivity.startActivity(intent);
	}
	
	
	//购买时  确认购买成功显示日期
	   public static String getTadd2Day(Date date) {

	        Calendar ca = new GregorianCalendar();
	        ca.setTime(date);

	        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, so 6 is Friday.
	        int i = ca.get(Calendar.DAY_OF_WEEK);

	        // A Friday at or after 15:00 moves to Monday here. The hour check below skips it, so no
	        // extra day is added.
	        if (i == 6 && ca.get(Calendar.HOUR_OF_DAY) >= 15) {
	            ca.add(Calendar.DATE, 3);
	        }

	        // A Saturday or Sunday at any hour moves to Monday. The later hour check uses the
	        // original day i, so weekend dates get no extra day.
	        if (i == 7) {
	            ca.add(Calendar.DATE, 2);
	        }
	        if (i == 1) {
	            ca.add(Calendar.DATE, 1);
	        }

	        // At or after 15:00 the start counts from the next day. This applies only from Monday
	        // to Thursday, since the shifts above already land on the next working day.
	        if (i >= 2 && i <= 5 && ca.get(Calendar.HOUR_OF_DAY) >= 15) {
	            ca.add(Calendar.DATE, 1);
	        }

	        // Adds two working days to the adjusted start, skipping only Saturday and Sunday. A
	        // Wednesday at 16:00 becomes Thursday, then the following Monday; a Tuesday at 10:00
	        // becomes Thursday.
	        int d = ca.get(Calendar.DAY_OF_WEEK);
	        if (d == 5 || d == 6) {
	            ca.add(Calendar.DATE, 4);
	        } else {
	            ca.add(Calendar.DATE, 2);
	        }
	        Date date2 = ca.getTime();
	        // Formats in the default time zone and locale, with the time of day dropped.
	        String enddate = new SimpleDateFormat("yyyy-MM-dd").format(date2);
	        return enddate;
	    }
	   
	   

		/**
		 * 身份证 x改成大写X
		 *
		 * @param IDNum
		 *            身份证号
		 */
		public static String ChangeIDxToX(String IDNum)
		{
			// Upper-cases every lowercase x. A null argument throws.
			if (IDNum
					.contains("x"))
			{
				return IDNum.replace(
						"x", "X");
			}
			else
			{
				return IDNum;
			}
		}
		
		/**
		 * 隐藏软键盘
		 *
		 * @return
		 */
		public static boolean isHideInput(View v, MotionEvent ev) {

			// Returns true only for an EditText touched outside its window bounds. For a field at
			// left 100, top 200, 300 wide and 50 tall, a touch at (50, 220) gives true and one at
			// (150, 220) gives false.
			if (v != null && (v instanceof EditText)) {
				int[] l = { 0, 0 };
				v.getLocationInWindow(l);
				int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
						+ v.getWidth();
				// The event coordinates are compared with window coordinates, which only line up
				// when the event is relative to the window. The test uses strict inequalities, so
				// a touch on the edge counts as outside.
				boolean isInEt = ev.getX() > left && ev.getX() < right
						&& ev.getY() > top && ev.getY() < bottom;
				return !isInEt;
			}
			return false;
		}

		/**
		 * 隐藏input
		 *
		 * @param context
		 * @param v
		 *            ev.getWindowToken()
		 */
		public static void HideSoftInput(Context context, android.os.IBinder v) {
			// A null window token does nothing.
			if (v != null) {
				InputMethodManager imm = ((InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
				imm.hideSoftInputFromWindow(v, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		/**
		 * 获取当前可见的Fragment
		 *
		 * @return the visible fragment
		 */
		public static Fragment getVisibleFragment(FragmentManager fm) {
			// Returns the first visible fragment in the manager's list order, skipping null
			// entries, or null if none is visible.
			List<Fragment> fragments = fm.getFragments();
			for (Fragment fragment : fragments) {
				if (fragment != null && fragment.isVisible())
					return fragment;
			}
			return null;
		}

    /**
     * long to Date
     * @param str
     * @return
     */
		@SuppressLint("SimpleDateFormat")
        public static String getSimpleDateFormat(String str) {
            // The string must hold epoch milliseconds; anything else throws NumberFormatException.
            // The result uses the default time zone.
            long time = Long.parseLong(str);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String d = sdf.format(new Date(time));
            return d + "";
        }

    /**
     * long to Date
     * @param str
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDateFormat2(String str) {
        // Same as getSimpleDateFormat but gives only the date.
        long time = Long.parseLong(str);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String d = sdf.format(new Date(time));
        return d + "";
    }
}
