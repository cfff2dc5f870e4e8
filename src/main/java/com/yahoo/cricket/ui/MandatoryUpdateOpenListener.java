/*
 * Button handler for the mandatory-update dialog. When Launch.launchReferrer is non-empty, it
 * dismisses the dialog, sets Launch.closeRequested and opens that address with a VIEW intent. When
 * the referrer is empty, it only finishes the update activity.
 */
package com.yahoo.cricket.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MandatoryUpdateOpenListener implements DialogInterface.OnClickListener {

    final MandatoryUpdate update;

    MandatoryUpdateOpenListener(MandatoryUpdate mandatoryUpdate) {

		update = mandatoryUpdate;
	}

    public final void onClick(DialogInterface dialog, int i) {
		if (!Launch.launchReferrer.equals("")) {
			Intent intent = new Intent("android.intent.action.VIEW");
			dialog.dismiss();
			Launch.closeRequested = true;
			intent.setData(Uri.parse(Launch.launchReferrer));
			update.startActivity(intent);
			
		} else {
			update.finish();
		}
	}
}
