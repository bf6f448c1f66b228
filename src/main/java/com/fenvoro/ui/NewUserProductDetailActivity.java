/*
 * Hosts one novice product detail fragment, chosen by the integer FragmentType extra and built
 * from the NewUserFund serialized into the intent. Types 1 and 3 pass chosen text fields of the
 * fund to NewUserProductDetailFragment, 2 shows the calendar fragment and 4 the notes fragment;
 * the chosen fragment replaces the window's content view.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.entity.NewUserFund;
import com.fenvoro.fragment.NewUserCalendarDetailFragment;
import com.fenvoro.fragment.NewUserNotesFragment;
import com.fenvoro.fragment.NewUserProductDetailFragment;

public class NewUserProductDetailActivity extends BaseActivity {
    public static final String INTENT_PARAMETER_NewUserFund = "ewUserFund";
    public static final String INTENT_PARAMETER_FragmentType = "FragmentType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mintent = getIntent();
        // A missing type reads as -1, which matches no case and leaves fragment null.
        int type = mintent.getIntExtra(INTENT_PARAMETER_FragmentType, -1);
        NewUserFund fund = (NewUserFund) mintent.getSerializableExtra(INTENT_PARAMETER_NewUserFund);
        BaseFragment fragment = null;
        switch (type) {
            case 1:
                fragment = NewUserProductDetailFragment.newInstance(1,
                        fund.fundContent, fund.loanSubject, fund.repayOrigin, fund.fundPreparation);
                break;
            case 2:
                fragment = NewUserCalendarDetailFragment.newInstance(fund);
                break;
            case 3:	
                fragment = NewUserProductDetailFragment.newInstance(3,
                        fund.fundSecurity, fund.indemnification, fund.riskMeasure);
                break;
            case 4:
                fragment = NewUserNotesFragment.newInstance(fund);
                break;
            default:
                break;
        }
        fm.beginTransaction()
                .replace(android.R.id.content, fragment).commit();
    }

}
