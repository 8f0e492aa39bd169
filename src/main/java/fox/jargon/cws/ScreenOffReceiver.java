package fox.jargon.cws;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Stops the song when the screen turns off, while the activity that registered it lives.
 */
class ScreenOffReceiver extends BroadcastReceiver {

    void register(Activity activity) {
        activity.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    void unregister(Activity activity) {
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CWS", "ScreenOffReceiver.onReceive");
        SongPlayer.getInstance().stop();
    }

}//ScreenOffReceiver
