/*
 * Confirms a purchase by showing the amount, its uppercase Chinese wording, the product name and
 * the paying bank card, then sends the payment after checking the entered trade password. When a
 * GuShouListInfo is supplied, payment goes to the fixed-income endpoint for that product's id;
 * otherwise it goes to the novice-specials endpoint with the issuance ID. Both requests carry the
 * amount, password and bank account id as JSON. On success this fragment is hidden and a
 * NewUserPaySuccessFragment is added, with payType 1 for fixed income and 0 otherwise.
 */
package com.fenvoro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Log;
import com.fenvoro.common.NumeralToAmountInWordsUtil;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.GuShouListInfo;
import com.fenvoro.responseparser.BasePaser;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserConfirmPayFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "NewUserConfirmPayFragment";
    private TextView num_money, txtProductName, apply_for_sum, bank_name;
    private EditText edt_password;
    private ImageView bank_icon;
    private Button btn_sure;
    private BankInfo bank;
    private GuShouListInfo gushouinfo;
    /**
     * Amount kept as a string: shown directly, converted to words, and sent unchanged in both
     * requests.
     */
    private String BuyAmount;
    /**
     * Issuance id, sent only by the novice-specials request.
     */
    private int ID;
    private final int REQUEST_ID_NewUserPay = 1;
    private final int REQUEST_ID_GushouPay = 2;
    /**
     * 0 for a novice purchase; set to 1 on success when gushouinfo exists, then passed to the
     * success page.
     */
    private int payType = 0;
    private String productName;
    /**
     * Refilled from the input on each confirm tap and read by whichever request builder runs.
     */
    private String tradePassword;

    public static NewUserConfirmPayFragment newInstance(String BuyAmount, int ID, BankInfo bank,
            GuShouListInfo gushouinfo, String productName) {
        NewUserConfirmPayFragment ncf = new NewUserConfirmPayFragment();
        ncf.BuyAmount = BuyAmount;
        ncf.ID = ID;
        ncf.bank = bank;
        ncf.gushouinfo = gushouinfo;
        ncf.productName = productName;
        return ncf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_newuser_pay, null);
        initView();
        return view;
    }

    private void initView() {
        num_money = (TextView) view.findViewById(R.id.num_money);
        txtProductName = (TextView) view.findViewById(R.id.txtProductName);
        apply_for_sum = (TextView) view.findViewById(R.id.apply_for_sum);
        bank_name = (TextView) view.findViewById(R.id.bank_name);
        edt_password = (EditText) view.findViewById(R.id.edt_password);
        bank_icon = (ImageView) view.findViewById(R.id.bank_icon);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        SetData();
    }

    private void SetData() {
        num_money.setText(BuyAmount);
        // An explicit productName wins; otherwise the fixed-income name is shown and stored so the
        // success page receives it too. With neither, the title keeps its layout text.
        if (!TextUtils.isEmpty(productName)) {
            txtProductName.setText(productName);
        } else {
            if (gushouinfo != null) {
                txtProductName.setText(gushouinfo.name);
                productName = gushouinfo.name;
            }
        }
        apply_for_sum.setText(NumeralToAmountInWordsUtil.digitUppercase(BuyAmount));
        // The card label is the short bank name followed by 尾号 and the sub-account in parentheses.
        bank_name.setText(new StringBuilder(String.valueOf(bank.bankShortName)).append("|尾号(")
                .append(bank.subAccount).append(")").toString());
        bank_icon.setImageDrawable(Utils.getSmallBankForPayResource(bank.bankCode, activity));
    }

    private void guShouToPay(String id) {
        JSONObject params = new JSONObject();
        try {
            params.put("amount", BuyAmount);
            params.put("tradePassword", tradePassword);
            params.put("bankAccountId", bank.transAccountInfoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestInfo info = new RequestInfo(REQUEST_ID_GushouPay,
                "fixed-income/v1/" + id, params, new BasePaser(), this, true);
        HttpUtils.request(activity, info);
    }
    private void SubmitData() {
        JSONObject params = new JSONObject();
        try {
            params.put("issuanceId", ID);
            params.put("amount",BuyAmount);//购买金额
            params.put("tradePassword",tradePassword);//交易密码
            params.put("bankAccountId",bank.transAccountInfoId);//银行账号id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestInfo info = new RequestInfo(REQUEST_ID_NewUserPay,
                "novice-specials/v1", params, new BasePaser(), this, true);
        HttpUtils.request(activity, info);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        tradePassword = edt_password.getText().toString().trim();
        // The trimmed password must be non-empty and at least six characters long. For example,
        // 12345 is rejected with the length toast, while longer inputs pass.
        if (TextUtils.isEmpty(tradePassword)) {
            CommonFunction.ShowToast(activity, "密码不可为空");
        } else if (tradePassword.length() < 6) {
            CommonFunction.ShowToast(activity, "密码长度为六位");
        } else {
            // Whether gushouinfo is null alone decides which endpoint is used.
            if (gushouinfo != null) {
                guShouToPay(gushouinfo.id);
            } else {
                SubmitData();
            }
        }
    }

    @Override
    public boolean onBeforeRequest(int requestId) {
        // Every request shows a progress dialog, which success or error dismisses.
        dialog = CommonFunction.ShowProgressDialog(activity);
        dialog.show();
        return super.onBeforeRequest(requestId);
    }

    @Override
    public boolean onResponseSuccess(BasePaser task, int requestId) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (task.getResultSuccess()) {
            // Both request ids, and any other, share one branch, so the success page differs only
            // by payType.
            switch (requestId) {
                case REQUEST_ID_GushouPay:
                case REQUEST_ID_NewUserPay:
                default:
                    Log.i("wx", ">>NewUserConfirmPayFragment>>onResponseSuccess>>");
                    if (gushouinfo != null) {
                        payType = 1;
                    }
                    // Hides this fragment and adds the success page to the activity content area
                    // under the tag NewUserPaySuccessFragment.
                    Utils.hideAndAddFragment(getFragmentManager(), this,
                            NewUserPaySuccessFragment.newInstance(productName,
                                    BuyAmount, bank,payType),
                            android.R.id.content, "NewUserPaySuccessFragment", true);
                    break;
            }
        } else {
            // A failed payment keeps this screen and shows the server message, so the user can
            // retry.
            CommonFunction.ShowDialog(activity, task.getResponseMsg());
        }
        return super.onResponseSuccess(task, requestId);
    }

    @Override
    public boolean onResponseError(Throwable arg0, String arg1, int requestId) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        return super.onResponseError(arg0, arg1, requestId);
    }

    @Override
    public boolean onFinishRequest(int requestId) {
        return super.onFinishRequest(requestId);
    }

}
