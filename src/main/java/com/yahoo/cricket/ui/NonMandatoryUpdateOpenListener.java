/*
 * Button handler for the optional-update prompt. With a non-empty Launch.launchReferrer it
 * dismisses the dialog and opens that address with a VIEW intent; with an empty one it finishes
 * the activity. Unlike the mandatory path, it never sets closeRequested.
 */
package com.yahoo.cricket.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class NonMandatoryUpdateOpenListener implements DialogInterface.OnClickListener {

    final NonMandatoryUpdate update;

    NonMandatoryUpdateOpenListener(NonMandatoryUpdate mandatoryUpdate) {

		update = mandatoryUpdate;
	}

    public final void onClick(DialogInterface dialog, int i) {
		if (!Launch.launchReferrer.equals("")) {
			Intent intent = new Intent("android.intent.action.VIEW");
			dialog.dismiss();
			intent.setData(Uri.parse(Launch.launchReferrer));
			update.startActivity(intent);
		} else {
			update.finish();
		}
	}
}
