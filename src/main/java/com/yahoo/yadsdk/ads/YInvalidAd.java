/*
 * Represents an ad request that yielded no usable ad, tagged with whether the error was transient.
 * Building its view reports a null view to the listener at once, and equality, hashing and text
 * output extend the base ad's with the transient flag.
 */
package com.yahoo.yadsdk.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.yadsdk.view.AdViewCallback;

// Invalid Ad
public class YInvalidAd extends YAd {

  public boolean mIsTransientError;

  public YInvalidAd(boolean isTransientError) {
    mActualAdType = "invalid";
    mIsTransientError = isTransientError;
  }

  @Override
  public void constructView(Context context, AttributeSet attrs, AdViewCallback readyListener, boolean isInterstitial) {
    callAdViewReadySafely(readyListener, null, this);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;

    YInvalidAd other = (YInvalidAd) obj;
    // Two invalid ads are equal only if the base comparison passes and their transient flags also
    // agree.
    return mIsTransientError == other.mIsTransientError;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    result = prime * result + (mIsTransientError ? 1231 : 1237);
    return result;
  }

  @Override
  public String toString() {
    String ret = super.toString();
    ret += "Is Transient Error: " + mIsTransientError;
    return ret;
  }

}
