/*
 * Ad callbacks for AdBaseActivity: a displayed ad makes adView visible. Every other event dumps
 * the current stack and then either shows a short toast with the return code or error description,
 * or prints a line to standard output.
 */
package com.yahoo.cricket.ui.ad;

import android.view.View;
import android.widget.Toast;

import com.yahoo.yadsdk.AdError;
import com.yahoo.yadsdk.YAdViewListener;

final class AdBannerListener
	implements YAdViewListener
{
	final AdBaseActivity activity;

	AdBannerListener(AdBaseActivity adbaseactivity)
	{
		activity = adbaseactivity;
	}

	@Override
	public final void onAdDisplayed()
	{
		activity.adView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAdDismissed(com.yahoo.yadsdk.YAdViewListener.ReturnCode returncode)
	{
		Thread.dumpStack();
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(activity, (new StringBuilder("View is dismissed because of ")).append(returncode).toString(), 0).show();
	}

	@Override
	public final void onAdFetched(AdError aderror)
	{
		Thread.dumpStack();
		Toast.makeText(activity, aderror.getDescription(), 0).show();
	}

	@Override
	public final void onAdRequested()
	{
		Thread.dumpStack();
		System.out.println("ad rendered successfully");
	}

	@Override
	public final void onAdFailed(AdError aderror)
	{
		Thread.dumpStack();
		Toast.makeText(activity, aderror.getDescription(), 0).show();
	}

	@Override
	public final void onAdLeftApplication()
	{
		Thread.dumpStack();
		System.out.println("Ad refresh successful");
	}
}
