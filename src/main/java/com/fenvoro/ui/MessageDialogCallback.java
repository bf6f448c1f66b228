package com.fenvoro.ui;

import com.fenvoro.widget.MessageDialog;

/** The confirm button of AssetsDetailsActivity's rate-adjustment note: closes the note. */
class MessageDialogCallback implements MessageDialog.ConfirmListener {

	MessageDialogCallback(AssetsDetailsActivity activity) {
	}

	@Override
	public void onConfirm(MessageDialog dialog) {
		dialog.dismiss();
	}
}
