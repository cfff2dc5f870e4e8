package com.yahoo.uda.yi13n;

import org.json.JSONException;

/**
 * Groups page parameters, link views and click info for one event. Both constructors leave pp
 * non-null, while link views and click info may be null.
 */
public class ULTContext {
    public PageParams pp = null;

    public LinkViews lv = null;
    public ClickInfo ci = null;

    public ULTContext() {
        this.pp = new PageParams();
        this.lv = null;
        this.ci = null;
    }

    public ULTContext(PageParams _pp, LinkViews _lv, ClickInfo _ci) {
        if (_pp != null) {
            this.pp = _pp;
        } else {
            this.pp = new PageParams();
        }

        this.lv = _lv;
        this.ci = _ci;
    }

    /**
     * A JSONException from any of the three parsers, including the one PageParams throws
     * undeclared, stops parsing in the empty catch. Fields parsed before it keep their values and
     * the rest stay at their defaults.
     */
    public static ULTContext ultContextFromJSON(String pp, String lv, String ci) {
        ULTContext ultcontext = new ULTContext();
            try {
                ultcontext.pp = PageParams.fromJSON(pp);

                if (lv != null) {
                    ultcontext.lv = LinkViews.fromJSON(lv);
                }
                if (ci != null) {
                    ultcontext.ci = ClickInfo.fromJSON(ci);
                }
            } catch (JSONException jsonex) {

            }

        return ultcontext;
    }

    /**
     * Counts page parameters and link views only; click info adds nothing.
     */
    public int sizeInBytes() {
        int size = pp.sizeInBytes();
        if (lv != null) {
            size += lv.sizeInBytes();
        }

        return size;
    }
}
