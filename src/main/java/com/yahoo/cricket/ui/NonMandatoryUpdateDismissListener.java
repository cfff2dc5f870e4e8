/*
 * Button handler for the optional-update prompt that dismisses the dialog and finishes the update
 * activity, leaving Launch.closeRequested unchanged.
 */
package com.yahoo.cricket.ui;

import android.content.DialogInterface;

final class NonMandatoryUpdateDismissListener implements DialogInterface.OnClickListener {

    final NonMandatoryUpdate update;

	NonMandatoryUpdateDismissListener(NonMandatoryUpdate nmandatoryUpdate) {

		update = nmandatoryUpdate;
	}

    public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		update.finish();
	}


}
