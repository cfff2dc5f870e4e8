/*
 * Works through queued app-token requests one at a time. start binds a queue and listener and
 * resets the pending list and the shared TokenState; each runNext takes the head of the pending
 * list, refilling it from the queue when empty, bumps and persists its try count, and either
 * starts a GetAppTokenThread or reports a failure at once. Results arrive in reportAppToken as an
 * intent that the request may consume, otherwise it is broadcast. completeCurrent drops the head
 * from both list and queue; until then runNext retries the same request.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.yahoo.platform.mobile.push.pdu.SubscriptionPDU;

import java.util.ArrayList;
import java.util.List;

//\u5916\u90e8\u4e0d\u53ef\u4f7f\u7528
final class SubscribeHandler 
{
    private Context appContext;
    /**
     * Receives ReportAppTokenTask, so reportAppToken runs on this Handler's thread.
     */
    Handler handler;
    private List pending;
    private AppTokenQueue queue;
    AppTokenListener resultListener;
    private AppTokenRequest currentRequest;
    private TokenState tokenState;
    /**
     * deviceId through soTimeout are set by runNext just before a thread starts and read by that
     * thread; a later runNext overwrites them.
     */
    String deviceId;
    String serverUrl;
    int connTimeout;
    int soTimeout;
    /**
     * Static, so every instance shares it and the most recently constructed instance's package
     * name wins.
     */
    static String TAG;
    
    public SubscribeHandler(Context context, Handler handler) {
        this.pending = new ArrayList();
        this.appContext = context;
        this.handler = handler;
        SubscribeHandler.TAG = "SubscribeHandler@" + this.appContext.getPackageName();
    }
    
    final void reportAppToken(SubscriptionPDU.RegAppTokenRsp rsp, AppTokenRequest request) {
        final Intent intent = new Intent("com.yahoo.snp.android.GET_APP_TOKEN_RSP");
        intent.addCategory("com.yahoo.snp.android.SUBSCRIBE_SERVICE");
        if (rsp != null) {
            // Only retCode 200 maps to result 0; any other code, and a missing response, give -1.
            intent.putExtra("result", (rsp.getRetCode() == 200) ? 0 : -1);
            intent.putExtra("errMsg", rsp.getErrMsg());
            intent.putExtra("appToken", rsp.getAppToken());
        }
        else {
            intent.putExtra("result", -1);
            intent.putExtra("errMsg", "internal error");
            intent.putExtra("appToken", "");
        }
        intent.putExtra("appID", request.getAppId());
        intent.putExtra("reqID", request.getReqId());
        intent.putExtra("expire", request.getExpire());
        intent.putExtra("tryCount", request.getTryCount());
        // If the request's dispatch reports the intent handled, no broadcast is sent; otherwise it
        // goes to receivers holding the named permission.
        final boolean ifDeal = request.dispatch(intent);
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            SnpLog.logDebug(SubscribeHandler.TAG, "reportAppToken() -ifDeal:" + ifDeal + " appID:" + request.getAppId() + " reqID:" + request.getReqId());
        }
        if (!ifDeal) {
            this.appContext.sendBroadcast(intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
        }
        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
            final StringBuilder builder = new StringBuilder().append("reportAppToken() - token : ").append((rsp != null) ? rsp.getAppToken() : "$$").append(", ret : ").append((rsp != null) ? Integer.valueOf(rsp.getRetCode()) : "rsp==null").append(", action : ");
            final String s = intent.getAction();
            SnpLog.logInfo(SubscribeHandler.TAG, builder.append(s).toString());
        }
    }
    
    /**
     * Must be called before runNext; without a queue runNext reports an empty queue and returns
     * false.
     */
    public final void start(AppTokenQueue queue, AppTokenListener listener) {
        this.queue = queue;
        this.pending.clear();
        this.resultListener = listener;
        this.tokenState = new TokenState(this, (byte)0);
    }
    
    /**
     * Returns true only when a network request was started; false means either nothing is left
     * (the listener gets null) or the head request failed its checks and a failure was already
     * reported.
     */
    public final boolean runNext() {
        boolean res;
        if (this.queue == null) {
            if (this.resultListener != null) {
                this.resultListener.handleIntent(null);
            }
            res = false;
        }
        else {
            int pendingCount = this.pending.size();
            if (pendingCount == 0) {
                // The queue is consulted only when the in-memory list is empty, so requests added
                // to the queue later are seen after the current batch is finished.
                pendingCount = this.queue.loadAll(this.pending);
            }
            if (pendingCount == 0) {
                if (this.resultListener != null) {
                    this.resultListener.handleIntent(null);
                }
                res = false;
            }
            else {
                this.currentRequest = (AppTokenRequest) this.pending.get(0);
                // The try count is raised and written back before any check, so attempts that fail
                // validation are counted too. Example: a request read with count 2 is sent or
                // reported with 3.
                final int tryCount = this.currentRequest.getTryCount() + 1;
                this.currentRequest.setTryCount(tryCount);
                this.queue.updateTryNum(this.currentRequest.getReqId(), this.currentRequest.getAppId(), tryCount);
                final int reqID = this.currentRequest.getReqId();
                final String appID = this.currentRequest.getAppId();
                final long expire = this.currentRequest.getExpire();
                final boolean isBackground = this.currentRequest.isBackground();
                final TokenState tokenState = this.tokenState;
                
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(SubscribeHandler.TAG, "entry getAppToken() - appID = " + appID + ", isBackground : " + isBackground);
                }
                boolean res2;
                // An empty app ID or no usable network fails at once without loading the config.
                if (appID.length() == 0 || !NetworkHelper.isNetworkAvailable(this.appContext, isBackground)) {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                        SnpLog.logError(SubscribeHandler.TAG, "getAppToken() - return false, error parameters!");
                    }
                    res2 = false;
                }
                else {
                    final Config config = new SnpConfigStore(this.appContext).loadConfig(12293);
                    this.deviceId = config.getAuthorization();
                    this.serverUrl = config.getSubUrl();
                    this.connTimeout = config.getHttpConTimeout();
                    this.soTimeout = config.getHttpSoTimeout();
                    if (this.deviceId == null || this.deviceId.length() == 0 || this.serverUrl == null) {
                        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                            SnpLog.logError(SubscribeHandler.TAG, "SubscribeHandler() : devID = " + this.deviceId + ", url = " + this.serverUrl);
                        }
                        res2 = false;
                    }
                    else {
                        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                            SnpLog.logInfo(SubscribeHandler.TAG, "SubscribeHandler() : devID = " + this.deviceId + ", url = " + this.serverUrl + ", con timeout = " + this.connTimeout + ", so timeout = " + this.soTimeout);
                        }
                        // The thread gets a fresh request object holding the new try count and the
                        // shared TokenState, so its report does not go through currentRequest.
                        new GetAppTokenThread(this, new AppTokenRequest(reqID, appID, expire, isBackground, tryCount, tokenState)).start();
                        res2 = true;
                    }
                }
                boolean res3;
                if (!res2) {
                    // On this synchronous failure path the current request gets the TokenState and
                    // is reported with a null response, giving result -1 and errMsg internal
                    // error.
                    this.currentRequest.setState(this.tokenState);
                    this.reportAppToken(null, this.currentRequest);
                    res3 = false;
                }
                else {
                    res3 = true;
                }
                res = res3;
            }
        }
        return res;
    }
    
    final void completeCurrent() {
        // An empty list makes this a no-op; it removes currentRequest from the queue, which
        // matches the list head when runNext last picked it.
        if (!this.pending.isEmpty()) {
            this.pending.remove(0);
            this.queue.remove(this.currentRequest);
        }
    }
}
