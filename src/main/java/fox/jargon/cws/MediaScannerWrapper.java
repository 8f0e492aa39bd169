/*
 * Scans one file into the media store through a MediaScannerConnection. The constructor stores the
 * path and MIME type, scan() connects, the connected callback requests the scan, and the
 * completion callback disconnects. scan() must be called first, because the scan request waits for
 * the connection callback.
 */
package fox.jargon.cws;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaScannerWrapper implements MediaScannerConnection.MediaScannerConnectionClient
{
    private String path;
    private String mimeType;
    private MediaScannerConnection connection;
    
    public MediaScannerWrapper(Context ctx, String filePath, String mime)
    {
        path = filePath;                
        mimeType    = mime;
        connection = new MediaScannerConnection( ctx, this );
    }
    
    public void scan()
    {
    	connection.connect();
        Log.d("CWS","MediaScannerWrapper.connected");
    }
    
    public void onMediaScannerConnected()
    {
    	connection.scanFile(path, mimeType);
        Log.w("MediaScannerWrapper", "media file scanned: " + path);
    }

    public void onScanCompleted(String path, Uri uri)
    {
    	if(connection!=null){
    	Log.d("CWS","MediaScannerWrapper.disconnected");
        connection.disconnect();
    }
    
    }
}
