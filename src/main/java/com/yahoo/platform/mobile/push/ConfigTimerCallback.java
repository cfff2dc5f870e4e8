/*
 * Acts as an alarm callback through the StateHolder interface: getState always reports 0, and
 * setState ignores its argument and, only when the service's status is 5, starts PushAgentService
 * with the CONFIG_INVLIAD action.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.content.Intent;

final class ConfigTimerCallback
  implements StateHolder
{
  final PushAgentService service;

  private ConfigTimerCallback(PushAgentService service)
  {
    this.service = service;
  }

  /**
   * The marker byte is not used; this constructor only delegates to the private one.
   */
  ConfigTimerCallback(PushAgentService service, byte marker)
  {
    this(service);
  }

  @Override
  public final int getState()
  {
    return 0;
  }

  @Override
  public final void setState(int state)
  {
    if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3))
      SnpLog.logDebug(PushAgentService.logTag, "ConfigTimerCB.onAlarm() : mStatus = " + this.service.status);

    if (this.service.status == 5) {
      Context context = this.service.getBaseContext();
      Intent invalidIntent = new Intent(context, PushAgentService.class);
      invalidIntent.setAction("com.yahoo.snp.android.CONFIG_INVLIAD");
      context.startService(invalidIntent);
    }
  }
}
