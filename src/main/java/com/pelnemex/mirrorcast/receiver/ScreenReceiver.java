package com.pelnemex.mirrorcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnemex.mirrorcast.screencast.process.ProcessMessenger;

import org.json.JSONObject;

/**
 * Tells the PC when this screen goes off (State 0) or on again (State 1), as
 * {"Action":"ScreenStateNotify","State":n}.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int state;
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            state = 0;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                || Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            state = 1;
        } else {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("Action", "ScreenStateNotify");
            object.put("State", state);
            ProcessMessenger.getInstance().send(object.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
