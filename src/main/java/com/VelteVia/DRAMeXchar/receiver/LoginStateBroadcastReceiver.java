/*
 * Turns a broadcast into a call to loginStateChange, passing along the boolean extra stored under
 * "isChange".
 */
package com.VelteVia.DRAMeXchar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class LoginStateBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The intent must carry extras; if they lack the key, Bundle.getBoolean yields false.
        loginStateChange(intent.getExtras().getBoolean("isChange"));
    }

    public abstract void loginStateChange(boolean isChange);
}
