/*
 * Persists small app settings in one private SharedPreferences file, named by FILE_NAME, and
 * defines the key names callers pass in. The constructor stores a Context in a static field that
 * every static getter and setter reads, so a CacheManager must be constructed before any static
 * method runs; until then the field is null and each call throws NullPointerException. Setters
 * commit each single value immediately. Getters fall back to the caller's default, or to an empty
 * string for the mobile and invitation-code getters.
 */
package com.fenvoro.common;

import android.content.Context;

public class CacheManager {
	@SuppressWarnings("unused")
	private static Context context;
	/**
	 * Every construction overwrites the one static Context shared by all the static methods, so
	 * the Context from the most recent instance is the one used.
	 */
	public CacheManager(Context context) {
		CacheManager.context = context;
	}
	/** 保存数据  context */
	public static final String FILE_NAME = "goldtai";
	/** 保存默认帐号  account */
	public static final String DEFAULT_ACCOUNT = "DEFAULT_ACCOUNT";
	public static final String IS_ALET_ASK_CHECKIN_TODAY = "IS_ALET_ASK_CHECKIN_TODAY";
	/** 保存注册手机号 */
	public static final String SAVE_REGISTER_MOBILE = "register_mobile";
	/** 保存APP全局配置  config */
	public static final String APPCONFIG = "APPCONFIG";

	public static final String RunEnvironmentName = "RunEnvironmentName";
	public static final String RunEnvironmentUrl = "RunEnvironmentUrl";
	public static final String isEnvironmentUrlChanged = "isEnvironmentUrlChanged";//true，环境链接有变化

	/**
	 * Returns defValue when the key is absent; if the key holds a value of another type,
	 * SharedPreferences throws ClassCastException rather than returning the default.
	 */
	public static boolean getBooleanValue(String key, boolean defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
	/**
	 * An absent key gives defValue, e.g. getIntValue(ChangeUserInfoCount, 0) returns 0 until
	 * something has been stored under that key.
	 */
	public static int getIntValue(String key, int defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}
	public static String getStringValue(String key, String defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setBooleanValue(String key, boolean value) {
		// commit() writes to disk synchronously on the calling thread before returning, so the
		// value is stored once the call ends.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
	public static void setIntValue(String key, int value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
	public static void setStringValue(String key, String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// 用于检查是否有未读信息
	public static final String Has_NewLetter = "Has_NewLetter";
	// 用于保存当前显示广告的图片地址
	public static final String Current_AdvertisingsPicture_Url = "Current_AdvertisingsPicture_Url";
	// 用于存储我的订单的数量数据
	public static final String GetMainOrderCurrentCount = "GetMainOrderCount";
	// 用于保存首页信息的对象
	public static final String FrontPageInfo = "FrontPageInfo";
	// 用于存储当前登录信息的数据
	public static String LOGIN_INFO = "login_info";
	// 用于存储游客信息的数据
	public static String GUEST_INFO = "guest_info";
	// 用于存储邀请码的数据
	public static String InviteCode = "InviteCode";
	// 用于存储当前登录设备的验证信息的数据
	public static String LOGIN_AUTH_INFO = "login_auth_info";
	// 用于存储当前添金币的汇率
	public static String TJB_rate = "TJB_rate";
	public static final String ChangeUserInfoCount = "ChangeUserInfoCount";

	//用于保存验证码数据
	public static final String ImgcaptchaType = "ImgcaptchaType";
	public static final String ImgcaptchaByte = "ImgcaptchaByte";
	public static final String DEFAULT_SIMUFIRSTSHOW = "simuFirstShow";


	/************************存储发票信息*********************/
	//是否选择发票
	public static final String IsSelectInvoice = "IsSelectInvoice";
	//发票抬头
	public static final String InvoiceTitle = "InvoieTitle";
	//联系地址
	public static final String InvoiceAddress = "InvoiceAddress";
	//纳税识别码
	public static final String InvoiceCode = "InvoiceCode";
	//记录上次选择发票类型
	public static final String SelectInvoice = "SelectInvoice";

	/**
	 * The key argument, not the method name, selects the entry: this and the other invoice, mobile
	 * and invitation-code helpers behave exactly like setStringValue and getStringValue. For
	 * example, setInvoiceTitle(InvoiceCode, v) writes the InvoiceCode entry.
	 */
	public static void setInvoiceTitle(String key,String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	public static String getStringInvoiceTitle(String key, String defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
	public static void setInvoiceAdress(String key,String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	public static String getStringInvoiceAddress(String key, String defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
	public static void setInvoiceCode(String key,String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	public static String getStringInvoiceCode(String key, String defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
	public static void setLastSelectMoney(String key,String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	public static String getLastSelectMoney(String key, String defValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	/* 保存注册手机号 context */
	public static void saveRegisterMobile(String key,String mobile) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, mobile).commit();
	}

	/* 获取注册手机号 context */
	public static String getRegisterMobile(String key) {
		// Returns an empty string rather than null when no mobile number has been saved.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	/* 保存邀请码  */
	public static void saveInvitationCode(String key,String code) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, code).commit();
	}

	/* 获取邀请码 */
	public static String getInvitationCode(String key) {
		// As with getRegisterMobile, a missing code yields an empty string.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
