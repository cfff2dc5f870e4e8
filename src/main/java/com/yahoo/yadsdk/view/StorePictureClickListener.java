/*
 * Handles the user's answer to the store-picture confirm dialog shown by AdWebViewClient.
 * Confirming starts an ImageDownloadTask for the picture URL on the client's YWebView; declining
 * logs it and reports error -100 to the view.
 */
package com.yahoo.yadsdk.view;

import android.content.DialogInterface;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.Logger;

final class StorePictureClickListener implements DialogInterface.OnClickListener {

    final AdWebViewClient owner;

    final String pictureUrl;

    StorePictureClickListener(AdWebViewClient owner, String pictureUrl) {
        this.owner = owner;
        this.pictureUrl = pictureUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Any other button does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            new ImageDownloadTask(owner.webView).execute(new String[]{pictureUrl});
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Logger.info(
                    "yadsdk_log",
                    "YWebView: User cancelled saving the picture - "
                            + pictureUrl,
                    Constants.LogSensitivity.YAHOO_SENSITIVE);
            owner.webView.handleError(-100, "storePicture");
        }
    }
}
