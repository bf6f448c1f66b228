/*
 * Shows a fixed purchase timeline for a newcomer fund, with day labels relative to the purchase
 * day D and the end and payback labels derived from the fund's term.
 */
package com.fenvoro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.entity.NewUserFund;

public class NewUserCalendarDetailFragment extends BaseFragment {
    private TextView txtdateStart, txtdateEnd, txtdateBuy, txtStartTime, txtintogold, txtMoneyBackDate,
            txtSeeBack;
    private NewUserFund newUserFund;

    /**
     * newUserFund must be set here. The texts derived from term are kept in the arguments.
     */
    public static NewUserCalendarDetailFragment newInstance(NewUserFund newUserFund) {
        NewUserCalendarDetailFragment nucf = new NewUserCalendarDetailFragment();
        nucf.newUserFund = newUserFund;
        Bundle args = new Bundle();
        // With a term of 30 the end label is D+30日 and the payback label is D+32日至34日, so payback
        // spans two to four days after the term.
        args.putString("dateEnd", "D+" + newUserFund.term + "日");
        args.putString("moneyBackDate", "D+" + (newUserFund.term + 2) + "日至"
                + (newUserFund.term + 4) + "日");
        nucf.setArguments(args);
        return nucf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_newuser_calendar, null);
        initView();
        return view;
    }

    private void initView() {
        txtdateStart = (TextView) view.findViewById(R.id.txtdateStart);
        txtdateEnd = (TextView) view.findViewById(R.id.txtdateEnd);
        txtdateBuy = (TextView) view.findViewById(R.id.txtdateBuy);
        txtMoneyBackDate = (TextView) view.findViewById(R.id.txtMoneyBackDate);
        txtintogold = (TextView) view.findViewById(R.id.txtintogold);
        txtStartTime = (TextView) view.findViewById(R.id.txtStartTime);
        txtSeeBack = (TextView) view.findViewById(R.id.txtSeeBack);
        // Buy and start days are fixed texts; the other two come from the arguments set in
        // newInstance, so getArguments returns null if the fragment was built another way.
        txtdateBuy.setText("D日(D是自然日)");
        txtdateStart.setText("D+1日");
        txtdateEnd.setText(getArguments().getString("dateEnd"));
        txtMoneyBackDate.setText(getArguments().getString("moneyBackDate"));
    }
}
