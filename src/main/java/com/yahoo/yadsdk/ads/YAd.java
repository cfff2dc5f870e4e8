/*
 * Holds the data of one served ad and leaves building its view to each subclass through
 * constructView, which reports the result to an AdViewCallback via callAdViewReadySafely. The
 * targeting ids decide the ad type string and, together with the format, the tag from
 * getAdTypeUniqueId. The class is Serializable, so an ad can travel in a Bundle, as
 * LandingPageManager.show does. The preloaded view and the notification receiver are transient and
 * come back null after deserialization. equals and hashCode cover nearly every field, including
 * mutable counters and the preloaded view, so an ad's hash changes whenever those fields change.
 */
package com.yahoo.yadsdk.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.YNotificationReceiver;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.Logger;
import com.yahoo.yadsdk.view.AdViewCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class YAd implements Serializable {
    
    /**
     * Targeting ids: getAdType reads mSpaceId first, then mSectionId, then mSectionCode together
     * with mSiteId.
     */
    public String mSpaceId                          = null;
    public String mSectionId                        = null;
    public String mSectionCode                      = null;
    public String mSiteId                           = null;
    public String mFormat                           = null;
    public String mActualAdType                     = null;
    public int mFrequency                           = 1;
    public int mMaxCount                            = 1;
    public long mExpiryTime                         = 0;
    public long mInsertionTime                      = 0;
    /**
     * This counter is part of hashCode and equals, so an ad must not have it changed while it is
     * stored as a key in a hash-based collection.
     */
    public int mNumImpressionsServed                = 0;
    public ArrayList mPixelTrackURLList             = null;
    public String mCscBeaconURL                     = null;
    public String mAdId                             = null;
    public String mLandingPageURL                   = null;    
    public boolean mIsPreLoadingInProgress          = false;
    /**
     * Transient, so it is dropped when the ad is serialized and a deserialized copy always starts
     * with no preloaded view.
     */
    public transient View mPreLoadedView            = null;
    /**
     * In the shown subclasses this is created lazily in constructView and then reused. Being
     * transient, it is rebuilt after deserialization.
     */
    protected transient YNotificationReceiver mNotificationReceiver = null;
    public Map mAppParams                           = null;

    public String mMatchId                          = null;
    /**
     * mLocation takes no part in equals, hashCode or toString.
     */
    public String mLocation                         = null;
    
    /**
     * Implementations build the ad's view and hand it, or null on failure, to adViewCallback. The
     * shown banner subclasses do this through callAdViewReadySafely.
     */
    public abstract void constructView(Context context, AttributeSet attrSet, AdViewCallback adViewCallback, boolean yadSdkAutoCreative);
    
    protected void callAdViewReadySafely(AdViewCallback adViewCallback, View view, YAd ad) {
        // Any exception from the callback is logged and swallowed, including the
        // NullPointerException raised when adViewCallback is null, so a failing receiver does not
        // propagate out of constructView.
        try {
            adViewCallback.onAdViewReady(view, ad);
        } catch (Exception e) {
            // Some problem occurred onAdViewReady implementation
            // And we caught them!!!
            Logger.warn("yadsdk_log","YAd: Following exception occurred while calling back the YAdView which initiated this request. Gracefully exiting!",Constants.LogSensitivity.YAHOO_SENSITIVE, e);
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // These fourteen fields are always printed and show "null" when unset. The optional ones
        // below are printed only when they are non-null.
        sb.append("Spaceid: " + this.mSpaceId + "\n");
        sb.append("Sectionid: " + this.mSectionId + "\n");
        sb.append("SectionCode: " + this.mSectionCode + "\n");
        sb.append("Siteid: " + this.mSiteId + "\n");
        sb.append("Format: " + this.mFormat + "\n");
        sb.append("Actual Ad Type: " + this.mActualAdType + "\n");
        sb.append("Frequency: " + this.mFrequency + "\n");
        sb.append("Max Count: " + this.mMaxCount + "\n");
        sb.append("Expiry Time: " + this.mExpiryTime + "\n");
        sb.append("Insertion Time: " + this.mInsertionTime + "\n");
        sb.append("Number of Impression Served: " + this.mNumImpressionsServed + "\n");
        sb.append("Pixel Track URL: " + this.mPixelTrackURLList + "\n");
        sb.append("CSC Beacon URL: " + this.mCscBeaconURL + "\n");
        sb.append("Is Ad Pre-Loading In Progress: " + this.mIsPreLoadingInProgress + "\n");

        if (mPreLoadedView != null) {
            // Only the view's class name is printed, not the view's own string form.
            sb.append("Pre-Loaded View: " + mPreLoadedView.getClass().toString() + "\n");
        } else {
            sb.append("Pre-Loaded View: null" + "\n");
        }

        if (mAdId != null) {
           sb.append("AdId : " + mAdId + "\n");
        }

        if (mMatchId != null) {
           sb.append("MatchId : " + mMatchId + "\n");
        }

        if (mLandingPageURL != null) {
           sb.append("Landing Page: " + mLandingPageURL + "\n");
        }
        
        if(mAppParams != null) {
           sb.append("Smart Params: " + mAppParams.toString() + "\n");
        }

        return sb.toString();
    }
    
    public void setAppParamsForCreative(Map appParamsMap) {
        // Copies the map, so later changes to the caller's map do not reach the ad. A null
        // argument makes the HashMap constructor throw NullPointerException. Replacing the map
        // also changes hashCode.
        mAppParams = new HashMap(appParamsMap);
    }
    
    public String getAdTypeUniqueId() {
        // Passes the format, the computed ad type and all four targeting ids to
        // MiscUtils.buildAdTag, so two ads differing in any of these give buildAdTag different
        // inputs.
        return MiscUtils.buildAdTag(this.mFormat, this.getAdType(), this.mSpaceId, this.mSectionId, this.mSectionCode, this.mSiteId);
    }
    
    public String getAdType() {
        // A non-empty space id wins even when section ids are set, e.g. spaceId "12" with
        // sectionId "7" gives MAS. Otherwise a non-empty section id alone gives RMX, as does a
        // section code with a site id when both are non-empty. Section code "x" with an empty site
        // id falls through to UNKNOWN.
        if (this.mSpaceId != null && !this.mSpaceId.equalsIgnoreCase("")) {
            return "MAS";
        } else if ((this.mSectionId != null && !this.mSectionId.equalsIgnoreCase("")) || ((this.mSectionCode != null && !this.mSectionCode.equalsIgnoreCase("")) && (this.mSiteId != null && !this.mSiteId.equalsIgnoreCase("")))) {
            return "RMX";
        } else {
            return "UNKNOWN";
        }
    }
    
    public void removePreLoadedView() {
        // Clears only the reference. Because mPreLoadedView is hashed and compared, this also
        // changes the results of hashCode and equals.
        mPreLoadedView = null;
    }
    
    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier accumulation. Each long is folded to an int by XOR of its
        // high and low 32 bits, as Long.hashCode does, and the boolean contributes 1231 or 1237,
        // as Boolean.hashCode does.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mActualAdType == null) ? 0 : mActualAdType.hashCode());
        result = prime * result + ((mCscBeaconURL == null) ? 0 : mCscBeaconURL.hashCode());
        result = prime * result + (int) (mExpiryTime ^ (mExpiryTime >>> 32));
        result = prime * result + ((mFormat == null) ? 0 : mFormat.hashCode());
        result = prime * result + mFrequency;
        result = prime * result + (int) (mInsertionTime ^ (mInsertionTime >>> 32));
        result = prime * result + mMaxCount;
        result = prime * result + mNumImpressionsServed;
        result = prime * result + ((mPixelTrackURLList == null) ? 0 : mPixelTrackURLList.hashCode());
        result = prime * result + ((mSpaceId == null) ? 0 : mSpaceId.hashCode());
        result = prime * result + ((mSectionId == null) ? 0 : mSectionId.hashCode());
        result = prime * result + ((mSectionCode == null) ? 0 : mSectionCode.hashCode());
        result = prime * result + ((mSiteId == null) ? 0 : mSiteId.hashCode());
        
        // Unlike the fields above, a null mAdId, mMatchId or mAppParams adds no step at all rather
        // than a zero term. Equal ads still hash alike, because equals requires such a field to be
        // null on both sides.
        if(mAdId != null) {
            result = prime * result + mAdId.hashCode();
        }
        
        if(mMatchId != null) {
           result = prime * result + mMatchId.hashCode();
        }

        result = prime * result + ((mLandingPageURL == null) ? 0 : mLandingPageURL.hashCode());
        result = prime * result + (mIsPreLoadingInProgress ? 1231 : 1237);
        result = prime * result + ((mPreLoadedView == null) ? 0 : mPreLoadedView.hashCode());
        if (mAppParams != null) {
            result = prime * result + mAppParams.hashCode();
        }
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        // The same fields that hashCode uses are compared one by one, in a fixed order, and the
        // method returns false at the first mismatch.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof lets any subclass pass here. YCustomAd and YImageBannerAd add an exact class
        // check after calling this method.
        if (!(obj instanceof YAd)) {
            return false;
        }
        YAd other = (YAd) obj;
        if (mActualAdType == null) {
            if (other.mActualAdType != null) {
                return false;
            }
        } else if (!mActualAdType.equals(other.mActualAdType)) {
            return false;
        }
        if (mCscBeaconURL == null) {
            if (other.mCscBeaconURL != null) {
                return false;
            }
        } else if (!mCscBeaconURL.equals(other.mCscBeaconURL)) {
            return false;
        }
        if (mExpiryTime != other.mExpiryTime) {
            return false;
        }
        if (mFormat == null) {
            if (other.mFormat != null) {
                return false;
            }
        } else if (!mFormat.equals(other.mFormat)) {
            return false;
        }
        if (mFrequency != other.mFrequency) {
            return false;
        }
        if (mInsertionTime != other.mInsertionTime) {
            return false;
        }
        if (mMaxCount != other.mMaxCount) {
            return false;
        }
        if (mNumImpressionsServed != other.mNumImpressionsServed) {
            return false;
        }
        if (mPixelTrackURLList == null) {
            if (other.mPixelTrackURLList != null) {
                return false;
            }
        } else if (!mPixelTrackURLList.equals(other.mPixelTrackURLList)) {
            return false;
        }
        if (mSpaceId == null) {
            if (other.mSpaceId != null) {
                return false;
            }
        } else if (!mSpaceId.equals(other.mSpaceId)) {
            return false;
        }
        if (mSectionId == null) {
            if (other.mSectionId != null) {
                return false;
            }
        } else if (!mSectionId.equals(other.mSectionId)) {
            return false;
        }
        if (mSectionCode == null) {
            if (other.mSectionCode != null) {
                return false;
            }
        } else if (!mSectionCode.equals(other.mSectionCode)) {
            return false;
        }
        if (mSiteId == null) {
            if (other.mSiteId != null) {
                return false;
            }
        } else if (!mSiteId.equals(other.mSiteId)) {
            return false;
        }
        
        if(mIsPreLoadingInProgress != other.mIsPreLoadingInProgress) {
            return false;
        }
        
        // Views are compared with equals, so two otherwise identical ads differ when they hold
        // different preloaded view objects.
        if(mPreLoadedView == null) {
            if(other.mPreLoadedView != null) {
                return false;
            }
        } else if (!mPreLoadedView.equals(other.mPreLoadedView)) {
            return false;
        }
        
        if(mAdId == null) {
            if(other.mAdId != null) {
                return false;
            }
        } else if(!mAdId.equals(other.mAdId)) {
            return false;
        }
        
        if(mMatchId == null) {
            if(other.mMatchId != null) {
               return false;
            }
        } else if(!mMatchId.equals(other.mMatchId)) {
            return false;
        }
        
        if(mLandingPageURL == null) {
            if(other.mLandingPageURL != null) {
                return false;
            }
        } else if(!mLandingPageURL.equals(other.mLandingPageURL)) {
            return false;
        }
        
        // The maps are compared by their entries, not by reference.
        if (mAppParams == null) {
            if (other.mAppParams != null) {
                return false;
            }
        } else if (!mAppParams.equals(other.mAppParams)) {
            return false;
        }
        
        return true;
    }

}
