/*
 * Gathers device and app facts into static fields and hands them out through getters. getInstance
 * builds a single instance lazily under the class lock. The constructor fills screen resolution,
 * app name and version, make and model, carrier and device ID, in that order, with most of them
 * read through YI13N's singleton and its parentActivity Context, so that Context must be usable on
 * the first call. The fields are static, so constructing another instance overwrites what every
 * getter returns.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * A singleton class containing static phone data 
 *
 */
public class YI13NMetaData {
    private static YI13NMetaData _instance=null;
    /**
     * These start as empty strings, but setAppData may store null here when neither the config nor
     * the package lookup yields a value.
     */
    private static String _appName = "";
    private static String _appVersion = "";
    private static String _deviceIdentifier = "";
    private static String _deviceMake = "";
    private static String _deviceModel = "";
    private static String _carrier = "";
    private static String _screenRes = "";
    
    public YI13NMetaData()
    {
        setScreenResolution();
        setAppData();
        setDeviceData();
        setCarrier();
        setDeviceID();
    }
    
    public static synchronized YI13NMetaData getInstance()
    {
        if(_instance == null) {
          _instance = new YI13NMetaData();
        }
        return _instance;
    }
    
    /**
     * A config value, when present, overrides the value read from the package. A null config entry
     * falls back to the ULTUtils lookup.
     */
    private void setAppData() {
        YI13N yinstance = YI13N.getInstance();
        Context appc = yinstance.parentActivity;
            
        // APPVERSION
        String an = yinstance.getConfigValue("appvers");
        _appVersion = an == null ? ULTUtils.getAppVersion(appc) : an;

        // APPNAME
        String av = yinstance.getConfigValue("appname");
        _appName = av == null ? ULTUtils.getAppName(appc) : av;
    }
    
    private void setCarrier() {
        TelephonyManager mgr = (TelephonyManager)YI13N.getInstance().parentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = mgr.getNetworkOperatorName();
        // A null operator name is stored as "", so getCarrier does not return null from this path.
        _carrier = carrier == null ? "" : carrier;
    }
    
    /**
     * The make stays "" when MANUFACTURER is null. The model is copied as is.
     */
    private void setDeviceData() {
        // MANUFACTURER and DEVICE_MAKE
        String m = Build.MANUFACTURER;
        if (m != null) {
            _deviceMake = m == null ? "" : m;
        }

        // MODEL and DEVICE_MODEL
        _deviceModel = Build.MODEL;
    }
    
    private void setDeviceID() {
        _deviceIdentifier = YQLProxy.getDeviceID(YI13N.getInstance());
    }
    
    /**
     * The metrics are read once, at construction, so they reflect the display's orientation at
     * that moment. The string puts width first: a 1080-wide, 1920-tall screen gives "1080x1920".
     */
    private void setScreenResolution() {
        DisplayMetrics met = new DisplayMetrics();       
        WindowManager wm = (WindowManager)YI13N.getInstance().parentActivity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(met);
        
        int x = met.heightPixels;
        int y = met.widthPixels;
        StringBuffer screenRes = new StringBuffer();
        screenRes.append(y).append('x').append(x);
        _screenRes = screenRes.toString();
    }
    
    public String getAppName() {return _appName;}
    public String getAppVersion() {return _appVersion;}
    public String getCarrier() {return _carrier;}
    public String getDeviceIdentifier() {return _deviceIdentifier;}
    public String getMake() {return _deviceMake;}
    public String getModel() {return _deviceModel;}
    public String getScreenResolution() {return _screenRes;}
}
