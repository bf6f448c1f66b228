/*
 * Dialog that lists the caller's bank cards and reports the tapped one through GetBankListener
 * before closing. The cards and the listener arrive only through GetInstance, which writes them
 * straight into fields, so they exist only on that instance and are not restored.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galberia.library.widget.OverScrollListView;
import com.fenvoro.R;
import com.fenvoro.adapter.MyBankCardListAdapter;
import com.fenvoro.common.BaseDialogFragment;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class SelectMyBankCardListFragment extends BaseDialogFragment implements
		AdapterView.OnItemClickListener {

	private GetBankListener listener;
	private List<BankInfo> bankList;

	public SelectMyBankCardListFragment() {

	}

	/**
	 * Use this factory rather than the empty constructor. The listener may be null, in which case
	 * a tap only closes the dialog.
	 */
	public static SelectMyBankCardListFragment GetInstance(
			GetBankListener listener, List<BankInfo> bankList) {
		SelectMyBankCardListFragment fragment = new SelectMyBankCardListFragment();
		fragment.listener = listener;
		fragment.bankList = bankList;
		return fragment;
	}

	private OverScrollListView listView;
	private MyBankCardListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system, the dialog has neither its cards nor its listener, so it closes
		// and the user opens the picker again.
		if (savedInstanceState != null) {
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_bankcard_layout, container, false);
		initView();
		return view;
	}

	private void initView() {
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		actionBar.setFragment(this);
		listView = (OverScrollListView) view.findViewById(R.id.listview);
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		adapter = new MyBankCardListAdapter((ArrayList<BankInfo>) bankList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		BankInfo bank = adapter.getItem(position);
		// The dialog closes whether or not a listener was supplied.
		if (listener != null) {
			listener.GetBank(bank);
		}
		dismiss();
	}

	public interface GetBankListener {
		void GetBank(BankInfo bank);
	}
}
