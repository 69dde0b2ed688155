// Plain stand-in for the push client of the outside library com.totyu.lib. There is no push
// server here: starting it connects to nothing. A push reaches the app as the broadcast action
// handed in (see the README), as the real client would rebroadcast it.
package com.totyu.lib.communication.xmpp;

import android.content.Context;
import android.util.Log;

public class XmppServiceManager {

    private final String mBroadcastAction;

    public XmppServiceManager(Context context, String broadcastAction) {
        mBroadcastAction = broadcastAction;
    }

    public void startService() {
        Log.i("XmppServiceManager", "no push server; pushes arrive as " + mBroadcastAction);
    }
}
