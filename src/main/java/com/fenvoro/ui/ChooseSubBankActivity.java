/*
 * Lets the user pick a province and city in a popup list, then a branch of the bank passed in by
 * intent, and hands the chosen branch back to the caller. Provinces come from the local province
 * table when it has rows, otherwise from the server; cities for the current provinceCode come from
 * the local city table when cached, otherwise from the server, and both paths fill the popup
 * adapters. Handler message 0 is the single route that loads cities for provinceCode. Tapping a
 * city sets cityInfo and areaOK, the confirm button fixes the city label and clears any branch,
 * the branch row starts SubBankActivity whose result fills info, and the release button returns
 * info with BANK_BRANCH_RESULT_CODE.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.adapter.BankCityAdapter;
import com.fenvoro.adapter.BankProvinceAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.db.helper.CitysDBHelper;
import com.fenvoro.db.helper.ProvinceDBHelper;
import com.fenvoro.entity.BankBranchInfo;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.CityBankInfo;
import com.fenvoro.entity.ProvinceInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.CityBankInfoPaser;
import com.fenvoro.responseparser.ProvinceInfoPaser;
import com.fenvoro.widget.MyPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ChooseSubBankActivity extends BaseActivity implements View.OnClickListener{

	public static final String INTENT_PARAMETER_Bank = "Bank";
	public static final int BANK_BRANCH_RESULT_CODE = 100;
	private static final int CHOOSE_BANKCARD_REQUEST = 1;
	private static final int REQUEST_GETPROVINCEDATA = 2;
	private static final int REQUEST_GETCITYDATA = 3;
	private TextView bankbranch,bankphone,tips1,txtCity;
	private BankInfo bank;
	private Button btnCityEnsure;
	private RelativeLayout chooseProvinceAndCity;
	private LinearLayout chooseSubBank;
	private TextView txt_bankAccount,txt_bankName;
	private ImageView img_bank;
	private BankBranchInfo info;
	private MyPopupWindow bankpopWindow;
	Button btn;
	ListView provincelv, citylv;
	BankProvinceAdapter adapter;
	BankCityAdapter childadapter;
	boolean areaOK = false;
	private LinearLayout progressLay;
	private String provinceCode;
	private CityBankInfo cityInfo;
	/**
	 * Replaced wholesale by each load rather than appended to.
	 */
	private List<ProvinceInfo> ProvinceInfolist = new ArrayList<ProvinceInfo>();
	/**
	 * Must hold the same list the city adapter shows, because city-row clicks index into it by
	 * position.
	 */
	private List<CityBankInfo> Citylist = new ArrayList<CityBankInfo>();
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Loads cities for the current provinceCode, so callers set provinceCode before
			// sending message 0.
			case 0:
				// Use cached cities when available, otherwise load them from the server
				CitysDBHelper dbHelper = new CitysDBHelper();
				int count = dbHelper.getCityCount(provinceCode);
				if (count>0) {
					childadapter.setList(dbHelper.getCityByProvince(provinceCode));
					// Kept in step with the adapter so a tapped row position picks the matching
					// CityBankInfo.
					Citylist = dbHelper.getCityByProvince(provinceCode);
					progressLay.setVisibility(View.GONE);
				}else {
					// On a cache miss the spinner stays visible until the city response, success
					// or failure, hides it.
					getCityData(provinceCode, bank.bankCode);
					progressLay.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};

	/* (non-Javadoc)
	 * @see com.fenvoro.common.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_subbank);
		Intent tmpIntent = getIntent();
		bank = (BankInfo) (tmpIntent.getSerializableExtra(INTENT_PARAMETER_Bank));
		// The views read fields of bank, so bank must be read from the intent first.
		setUpViews();
		setUpListener();
		
		// Runs after setUpListener because it calls adapter.setList, and the adapters are only
		// created there.
		getProvinceData();
	}
	
	private void getProvinceData(){
		ProvinceDBHelper dbHelper = new ProvinceDBHelper();
		int count = dbHelper.count();
		dbHelper.close();
		if (count>0) {
			ProvinceInfolist = dbHelper.getAllProvinces();
			adapter.setList(dbHelper.getAllProvinces());
			// The first province becomes the default, and message 0 then loads its cities.
			provinceCode = ProvinceInfolist.get(0).provinceCode;
			mHandler.sendEmptyMessage(0);
		}else {
			RequestParams requestParams = new RequestParams();
			HttpUtils.requestPostData(this, requestParams, new RequestInfo(REQUEST_GETPROVINCEDATA, "bank/v1//get/provinceList",requestParams, new ProvinceInfoPaser(), this));
			
		}
		
	}
	
	private void getCityData(String province_code,String bank_code){
		RequestParams requestParams = new RequestParams();
		requestParams.put("provinceCode", province_code);
		requestParams.put("bankNo", bank_code);
		HttpUtils.requestPostData(this, requestParams, new RequestInfo(REQUEST_GETCITYDATA, "bank/v1/get/province/cityList",requestParams, new CityBankInfoPaser(), this));
	}

	/* (non-Javadoc)
	 * @see com.fenvoro.common.BaseActivity#onResponseSuccess(com.fenvoro.responseparser.BasePaser, int)
	 */
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_GETPROVINCEDATA:
				
				adapter.setList(((ProvinceInfoPaser)parser).getList());
				ProvinceInfolist = ((ProvinceInfoPaser)parser).getList();
				// An empty province list sends no city request, so the city column stays empty.
				if (ProvinceInfolist.size()>0) {
					// The server path always loads cities for the first province, mirroring the
					// cached path.
					getCityData(ProvinceInfolist.get(0).provinceCode, bank.bankCode);
					progressLay.setVisibility(View.VISIBLE);
				}
				
				break;
			case REQUEST_GETCITYDATA:
				
				childadapter.setList(((CityBankInfoPaser)parser).getList());
				Citylist = ((CityBankInfoPaser)parser).getList();
				progressLay.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}else {
			// Only city requests show the spinner, so only they need to hide it on failure.
			if (requestId == REQUEST_GETCITYDATA) {
				progressLay.setVisibility(View.GONE);
			}
			if (!StringUtil.isEmpty(parser.getResponseMsg())) {
				CommonFunction.ShowDialog(ChooseSubBankActivity.this, parser.getResponseMsg());
			}
		}
		return super.onResponseSuccess(parser, requestId);
	}

	private void setUpViews() {
		// The spinner, confirm button and both lists live inside the popup, not the activity
		// layout, so they are looked up on the popup.
		bankpopWindow = new MyPopupWindow(context,
				R.layout.bank_city_pop);
		progressLay=(LinearLayout) bankpopWindow.findViewById(R.id.progressLay);
		btn =(Button) bankpopWindow.findViewById(R.id.btnarea_ok);
		provincelv = (ListView)bankpopWindow.findViewById(R.id.onelist);
		citylv = (ListView) bankpopWindow.findViewById(R.id.twolist);
		progressLay.setVisibility(View.GONE);
		bankphone = (TextView) findViewById(R.id.bankphone);
		tips1 = (TextView) findViewById(R.id.tips1);
		bankbranch = (TextView) findViewById(R.id.bankbranch);
		txtCity = (TextView) findViewById(R.id.txtCity);
		txt_bankName = (TextView) findViewById(R.id.txt_bankName);
		txt_bankAccount = (TextView) findViewById(R.id.txt_bankAccount);
		img_bank = (ImageView) findViewById(R.id.img_bank);
		txt_bankName.setText(bank.bankName);
		// The account number is shown through Utils.ChangeBankNumXXX instead of as stored.
		txt_bankAccount.setText(Utils.ChangeBankNumXXX(bank.bankAccount));
		String Strtip=String.format(getResources()
				.getString(R.string.txt_subbank_tip1,bank.bankName));
		tips1.setText(Strtip);
		bankphone.setText(bank.bankHotline);
		img_bank.setImageDrawable(Utils.getBankForPayResource(bank.bankCode, context));
		chooseProvinceAndCity = (RelativeLayout) findViewById(R.id.chooseProvinceAndCity);
		chooseSubBank = (LinearLayout) findViewById(R.id.chooseSubBank);
		findViewById(R.id.btnReleaseCard).setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must match; any other result, including a
		// cancelled branch screen, leaves info unchanged.
		if ((requestCode == CHOOSE_BANKCARD_REQUEST)
				&& (resultCode == BANK_BRANCH_RESULT_CODE)) {
			info = (BankBranchInfo) data.getSerializableExtra("subBank");
			bankbranch.setTextColor(getResources().getColor(R.color.black));
			bankbranch.setText(info.openBankName);
		}
	}

	private void setUpListener() {
		chooseSubBank.setOnClickListener(this);
		chooseProvinceAndCity.setOnClickListener(this);
		btn.setOnClickListener(this);
		// The adapters are created here and kept in fields that the handler and the response
		// callback use.
		provincelv.setAdapter(adapter = new BankProvinceAdapter());
		citylv.setAdapter(childadapter = new BankCityAdapter());
		provincelv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// A new province clears the city highlight and areaOK, so confirming needs a city
				// in the newly chosen province.
				provinceCode = ((ProvinceInfo)adapter.getItem(arg2)).provinceCode;
				adapter.setSelectNum(arg2);
				adapter.notifyDataSetChanged();
				childadapter.setSelectNum(-1);
				childadapter.notifyDataSetChanged();
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
				areaOK = false;
			}
		});
		citylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// cityInfo is set as soon as a city row is tapped, before the confirm button is
				// pressed.
				cityInfo = Citylist.get(arg2);
				childadapter.setSelectNum(arg2);
				childadapter.notifyDataSetChanged();
				// The province code is taken from the chosen city.
				provinceCode = Citylist.get(arg2).provinceCode;
				areaOK = true;
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Clicks that Utils.isFastDoubleClick reports as repeats are ignored for every button.
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.chooseSubBank:
				// Branch search needs a city, since its start info is built from cityInfo.
				if (cityInfo!=null) {
					chooseSubBank();
				}else {
					showToast("请选择开户银行所在省市");
				}
				
				break;
			case R.id.chooseProvinceAndCity:
				showPopwindow();
				break;
			case R.id.btnarea_ok:
				if (areaOK) {
					txtCity.setText(cityInfo.provinceName+"-"+cityInfo.cityName);
					txtCity.setTextColor(getResources().getColor(R.color.black));
					bankpopWindow.dismiss();
					// A previously chosen branch is cleared because it belonged to the earlier
					// city.
					bankbranch.setText("");
					info = null;
				} else {
					showToast("请选择城市");
				}
				break;
			case R.id.btnReleaseCard:
				// Only a branch returned by SubBankActivity can be sent back; the caller receives
				// it under BankBranchInfo with result code 100.
				if (info !=null) {
					Intent in = new Intent();
					in.putExtra("BankBranchInfo", info);
					setResult(BANK_BRANCH_RESULT_CODE,in);
					finish();	
				}else {
					showToast("请选择开户银行支行");
				}
				
				break;
			default:
				break;
			}
		}
		
	}

	private void showPopwindow() {
		bankpopWindow.showAtLocation((View) findViewById(R.id.content), Gravity.BOTTOM, 0,
				0);
	}

	/**
	 * Sends the bank code plus the city number and province code of cityInfo so the branch screen
	 * can search that area.
	 */
	private void chooseSubBank() {
		Intent intent = new Intent(context,SubBankActivity.class);
		BankBranchInfo startInfo = new BankBranchInfo();
		startInfo.bankCode = bank.bankCode;
		startInfo.cityNo = cityInfo.cityNo;
		startInfo.provinceCode = cityInfo.provinceCode;
		intent.putExtra("StartBankBranchInfo", startInfo);
		startActivityForResult(intent, CHOOSE_BANKCARD_REQUEST);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}


}
