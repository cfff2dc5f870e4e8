/*
 * Base for ads whose content is an HTML snippet kept in mScript, built either from a given script
 * or from a preview image URL and a target URL. The second form writes a small page whose image
 * click calls mraid.open with the target URL. Both values are escaped first, so neither can close
 * the JavaScript string or HTML attribute that holds it. Subclasses read the snippet through
 * getAdScript, and equals and hashCode extend YAd's with it.
 */
package com.yahoo.yadsdk.ads;

public abstract class YCustomAd extends YAd {
    
    protected String mScript = null;
    
    public YCustomAd(String script) {
        this.mScript = script;
        // Script-only ads start with no landing page URL; LandingPageManager.show can set one
        // later.
        this.mLandingPageURL = null;
    }

    public YCustomAd(String previewImageURL, String targetUrl) {
        this.mLandingPageURL = targetUrl;
        this.mScript = "<script type='text/javascript'>function openUrl(){mraid.open('" + escapeJavaScriptString(this.mLandingPageURL) + "')};</script>"
                                + "<div><img src=\"" + escapeHtmlAttribute(previewImageURL) + "\" onclick='openUrl()' id=\"ad_img\"/></div>";        
    }

    private static String escapeJavaScriptString(String value) {
        // String.valueOf turns a null argument into the text "null". Every character other than an
        // ASCII letter or digit becomes a backslash-u escape padded to four hex digits, e.g. ':'
        // (0x3a) is written as backslash, u, 003a. A Java char never needs more than four hex
        // digits.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    private static String escapeHtmlAttribute(String value) {
        // Replaces the five characters that can end or break an HTML attribute value with
        // entities, e.g. a&b" becomes a&amp;b&quot;, and copies everything else unchanged.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    public String getAdScript() {
        return mScript;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("Script: " + this.mScript + "\n");
        return sb.toString();
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((mScript == null) ? 0 : mScript.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // super.equals returns false for null, so obj.getClass() below cannot throw. The exact
        // class check keeps a YCustomAd from equaling an instance of another subclass that has the
        // same fields.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        YCustomAd other = (YCustomAd) obj;
        if (mScript == null) {
            if (other.mScript != null) {
                return false;
            }
        } else if (!mScript.equals(other.mScript)) {
            return false;
        }
        return true;
    }    

}
