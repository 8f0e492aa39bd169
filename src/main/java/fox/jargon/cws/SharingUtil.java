/*
 * saveToGallery writes a bitmap as a PNG at the root of external storage and records its absolute
 * path in the static savedPath. emailSavedPage and shareToGooglePlus then read that path, so a
 * save has to succeed before either is called. emailSavedPage attaches the file as a file URI
 * through a chooser. shareToGooglePlus first inserts the file into MediaStore to get a content
 * URI. openInBrowser opens a link with ACTION_VIEW.
 */
package fox.jargon.cws;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Static helpers for saving and sharing the colored page.
 */
class SharingUtil {

    static final String FILE_NAME = "coloring.png";

    /**
     * Stays empty until saveToGallery succeeds; after that it holds the absolute path of the last
     * saved file.
     */
    static String savedPath = "";


    static void saveToGallery(Context context, Bitmap bitmap) throws Exception {
        File directory = Environment.getExternalStorageDirectory();
        // The suffix is the millisecond clock modulo 100000, from 0 to 99999. For example, a clock
        // of 1234567 gives PiratePicasso_34567.png.
        long num = System.currentTimeMillis() % 100000;
        File file = new File(directory, "PiratePicasso_" + num + ".png");
        try {
            directory.mkdirs();
            OutputStream out = new FileOutputStream(file);
            // savedPath is updated only after the file is written and closed, so a failed write
            // leaves the earlier path in place.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            savedPath = file.getAbsolutePath();
            // Passes the new path and the PNG MIME type to MediaScannerWrapper for scanning.
            MediaScannerWrapper scn = new MediaScannerWrapper(context, savedPath, "image/png");
            scn.scan();
        }catch (IOException ex) {
            // Only IOException is logged here and rethrown unchanged; other exceptions propagate
            // without logging.
            Log.w("ExternalStorage", "Error writing " + file, ex);
            throw ex;
        }
    }//saveToGallery()

    static void emailSavedPage(Context context) throws Exception {
        try {
            final String type = "message/rfc822";
            String chooser = context.getResources().getString(R.string.email_title);
            Uri uri = Uri.parse("file://" + savedPath);

            String subject = context.getResources().getString(R.string.email_subject);
            String text = context.getResources().getString(R.string.email_text);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(intent, chooser));

            Log.d("CWS", "Util.emailSavedPage OK");
        }catch (Exception x) {
            Log.d("CWS", "Error sending email");
            throw x;
        }
    }//emailSavedPage()

    static void openInBrowser(Context context, String link) {
        try {
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            context.startActivity(browser);
            Log.d("CWS", "Util.browser OK");
        }catch (Exception x) {
            // Failures, for example no app that can handle the link, are only printed; unlike
            // emailSavedPage, nothing is rethrown.
            x.printStackTrace();
        }
    }//openInBrowser()

    static void shareToGooglePlus(Activity context) {
        //need to insert into mediastore
        File file = new File(Uri.parse("file://" + savedPath).getPath());
        ContentValues content = new ContentValues(2);
        content.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        content.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
        // setPackage restricts the intent to that single app, so startActivity throws
        // ActivityNotFoundException when it is not installed; this method does not catch it.
        Intent plusintent = ShareCompat.IntentBuilder.from(context).setType("image/png").setText(context.getResources().getString(R.string.caption)).getIntent().setPackage("com.google.android.apps.plus");
        plusintent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(plusintent);
    }//shareToGooglePlus()

    private SharingUtil() {
    }//ctor

}//SharingUtil
