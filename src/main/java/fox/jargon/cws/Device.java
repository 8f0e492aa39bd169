/*
 * Reports whether the running device's manufacturer and model both match, ignoring case, a device
 * element in the devices XML resource. It scans start tags and returns true at the first match.
 * Reaching the end of the document or any parsing exception gives false, and the parser is closed
 * in the finally block on every exit.
 */
package fox.jargon.cws;

import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class Device 
{
	public static boolean isSupported()
	{
		Log.d("CWS","Manufacturer: "+Build.MANUFACTURER);
		Log.d("CWS","Model: "+Build.MODEL);
		
		XmlResourceParser parser = CWSApplication.instance.getResources().getXml(R.xml.devices);
		
		try 
		{
			int eventType = parser.next();
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
				case XmlPullParser.START_TAG:
					if(parser.getName().equalsIgnoreCase("device"))
					{
						String manu = parser.getAttributeValue(null, "manufacturer");
						// Both attributes must match on the same element; a matching manufacturer
						// with another model does not count.
						boolean manufacturer = manu.equalsIgnoreCase(Build.MANUFACTURER);
						String mod = parser.getAttributeValue(null, "model");
						boolean model = mod.equalsIgnoreCase(Build.MODEL);
						
						if(manufacturer && model)
							return true;
					}
					break;
				}
				eventType = parser.next();
			}
		} 
		catch(Exception e)
		{
			Log.d("CWS","Device List parsing error",e);
		}
		finally
		{
			parser.close();
		}
		return false;
	}
}
