/*
 * Process-wide singleton holding a single busy flag that callers set and query; every change is
 * logged.
 */
package fox.jargon.cws;

import android.util.Log;

class ShareHelper {

    private static final ShareHelper instance = new ShareHelper();

    private boolean busy;

    static final ShareHelper getInstance() {
        return instance;
    }

    boolean getBusy() {
        return busy;
    }
    void setBusy(boolean busy) {
        this.busy = busy;
        Log.d("CWS", "HShareHelper.setBusy " + busy);
    }

    private ShareHelper() {
    }

}//ShareHelper
