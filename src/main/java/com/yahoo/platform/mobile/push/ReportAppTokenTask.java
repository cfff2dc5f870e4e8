/*
 * Carries a finished thread's response, possibly null, onto the Handler's thread and passes it
 * with that thread's request to SubscribeHandler.reportAppToken.
 */
package com.yahoo.platform.mobile.push;

import com.yahoo.platform.mobile.push.pdu.SubscriptionPDU;

final class ReportAppTokenTask implements Runnable 
{
    final SubscriptionPDU.RegAppTokenRsp response;
    final GetAppTokenThread thread;
    
    ReportAppTokenTask(GetAppTokenThread thread, SubscriptionPDU.RegAppTokenRsp response) {
        this.thread = thread;
        this.response = response;
    }
    
    @Override
    public final void run() {
        this.thread.owner.reportAppToken(this.response, this.thread.request);
    }
}
