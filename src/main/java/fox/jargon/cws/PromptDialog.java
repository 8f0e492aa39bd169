/*
 * Themed dialog whose layout is chosen by one of twelve TYPE constants. Its optional continue and
 * cancel buttons report back to a Listener as DialogEvent objects. The two caption types,
 * TYPE_FACEBOOK and TYPE_TWITTER, also have a text field. That text travels in a CaptionEvent,
 * survives instance-state save and restore, and is reset after every click. A static flag, set in
 * onStart and cleared in onStop, lets other code ask whether a PromptDialog is showing.
 */
package fox.jargon.cws;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class PromptDialog extends Dialog implements View.OnClickListener {

    static final int TYPE_ERASE = 1;
    static final int TYPE_MAIN = 2;
    static final int TYPE_SAVE = 3;
    static final int TYPE_FACEBOOK = 4;
    static final int TYPE_SAVE_ERROR = 5;
    static final int TYPE_EMAIL_ERROR = 6;
    static final int TYPE_FACEBOOK_ERROR = 7;
    static final int TYPE_TWITTER = 8;
    static final int TYPE_TWITTER_ERROR = 9;
    static final int TYPE_AGEPICKER = 10;
    static final int TYPE_AGE_ERROR = 11;
    static final int TYPE_AGE_CONFIRM = 12;

    static final int ACTION_CONTINUE = 1;
    static final int ACTION_CANCEL = -1;

    /**
     * Shared by all instances, so it reflects the latest onStart or onStop of any PromptDialog
     * rather than a count of open dialogs.
     */
    private static boolean showing;

    private Button continueButton;
    private Button cancelButton;
    private TextView captionView;

    private final Listener listener;
    private final int type;

    /**
     * Text restored from saved state; onStart copies it into the caption view and onClick clears
     * it.
     */
    private String caption;

    PromptDialog(Context context, int type, Listener listener) {

        super(context, R.style.dialog);
        this.type = type;
        this.listener = listener;

        // The switch has no default, so an unknown type keeps the main dialog layout.
        int layout = R.layout.dialog_main;
        switch (type) {
            case TYPE_ERASE:
                layout = R.layout.dialog_erase; break;
            case TYPE_MAIN:
                layout = R.layout.dialog_main; break;
            case TYPE_SAVE:
                layout = R.layout.dialog_save; break;
            case TYPE_FACEBOOK:
                layout = R.layout.dialog_facebook; break;
            case TYPE_SAVE_ERROR:
                layout = R.layout.dialog_save_error; break;
            case TYPE_EMAIL_ERROR:
                layout = R.layout.dialog_email_error; break;
            case TYPE_FACEBOOK_ERROR:
                layout = R.layout.dialog_facebook_error; break;
            case TYPE_TWITTER:
                layout = R.layout.dialog_twitter; break;
            case TYPE_TWITTER_ERROR:
                layout = R.layout.dialog_twitter_error; break;
            case TYPE_AGEPICKER:
                layout = R.layout.dialog_agepicker; break;
            case TYPE_AGE_ERROR:
                layout = R.layout.dialog_age_error; break;
            case TYPE_AGE_CONFIRM:
                layout = R.layout.dialog_age_confirm; break;
        }
        setContentView(layout);

    }//PromptDialog()

    @Override
    protected void onStart() {
        super.onStart();

        // Views are looked up on every start, and either button may be absent from a layout. The
        // caption types, though, need R.id.caption in their layout, because captionView is used
        // here and in onClick without a null check.
        continueButton = (Button) findViewById(R.id.bcontinue);
        cancelButton = (Button) findViewById(R.id.cancel);
        if (continueButton != null)
            continueButton.setOnClickListener(this);
        if (cancelButton != null)
            cancelButton.setOnClickListener(this);

        if (type == TYPE_FACEBOOK || type == TYPE_TWITTER) {
            captionView = (TextView) findViewById(R.id.caption);
            if (caption != null)
                captionView.setText(caption);
        }

        showing = true;
    }//onStart()

    static boolean isDialogShowing() {
        return showing;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            if (type == TYPE_FACEBOOK || type == TYPE_TWITTER) {
                // Only the two buttons register this listener, so any click other than on continue
                // counts as cancel.
                int action = view.equals(continueButton) ? ACTION_CONTINUE : ACTION_CANCEL;
                CaptionEvent event = new CaptionEvent(this, action, captionView.getText().toString());
                listener.onEvent(event);
                // Runs after the listener has read the text: the field returns to the default
                // caption string and the restored caption is dropped, so the next showing starts
                // from the default.
                captionView.setText(R.string.caption);
                caption = null;
            }else {
                int action = view.equals(continueButton) ? ACTION_CONTINUE : ACTION_CANCEL;
                DialogEvent event = new DialogEvent(this, action);
                listener.onEvent(event);
            }
        }
    }//onClick()

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing key yields null, which onStart then skips.
        caption = savedInstanceState.getString("caption");
        super.onRestoreInstanceState(savedInstanceState);
    }//onRestoreInstanceState()

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        if (bundle == null)
            bundle = new Bundle();
        // The live text is saved only once onStart has looked up the caption view.
        if ((type == TYPE_FACEBOOK || type == TYPE_TWITTER) && captionView != null)
            bundle.putString("caption", captionView.getText().toString());
        return bundle;
    }//onSaveInstanceState()

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the erase dialog only, Back and Search also report ACTION_CANCEL to the listener.
        // The key still goes on to the default handling below.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) && type == TYPE_ERASE && listener != null) {
            DialogEvent evt = new DialogEvent(this, PromptDialog.ACTION_CANCEL);
            listener.onEvent(evt);
        }
        // A long press on Menu is consumed for every type except TYPE_FACEBOOK; every other key
        // goes to the default handling.
        return (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress() && type != TYPE_FACEBOOK) ? true: super.onKeyDown(keyCode, event);
    }//onKeyDown()

    @Override
    protected void onStop () {
        super.onStop();
        showing = false;
    }

    static interface Listener {
        void onEvent(DialogEvent evt);
    }

    /**
     * action is ACTION_CONTINUE or ACTION_CANCEL. The source dialog is included so one listener
     * can serve several dialogs.
     */
    static class DialogEvent {
        final PromptDialog dialog;
        final int action;
        DialogEvent(PromptDialog dialog, int action) {
            this.dialog = dialog;
            this.action = action;
        }
    }

    /**
     * Sent instead of a plain DialogEvent for the caption types, on both continue and cancel.
     * Listeners check the runtime type to read caption.
     */
    static class CaptionEvent extends DialogEvent {
        final String caption;
        CaptionEvent(PromptDialog dialog, int action, String caption) {
            super(dialog, action);
            this.caption = caption;
        }

    }

}//PromptDialog
