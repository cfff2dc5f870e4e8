/*
 * Runs on the RegisterHandler's Handler thread and turns a device-ID reply into a
 * GET_DEVICEID_RESULT intent. result is 0 only when the reply's retCode is 200, otherwise -1, and
 * devID stays empty when no reply arrived. The intent goes first to the owner's ResultFilter; if
 * there is none or it declines, the package name is added and the intent is broadcast under the
 * push-agent permission.
 */
package com.yahoo.platform.mobile.push;

import android.content.Intent;

import com.yahoo.platform.mobile.push.pdu.SubscriptionPDU;

final class DeviceIDResultTask implements Runnable
{
    DeviceIDResultTask(DeviceIDRequestTask _owner, SubscriptionPDU.RegDeviceIDRsp _rsp,
        String _errMsg)
    {
        owner = _owner;
        rsp = _rsp;
        errMsg = _errMsg;
    }

    private final DeviceIDRequestTask owner;

    private final SubscriptionPDU.RegDeviceIDRsp rsp;

    private final String errMsg;

    @Override
    public final void run()
    {
        RegisterHandler self = owner.mOwner;

        Intent intent = new Intent("com.yahoo.snp.android.GET_DEVICEID_RESULT");
        intent.addCategory("com.yahoo.snp.android.SUBSCRIBE_SERVICE");
        String deviceID = "";

        if (rsp != null)
        {
            // With a reply, errMsg comes from the server even on success, and devID is taken even
            // when retCode is not 200.
            intent.putExtra("errMsg", rsp.getErrMsg());
            deviceID = rsp.getDeviceID();
            if (rsp.getRetCode() == 200)
            {
                intent.putExtra("result", 0);
            }
            else
            {
                intent.putExtra("result", -1);
            }
        }
        else
        {
            intent.putExtra("result", -1);

            if (errMsg != null)
            {
                intent.putExtra("errMsg", errMsg);
            }
            else
            {
                // A null reply with no exception, such as an empty or short body, is reported as
                // "internal error".
                intent.putExtra("errMsg", "internal error");
            }
        }

        intent.putExtra("devID", deviceID);
        // callback is read when this runs, so if getDeviceID2 was called again in the meantime,
        // the newer filter decides.
        boolean accepted = (self.callback != null) ? self.callback.accept(intent) : false;

        if (!accepted)
        {
            intent.putExtra("appID", self.context.getPackageName());
            self.context.sendBroadcast(intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
        }

        if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
        {
            String fmt = "reportDeviceID() - id : %s, ret : %s, action : %s";

            SnpLog.logInfo("RegisterHandler", String.format(
                fmt,
                deviceID, (rsp != null ? rsp.getRetCode() : "##"),
                intent.getAction()));
        }

    }
}
