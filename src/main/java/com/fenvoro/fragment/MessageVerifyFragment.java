/*
 * Drives the SMS-verification step of binding a bank card. It shows the phone number and runs a
 * one-second countdown that keeps the resend button disabled, and submission becomes possible once
 * both the code and the trade password are filled in. Resend posts a bank verification request,
 * and its response replaces serialNo. Submit posts the card, branch and code data together with
 * that serialNo. The countdown runs on a single-thread scheduler that posts messages to a Handler,
 * which updates the button and decrements secondTime. A successful submission toasts the server
 * message and finishes the host activity.
 */
package com.fenvoro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Log;
import com.fenvoro.common.SizeFactory;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankBranchInfo;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.LoginInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageVerifyFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Request ids handed to RequestInfo and passed back to the callbacks, which use them to tell a
     * code resend from the final submission.
     */
    private final int REQUEST_ID_GetValidCode = 1;
    private final int REQUEST_ID_SubmitValid = 2;
    private Button lblTime;
    private TextView tipMobile;
    private EditText txtValidCode;
    private EditText tradePassword;
    private Button btnSubmit;
    /**
     * Handler message codes: START_SEND_SMS shows the remaining seconds and counts down,
     * SMS_RETURN_SUCCESS restores the resend button and stops the scheduler.
     */
    private final int START_SEND_SMS = 0;
    private static final int SMS_RETURN_SUCCESS = 1;
    /**
     * Seconds left in the countdown; the scheduler thread reads it and the Handler decrements it.
     */
    private int secondTime;

    /**
     * 定时任务
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Set only by newInstance, these feed the displayed phone number and both requests; serialNo
     * is replaced by each resend response that parses.
     */
    private String name;
    private BankInfo bankInfo;
    private BankBranchInfo choosedInfo;
    private String mobile;
    private String serialNo;
    /**
     * Fills plain fields rather than arguments, so the fragment must be built this way before
     * onCreateView reads mobile and the bank objects.
     */
    public static MessageVerifyFragment newInstance(String name, BankInfo bankInfo, BankBranchInfo choosedInfo,
                                                    String mobile,String serialNo) {
        MessageVerifyFragment tf = new MessageVerifyFragment();
        tf.name = name;
        tf.bankInfo = bankInfo;
        tf.choosedInfo = choosedInfo;
        tf.mobile = mobile;
        tf.serialNo = serialNo;
        return tf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.activity_message_verify, null);
        init();
        return view;
    }

    private void init(){
        lblTime = (Button) view.findViewById(R.id.lblTime);
        tipMobile = (TextView) view.findViewById(R.id.tip_mobile);
        tipMobile.setText(mobile);
        txtValidCode = (EditText) view.findViewById(R.id.txt_validCode);
        tradePassword = (EditText) view.findViewById(R.id.trade_password);
        // One watcher serves both fields, so editing either one re-evaluates whether submit is
        // usable.
        txtValidCode.addTextChangedListener(textWatcher);
        tradePassword.addTextChangedListener(textWatcher);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        // Submit starts gray and without a click listener; the watcher attaches one only when both
        // fields are non-empty.
        btnSubmit.setTextColor(activity.getResources().getColor(R.color.gray));
        lblTime.setOnClickListener(this);
        // The countdown starts at once on creation, so resend stays disabled for the first period
        // without any code request being sent here.
        startTask();
    }

    @Override
    public boolean onBeforeRequest(int requestId) {
        // Only the submission shows a progress dialog; a code resend runs without one.
        if(requestId == REQUEST_ID_SubmitValid) {
            dialog = CommonFunction.ShowProgressDialog(activity);
            dialog.show();
        }
        return super.onBeforeRequest(requestId);
    }

    @Override
    public boolean onResponseSuccess(BasePaser task, int requestId) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (task.getResultSuccess()) {
            // A resend reply carries JSON with serialNo, which signedIn sends back; if parsing
            // fails the previous serialNo is kept.
            if (requestId == this.REQUEST_ID_GetValidCode) {
                String js = task.getobj();
                try {
                    JSONObject jsonObject = new JSONObject(js);
                    Log.i("wx", ">>JsonData>>>" + jsonObject.getString("serialNo"));
                    serialNo = jsonObject.getString("serialNo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (requestId == this.REQUEST_ID_SubmitValid) {
                CommonFunction.ShowToast(activity, task.getResponseMsg());
                activity.finish();
            }
        } else {
            // A failure of either request is shown as a dialog and leaves the screen as it is.
            CommonFunction.ShowDialog(activity, task.getResponseMsg());
        }
        return super.onResponseSuccess(task, requestId);
    }

    @Override
    public boolean onResponseError(Throwable arg0, String errorMsg,
                                   int requestId) {
        return super.onResponseError(arg0, errorMsg, requestId);
    }

    @Override
    public boolean onFinishRequest(int requestId) {
        // Closes the progress dialog when the request ends; onResponseError here does not close
        // it.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        return super.onFinishRequest(requestId);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment; all countdown view updates go through it rather than the scheduler
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_SEND_SMS:
                    // Shows the current secondTime in the formatted resource text, then
                    // decrements. Starting from 3, the ticks show 3, 2 and 1, and the fourth tick
                    // sees 0 and restores the button.
                    setSendCodeBtnStyle(false, String.format(activity
                            .getResources().getString(
                                    R.string.SendedRegisterValidCode_V1,
                                    secondTime)));
                    secondTime--;
                    break;
                case SMS_RETURN_SUCCESS:
                    setSendCodeBtnStyle(true, "获取验证码");
                    // Stopping the scheduler ends the ticks; a later resend creates a fresh one in
                    // startTask.
                    scheduledExecutorService.shutdown();
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Any exception while restyling is printed and swallowed, so a tick cannot throw out of
     * handleMessage.
     */
    private void setSendCodeBtnStyle(boolean canClick, String content) {
        try {
            lblTime.setEnabled(canClick);
            lblTime.setText(content);
            lblTime.setTextSize(SizeFactory.px2Sp(12));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 启动定时任务，倒计时结束后可重发短信
     */
    private void startTask() {
        // Resets the count to Utils.getCheckNoTimes and starts a new scheduler whose first tick
        // runs immediately, then every second.
        secondTime = Utils.getCheckNoTimes;
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new TimeTask(), 0, 1,
                TimeUnit.SECONDS);
    }

    /**
     * 每秒通知界面更新倒计时，倒计时结束后恢复按钮
     */
    private class TimeTask implements Runnable {
        @Override
        public void run() {
            // Only posts messages; the check reads secondTime as left by the Handler's last
            // decrement.
            if (secondTime <= 0) {
                handler.sendEmptyMessage(SMS_RETURN_SUCCESS);
            } else {
                handler.sendEmptyMessage(START_SEND_SMS);
            }

        }
    }

    /**
     * 获取验证码
     */

    private void getValidCode(String name,String bankNo,String bankAccount,String mobile) {
        // Sends the ID card number from the LoginInfo singleton and a fixed openType of 2; the
        // reply supplies the serialNo used by signedIn.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("bankNo", bankNo);
        params.put("bankAccount", bankAccount);
        params.put("mobile", mobile);
        params.put("idCard", LoginInfo.GetInstance().originalIdCard);
        params.put("openType", "2");
        RequestInfo info = new RequestInfo(REQUEST_ID_GetValidCode,
                "bank/v1/verifyBank", params,
                new BasePaser(), this);
        HttpUtils.requestPostData(activity, params, info);
    }

    private void signedIn(){
        // The phone number goes in both bankTel and mobile, and the branch comes from choosedInfo;
        // code and password are sent untrimmed, although the enabling check trims them.
        RequestParams params = new RequestParams();
        params.put("bankNo", bankInfo.bankCode);
        params.put("bankAccount", bankInfo.bankAccount);
        params.put("bankTel", mobile);
        params.put("mobile",mobile);
        params.put("mobileCode", txtValidCode.getText().toString());
        params.put("serialNo", serialNo);
        params.put("tradePwd", tradePassword.getText().toString());
        params.put("provinceCode", choosedInfo.provinceCode);
        params.put("cityNo", choosedInfo.cityNo);
        params.put("openBankName", choosedInfo.openBankName);
        params.put("branchBank", choosedInfo.openBankNo);
        RequestInfo info = new RequestInfo(REQUEST_ID_SubmitValid,
                "account/v1/addAccount", params,
                new BasePaser(), this);
        HttpUtils.requestPostData(activity, params, info);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are trimmed here, so whitespace-only input keeps submit gray and
            // unclickable.
            String strPassword = tradePassword.getText().toString().trim();
            String strValidCode = txtValidCode.getText().toString().trim();
            if (!TextUtils.isEmpty(strPassword) && !TextUtils .isEmpty(strValidCode)) {
                btnSubmit.setTextColor(activity.getResources().getColor(R.color.white));
                // Setting or clearing the listener, not setEnabled, is what makes submit usable; a
                // gray button simply has no listener.
                btnSubmit.setOnClickListener(MessageVerifyFragment.this);
            } else {
                btnSubmit.setTextColor(activity.getResources().getColor(R.color.gray));
                btnSubmit.setOnClickListener(null);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, which avoids duplicate requests and extra schedulers.
        if(Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.lblTime://重新开始获取
                // Resend passes choosedInfo's bank code rather than bankInfo's, then restarts the
                // countdown, whose first tick disables the button again.
                getValidCode(name, choosedInfo.bankCode, bankInfo.bankAccount, mobile);
                startTask();
                break;
            case R.id.btnSubmit://提交
                signedIn();
                break;
        }
    }
}
