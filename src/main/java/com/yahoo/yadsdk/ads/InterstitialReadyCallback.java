/*
 * Follows the same pattern as the banner callback but for interstitial ads: when the web view
 * reports ready, the stored web view and ad go to the listener's onAdViewClosed.
 */
package com.yahoo.yadsdk.ads;

import com.yahoo.yadsdk.view.AdViewCallback;
import com.yahoo.yadsdk.view.ReadyCallback;
import com.yahoo.yadsdk.view.YWebView;

final class InterstitialReadyCallback implements ReadyCallback {
  final YInterstitialAd ad;
  final AdViewCallback readyListener;
  final YWebView webView;

  InterstitialReadyCallback(YInterstitialAd ad, AdViewCallback listener, YWebView webView) {
    this.ad = ad;
    this.readyListener = listener;
    this.webView = webView;
  }

  @Override
  public final void onReady() {
    readyListener.onAdViewClosed(webView, ad);
  }
}
