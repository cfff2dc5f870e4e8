/*
 * Base activity that manages a banner YAdView on each resume. A view that is already initialized
 * is only refreshed; otherwise it is initialized with the partner, property and space ids.
 * Exceptions are printed and swallowed, so ad setup cannot stop the resume.
 */
package com.yahoo.cricket.ui.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.yahoo.cricket.ui.Launch;
import com.yahoo.yadsdk.util.SettingsStore;
import com.yahoo.yadsdk.view.YAdView;

import java.util.HashMap;
import java.util.Map;

public class AdBaseActivity extends Activity
{
	YAdView adView;
	HashMap adParams;

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			if (adView == null)
			{
				Log.e("AdBaseActivity", "Ad view not initialized");
				adView = new YAdView(this);
			}
			if (adView.isInitialized())
			{
				adView.requestAdRefreshPublic();
			}
			else
			{
				adParams = new HashMap();
				adParams.put("PartnerName", "YOUR_PARTNER_NAME");
				adParams.put("PropertyId", "YOUR_PROPERTY_ID");
				adParams.put("SpaceId", "YOUR_SPACE_ID");
		
				// The tsrc parameter is added only when Launch.matchedSeries is non-null and
				// non-empty.
				if((Launch.matchedSeries!=null && !"".equals(Launch.matchedSeries)))
				{
					adParams.put("tsrc", Launch.matchedSeries);
				}
	
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
		
				Map map = new HashMap();
				// enableSSL is saved to the SDK's SettingsStore before initialize is called, so
				// the setting is in place when the view starts.
				map.put("enableSSL","true");
				SettingsStore.getInstance().saveSettings(map);
				
				adView.initialize(adParams, "banner", this, new AdBannerListener(this));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
