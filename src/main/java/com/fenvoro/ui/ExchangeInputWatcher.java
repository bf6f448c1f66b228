/*
 * Passes every edit of the exchange-code field to ExchangeTicketActivity.updateButtonState, which
 * sets the button's state. Of the three TextWatcher callbacks, only afterTextChanged acts.
 */
package com.fenvoro.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Enables the exchange button while a code is typed. */
class ExchangeInputWatcher implements TextWatcher {
	private final ExchangeTicketActivity activity;

	ExchangeInputWatcher(ExchangeTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every change, deletions included, so the button follows the field's
		// final text.
		activity.updateButtonState();
	}
}
