/*
 * Keeps the last Toast in a static field, so showing a new message first cancels the one still
 * displayed. At most one toast from this class is therefore on screen.
 */
package fox.jargon.cws;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Simplifies Toast construction and cancellation.
 */
class Toaster {

    private static Toast toast;

    static void show(Context context, int msgId, int duration) {
        cancel();
        try {
            // The text comes from a string resource and is centered. A bad id is caught and
            // logged, with the previous toast already cancelled.
            toast = Toast.makeText(context, context.getString(msgId), duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }catch (Exception x) {
            Log.d("CWS", "Toaster.show", x);
        }
    }//show()

    static void cancel() {
        // Cancels the remembered toast but keeps the reference; a later show replaces it.
        if (toast != null)
            toast.cancel();
    }//cancel()


}
