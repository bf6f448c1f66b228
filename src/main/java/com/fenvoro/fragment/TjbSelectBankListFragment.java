/*
 * Dialog that lists the given banks and hands the tapped one back to a listener. The caller
 * supplies the listener and the list through GetInstance before the dialog is shown. A tap reports
 * the bank and then closes the dialog.
 */
package com.fenvoro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galberia.library.widget.OverScrollListView;
import com.fenvoro.R;
import com.fenvoro.adapter.TjbBankListAdapter;
import com.fenvoro.common.BaseDialogFragment;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class TjbSelectBankListFragment extends BaseDialogFragment implements
		AdapterView.OnItemClickListener {
	private OverScrollListView listView;
	private TjbBankListAdapter adapter;
	private List<BankInfo> bankList;
	private GetBankListener listener;

	public static TjbSelectBankListFragment GetInstance(GetBankListener listener,
			List<BankInfo> bankList) {
		TjbSelectBankListFragment fragment = new TjbSelectBankListFragment();
		fragment.listener = listener;
		fragment.bankList = bankList;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tjb_banklist_item, container, false);
		initView();
		return view;
	}

	private void initView() {
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		actionBar.setFragment(this);
		listView = (OverScrollListView) view.findViewById(R.id.listview);
		// The list is cast to ArrayList for the adapter, so GetInstance must be given an ArrayList
		// or this line throws ClassCastException.
		listView.setAdapter(adapter =new TjbBankListAdapter(
				(ArrayList<BankInfo>) bankList));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A missing listener is tolerated, and the dialog is dismissed either way.
		BankInfo bank = adapter.getItem(position);
		if (listener != null) {
			listener.GetBank(bank);
		}
		dismiss();
	}

	/**
	 * Callback that receives the bank picked from the list.
	 */
	public interface GetBankListener {
		public void GetBank(BankInfo bank);
	}
}
