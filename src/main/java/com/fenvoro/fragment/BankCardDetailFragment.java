/*
 * Shows one bank card's name, logo and masked account number, with an eye icon that flips to the
 * full number and back, and a button that opens the unbind screen. The card comes from
 * newInstance, or from the arguments bundle when the field is null after the fragment is
 * re-created, and initView fills every view from it. The flag field records which form of the
 * number is showing. The release button hands the same card to BankCardReleaseFragment.
 */
package com.fenvoro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.widget.LoadingView;

public class BankCardDetailFragment extends BaseFragment {

	private LoadingView loadingView;
	private Button btnReleaseCard;
	private BankInfo info;
	private ImageView imgBank, imgEye;
	private TextView txtBankName, txtBankAccount;
	private String subAccount;
	/**
	 * False means the masked number is showing, which matches the text initView sets first; each
	 * eye click inverts it.
	 */
	private boolean flag = false;

	/**
	 * The card is stored on the field and in the arguments, from which a fragment that the system
	 * re-creates takes it back before initView reads it.
	 */
	public static BankCardDetailFragment newInstance(final BankInfo bank) {
		BankCardDetailFragment cardDetailFragment = new BankCardDetailFragment();
		cardDetailFragment.info = bank;
		Bundle args = new Bundle();
		args.putSerializable("bankInfo", bank);
		cardDetailFragment.setArguments(args);
		return cardDetailFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (info == null) {
			info = (BankInfo) getArguments().getSerializable("bankInfo");
		}
		view = inflater.inflate(R.layout.activity_bankcard_detail, null);
		initView();
		return view;
	}

	private void initView() {
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		imgBank = (ImageView) view.findViewById(R.id.img_bank);
		imgEye = (ImageView) view.findViewById(R.id.img_eye);
		txtBankName = (TextView) view.findViewById(R.id.txt_bankName);
		txtBankAccount = (TextView) view.findViewById(R.id.txt_bankAccount);
		txtBankName.setText(info.bankName);
		// Only the subAccount part is shown after three fixed mask groups, so a subAccount of
		// "1234" displays as "**** **** **** 1234".
		txtBankAccount.setText("**** **** **** " + info.subAccount);
		imgBank.setImageDrawable(Utils.getBankForPayResource(info.bankCode, activity));

		// toggles between the full and the masked account number
		imgEye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!flag) {
					txtBankAccount.setText(info.bankAccount);
					flag = true;
				} else {
					txtBankAccount.setText("**** **** **** " + info.subAccount);
					flag = false;
				}
			}
		});

		btnReleaseCard = (Button) view.findViewById(R.id.btnReleaseCard);
		btnReleaseCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The release screen opens only when Utils.isFastDoubleClick returns false.
				if (!Utils.isFastDoubleClick()) {

					// The same BankInfo is passed on, so the unbind request can send this card's
					// trade account.
					BankCardReleaseFragment bankCardReleaseFragment = BankCardReleaseFragment.newInstance(info);
					Utils.hideAndAddFragment(getFragmentManager(), BankCardDetailFragment.this, bankCardReleaseFragment, false);

				}
			}
		});

	}
}
