/*
 * Logs tryCount with the service's paused flag, then calls checkAppTokenRequest on the service
 * only when paused is false, so no token check runs while it is paused.
 */
package com.yahoo.platform.mobile.push;

final class SubscribeCompleteRunnable
  implements Runnable
{
  final PushAgentService service;
  final int tryCount;

  SubscribeCompleteRunnable(PushAgentService service, int tryCount)
  {
    this.service = service;
    this.tryCount = tryCount;
  }

  public final void run()
  {
    if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3)) {
      SnpLog.logDebug(PushAgentService.logTag, "onSubscribeComplete() - tryCount= " + this.tryCount + " mIsReaderConnecting=" + this.service.paused);
    }

    if (!this.service.paused) {
      this.service.checkAppTokenRequest();
    }
  }
}
