/*
 * Cancel handler for the mandatory-update dialog: it sets Launch.closeRequested and then finishes
 * the update activity.
 */
package com.yahoo.cricket.ui;

import android.content.DialogInterface;

final class MandatoryUpdateCancelListener implements DialogInterface.OnCancelListener {


    final MandatoryUpdate update;

	MandatoryUpdateCancelListener(MandatoryUpdate mandatoryUpdate) {

		update = mandatoryUpdate;
	}

    public final void onCancel(DialogInterface dialogInterface) {
    	Launch.closeRequested = true;
    	update.finish();
    }

}
