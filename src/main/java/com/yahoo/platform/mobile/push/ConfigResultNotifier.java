/*
 * Runs on the handler's thread to deliver one fetch result. It calls the client's callback if one
 * is set, then broadcasts the package name and the config text, null on failure, to receivers
 * holding the named permission; the callback's boolean return is ignored.
 */
package com.yahoo.platform.mobile.push;

import android.content.Intent;

final class ConfigResultNotifier implements Runnable {

  final ConfigFetchThread owner;
  final String config;

  ConfigResultNotifier(ConfigFetchThread owner, String config) {
    this.owner = owner;
    this.config = config;
  }

  @Override
  public final void run() {
    if (owner.callback != null) {
      owner.callback.onConfigReceived(this.config);
    }

    Intent intent = new Intent("com.yahoo.snp.android.GET_CONFIG_RESULT");
    intent.putExtra("appID", owner.context.getPackageName());
    intent.putExtra("configure", this.config);
    owner.context.sendBroadcast(intent, "com.yahoo.snp.android.permission.ACCESS_PUSHAGENT");
  }
}
