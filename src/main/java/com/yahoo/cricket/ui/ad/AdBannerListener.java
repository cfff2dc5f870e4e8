package com.yahoo.cricket.ui.ad;

import android.widget.Toast;

import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.h;

final class AdBannerListener
	implements YAdViewListener
{
	final AdBaseActivity activity;

	AdBannerListener(AdBaseActivity adbaseactivity)
	{
		activity = adbaseactivity;
	}

	@Override
	public final void a()
	{
		activity.adView.setVisibility(0);
	}

	@Override
	public final void a(com.yahoo.yadsdk.YAdViewListener.ReturnCode returncode)
	{
		Thread.dumpStack();
		Toast.makeText(activity, (new StringBuilder("View is dismissed because of ")).append(returncode).toString(), 0).show();
	}

	@Override
	public final void a(h aderror)
	{
		Thread.dumpStack();
		Toast.makeText(activity, aderror.a(), 0).show();
	}

	@Override
	public final void b()
	{
		Thread.dumpStack();
		System.out.println("ad rendered successfully");
	}

	@Override
	public final void b(h aderror)
	{
		Thread.dumpStack();
		Toast.makeText(activity, aderror.a(), 0).show();
	}

	@Override
	public final void c()
	{
		Thread.dumpStack();
		System.out.println("Ad refresh successful");
	}
}
