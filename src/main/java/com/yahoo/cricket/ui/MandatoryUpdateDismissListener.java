/*
 * Button handler for the mandatory-update dialog: it sets Launch.closeRequested, dismisses the
 * dialog and finishes the update activity.
 */
package com.yahoo.cricket.ui;

import android.content.DialogInterface;

final class MandatoryUpdateDismissListener implements DialogInterface.OnClickListener {

    final MandatoryUpdate update;

	MandatoryUpdateDismissListener(MandatoryUpdate mandatoryUpdate) {

		update = mandatoryUpdate;
	}

    public final void onClick(DialogInterface dialog, int which) {

    	Launch.closeRequested = true;
		dialog.dismiss();
		update.finish();
	}


}
