/*
 * Turns a loaded bitmap into a clickable image view for an image banner ad, then reports the
 * outcome to the listener through the ad's callAdViewReadySafely.
 */
package com.yahoo.yadsdk.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.yadsdk.util.BitmapCallback;
import com.yahoo.yadsdk.view.AdViewCallback;

final class ImageBannerBitmapCallback implements BitmapCallback {
  final YImageBannerAd ad;
  final AdViewCallback readyListener;
  final Context context;
  final AttributeSet attributes;

  ImageBannerBitmapCallback(YImageBannerAd ad, AdViewCallback listener, Context context, AttributeSet attrs) {
    this.ad = ad;
    this.readyListener = listener;
    this.context = context;
    this.attributes = attrs;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap) {
    // A failed load arrives as a null bitmap; the listener is still notified, with a null view, so
    // it hears of the failure as well as of success.
    if (bitmap == null) {
      ad.callAdViewReadySafely(readyListener, null, ad);
    }
    else {
      ImageView imageView = new ImageView(context, attributes);
      // A transparent background lets only the bitmap's own pixels show behind the ad.
      imageView.setBackgroundColor(Color.TRANSPARENT);
      imageView.setImageBitmap(bitmap);
      imageView.setClickable(true);
      ad.callAdViewReadySafely(readyListener, imageView, ad);
    }
  }
}
