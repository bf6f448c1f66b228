/*
 * A dialog for the first visit to private products: pressing next closes it and, if the box is
 * ticked, stores "simuFirstShow" as true in CacheManager. Nothing in this class ever writes false,
 * so leaving the box unticked keeps whatever value was stored before.
 */
package com.fenvoro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenvoro.R;
import com.fenvoro.common.BaseDialogFragment;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.Utils;

public class SimuFirstFragment extends BaseDialogFragment implements View.OnClickListener {
	private CheckBox check_box1;
	private Button btn_next;

	public static SimuFirstFragment GetInstance() {
		SimuFirstFragment instance = new SimuFirstFragment();
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style 0 is the normal dialog style, with the Holo light dialog theme and no action bar.
		setStyle(0, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dialogfragment_simu_first, container, false);
		initView();
		return view;
	}

	private void initView() {
		btn_next = (Button) view.findViewById(R.id.btn_next);
		check_box1 = (CheckBox) view.findViewById(R.id.check_box1);
		// The box starts unticked each time the view is built.
		check_box1.setChecked(false);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		} else {
			// Only a ticked box writes the flag; the dialog closes either way.
			if (check_box1.isChecked()) {
				CacheManager.setBooleanValue("simuFirstShow", true);
			}
			dismiss();
		}
	}
}
