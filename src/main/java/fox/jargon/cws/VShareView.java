/*
 * Draws the share screen's email, privacy and terms buttons over the BaseView background and turns
 * touches into their actions. open loads a normal and a selected sprite for each button and shows
 * the normal ones; down swaps in the selected image under the finger, move reverts any button the
 * finger has left, and up reverts and acts. Hit tests always use the normal sprites' bounds, and
 * all touch handling is skipped while ShareHelper reports busy. close recycles all six sprites and
 * clears the shown references before BaseView's own close.
 */
package fox.jargon.cws;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

public class VShareView extends BaseView {
	/**
	 * Each button has a fixed pair of sprites; the email, privacy and terms fields point at one of
	 * its pair and decide what onDraw shows.
	 */
	private final Sprite emailNormal;
	private final Sprite emailSelected;
	private final Sprite privacyNormal;
	private final Sprite privacySelected;
	private final Sprite termsNormal;
	private final Sprite termsSelected;

	private Sprite email;
	private Sprite privacy;
	private Sprite terms;

	public VShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.emailNormal = new Sprite.ShareEmailNormal();
		this.emailSelected = new Sprite.ShareEmailSelected();
		this.privacyNormal = new Sprite.SharePrivacyNormal();
		this.privacySelected = new Sprite.SharePrivacySelected();
		this.termsNormal = new Sprite.ShareTermsNormal();
		this.termsSelected = new Sprite.ShareTermsSelected();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// email, privacy and terms are null before open and after close, so drawing is only valid
		// between those two calls.
		super.onDraw(canvas);
		canvas.drawBitmap(this.email.bitmap, this.email.x, this.email.y, this.paint);
		canvas.drawBitmap(this.privacy.bitmap, this.privacy.x, this.privacy.y, this.paint);
		canvas.drawBitmap(this.terms.bitmap, this.terms.x, this.terms.y, this.paint);
	}

	@Override
	int getBackgroundDrawableID() {
		return R.drawable.share_back;
	}

	/**
	 * In portrait, judged by width not exceeding height, returns minus half the bottom bar image
	 * height read from its bounds alone; a 121-pixel bar gives -60 because integer division
	 * truncates toward zero, and landscape gives 0.
	 */
	@Override
	int yoffset() {
		int yoff = 0;

		boolean landscape = getWidth() > getHeight();
		if (!landscape) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inDither = false;
			BitmapFactory.decodeResource(getResources(), R.drawable.share_image_botttombar, options);
			yoff = -options.outHeight / 2;
		}

		Log.d(AppConstants.logTag, "YOFFSET: " + yoff);
		return yoff;
	}

	@Override
	void open(float w, float h, int scaletype) {
		super.open(w, h, scaletype);

		//load bar drawables
		Context context = getContext().getApplicationContext();
		this.emailNormal.load(context);
		this.emailSelected.load(context);
		this.privacyNormal.load(context);
		this.privacySelected.load(context);
		this.termsNormal.load(context);
		this.termsSelected.load(context);

		//start with normal images
		this.email = this.emailNormal;
		this.privacy = this.privacyNormal;
		this.terms = this.termsNormal;
	}

	@Override
	void down(int x, int y) {
		// At most one button is pressed per down; where bounds overlap, email wins over privacy
		// and privacy over terms.
		if (ShareHelper.getInstance().getBusy() == false) {
			if (this.emailNormal.hitTest(x, y)) {
				this.email = this.emailSelected;
			} else if (this.privacyNormal.hitTest(x, y)) {
				this.privacy = this.privacySelected;
			} else if (this.termsNormal.hitTest(x, y)) {
				this.terms = this.termsSelected;
			}
		}
	}

	@Override
	void move(int x, int y) {
		// Move only reverts and never presses, so sliding onto another button does not highlight
		// it.
		if (ShareHelper.getInstance().getBusy() == false) {
			if (!this.emailNormal.hitTest(x, y)) {
				this.email = this.emailNormal;
			}
			if (!this.privacyNormal.hitTest(x, y)) {
				this.privacy = this.privacyNormal;
			}
			if (!this.termsNormal.hitTest(x, y)) {
				this.terms = this.termsNormal;
			}
		}
	}

	@Override
	void up(int x, int y) {
		// Only the release position is tested, so a release over a button acts even if the press
		// began on a different one.
		if (ShareHelper.getInstance().getBusy() == false) {
			// Releasing on email sends the saved page; releasing on privacy or terms opens its link.
			if (this.emailNormal.hitTest(x, y)) {
				this.email = this.emailNormal;
				email();
			} else if (this.privacyNormal.hitTest(x, y)) {
				this.privacy = this.privacyNormal;
				SharingUtil.openInBrowser(getContext(), getContext().getResources().getString(R.string.privacy_link));
			} else if (this.termsNormal.hitTest(x, y)) {
				this.terms = this.termsNormal;
				SharingUtil.openInBrowser(getContext(), getContext().getResources().getString(R.string.terms_link));
			}
		}
	}

	/**
	 * Recycles all six sprites, including whichever are currently shown, then clears the shown
	 * references before BaseView closes.
	 */
	@Override
	void close() {
		this.emailNormal.recycle();
		this.emailSelected.recycle();
		this.privacyNormal.recycle();
		this.privacySelected.recycle();
		this.termsNormal.recycle();
		this.termsSelected.recycle();

		this.email = null;
		this.privacy = null;
		this.terms = null;

		super.close();
	}

	//============================================================================================================================
	// EMAIL
	//============================================================================================================================

	private void email() {
		try {
			// Busy is set before sending so touches are ignored meanwhile. On failure it is
			// cleared and the email error dialog is shown.
			ShareHelper.getInstance().setBusy(true);
			// If this returns normally, busy stays true here, so touches keep being ignored until
			// it is cleared again.
			SharingUtil.emailSavedPage(getContext());
		} catch (Exception e) {
			ShareHelper.getInstance().setBusy(false);
			((AShareActivity) getContext()).showDialog(PromptDialog.TYPE_EMAIL_ERROR);
		}
	}
}
