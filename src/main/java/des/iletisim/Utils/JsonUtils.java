/*
 * Reads typed values from a JSONObject, returning the caller's default when the key is absent. A
 * key that is present but holds an incompatible value makes the org.json getter throw
 * JSONException instead of falling back.
 */
package des.iletisim.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static int getInt( JSONObject src, String name, int def ) throws JSONException
	{
		// has is true for a key stored as JSONObject.NULL, so such a key throws from getInt rather
		// than giving def.
		if( src.has( name ) ) return src.getInt( name );
		return def;
	}
	
	public static String getString( JSONObject src, String name, String def ) throws JSONException
	{
		if( src.has( name ) ) return src.getString( name );
		return def;
	}
	
	public static boolean getBoolean( JSONObject src, String name, boolean def ) throws JSONException
	{
		if( src.has( name ) ) return src.getBoolean( name );
		return def;
	}
	
	public static boolean has( JSONObject src, String name ) 
	{
		return src.has( name );
	}
	
	public static double getDouble( JSONObject src, String name, double def ) throws JSONException
	{
		if( src.has( name ) ) return src.getDouble( name );
		return def;
	}
	
	public static long getLong( JSONObject src, String name, long def ) throws JSONException
	{
		if( src.has( name ) ) return src.getLong( name );
		return def;
	}
}
