/*
 * Performs HTTP and HTTPS requests with HttpURLConnection and returns response bodies as byte
 * arrays or parsed org.json values, plus helpers that cut a URL down to its scheme and host or its
 * host alone. Every request goes through openConnection, which sets timeouts and asks for gzip.
 * For HTTPS, openConnection also attaches a socket factory that initTLS builds once and keeps in a
 * static field shared by all threads. Bodies are read through getInputStream, which unwraps gzip,
 * and a status other than 200 turns into null rather than an exception. The GET download and
 * getLastUrl resolve relative Location headers with getDomainPath, and the JSON helpers parse what
 * the download methods return.
 */
package des.iletisim.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

	
	private final static String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0";
	
	private static SSLSocketFactory sslSocketFactory;
	/**
	 * Looks up the platform's default verifier on every call, so it follows whatever default is
	 * installed when the handshake runs.
	 */
	private static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify( hostname, session );
		}
	};
	
	public static String getDomainPath( String url ) {
        // 1 slash no protocol, 3 slash protocol exists
        int findStep =  url.indexOf( "://" ) >= 0 ? 3 : 1;
        
        int findValue = -1;
        // Each pass starts one past the previous hit, so the first pass starts at index 0.
        for( int i = 0; i < findStep; i++ ) 
        {
            findValue = findValue + 1;
            findValue = url.indexOf( "/", findValue  );
            if( findValue == -1 )
            {
                findValue = url.length();
                break;
            }
        }
        
        if( findValue == -1 ) return url ;
        
        // truncate to slash 
        return url.substring( 0, findValue ) + "/";
    }
	
	public static String extractDomain(String target)
	{
		StringBuilder work = new StringBuilder( target );
		
		// remove protocol
		int pos = work.indexOf( "://" );
		
		if( pos >= 0 )
		{
			work.delete( 0, pos + 3 );
		}
		
		// remove path
		pos = work.indexOf( "/");
		// The check is pos > 0, so a slash at the very start of what remains is not removed.
		if( pos  >  0 )
		{
			work.delete( pos, work.length() );
		}
		
		
		// return rest as domain
		return work.toString();
	}
	
	/**
	 * Return input stream according to response its handle zip streams
	 * @param connection
	 * @return
	 * @throws IOException 
	 */
	public static InputStream getInputStream( HttpURLConnection connection ) throws IOException{
		InputStream inp = connection.getInputStream();
		
		/**
		 * check if zip wrap it
		 */
		String encoding = connection.getHeaderField("Content-Encoding");
		// Locale.ENGLISH keeps the lowercasing independent of the default locale, whose rules
		// (Turkish, for example) could turn "I" into a dotless i.
		if( encoding != null && "gzip".equals( encoding.toLowerCase(Locale.ENGLISH ) )  )
		{
			inp = new GZIPInputStream( inp );
		}
		return inp;
	}
	
	public static HttpURLConnection openConnection( String method, String url ) throws IOException
	{
		// Both timeouts are 30 seconds; getLastUrl overrides them after this returns.
		HttpURLConnection con = (HttpURLConnection) new URL( url ).openConnection();
		con.setRequestMethod( method );
		con.setRequestProperty( "Accept-Encoding", "none" );
		con.setReadTimeout( 30000 );
		con.setConnectTimeout( 30000 );
		// This second call replaces the "none" value set above, so gzip is what the request sends,
		// and getInputStream undoes it.
		con.setRequestProperty( "Accept-Encoding", "gzip" );
		if( con instanceof HttpsURLConnection ) {
			// initTLS builds the factory only on first use; later connections reuse the same one.
			initTLS();
			HttpsURLConnection httpsCon = (HttpsURLConnection) con;
			httpsCon.setSSLSocketFactory(sslSocketFactory);
			httpsCon.setHostnameVerifier(hostnameVerifier);
		}
		return con;

	}
	
	/**
	 * Sends post_string as a UTF-8 form body and returns the whole response, or null on any status
	 * other than 200.
	 */
	public static byte[] getPostUrl( String url, String post_string ) throws Exception
	{
		HttpURLConnection con = HttpUtils.openConnection("POST", url);

		con.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
		con.setDoOutput(true);	
		
		BufferedOutputStream out = new BufferedOutputStream( con.getOutputStream( ) );
		out.write(post_string.getBytes("UTF-8"));
		out.close();
		
		if( con.getResponseCode( ) != 200 ) return null;
		
		InputStream inp = HttpUtils.getInputStream( con );
		ByteArrayOutputStream btout = new ByteArrayOutputStream(10000);
		byte[] buffer = new byte[ 4096 ];
		int count = 0;
		
		// read returns -1 at end of stream, which ends the loop; the 10000-byte starting capacity
		// only sizes the buffer, which grows as needed.
		count = inp.read( buffer );
		
		while( count > 0 ){
			
			btout.write( buffer, 0, count );
			count = inp.read( buffer );
			
		}
		inp.close();

		return btout.toByteArray();

	}
	
	/**
	 * Same steps as getPostUrl: POST the form body, null on a non-200 status, otherwise the full
	 * decoded body.
	 */
	public static byte[] downloadUrl( String url, String post_string ) throws Exception{
			
		HttpURLConnection con = HttpUtils.openConnection("POST", url);

		con.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
		con.setDoOutput(true);	
		
		BufferedOutputStream out = new BufferedOutputStream( con.getOutputStream( ) );
		out.write(post_string.getBytes("UTF-8"));
		out.close();
		
		if( con.getResponseCode( ) != 200 ) return null;
		
		InputStream inp = HttpUtils.getInputStream( con );
		ByteArrayOutputStream btout = new ByteArrayOutputStream(10000);
		byte[] buffer = new byte[ 4096 ];
		int count = 0;
		
		count = inp.read( buffer );
		
		while( count > 0 ){
			
			btout.write( buffer, 0, count );
			count = inp.read( buffer );
			
		}
		inp.close();

		return btout.toByteArray();
		
	}
		
	public static byte[] downloadUrl( String url ) throws Exception{
		// A status other than 200 gives null, as the POST form does.
		HttpContent httpContent = downloadUrlWithType(url);
		return httpContent == null ? null : httpContent.content;
	}
	
	/**
	 * Follows a 301 or 302 itself by resolving the Location header and calling itself again with
	 * the new URL; any final status other than 200 gives null.
	 */
	public static HttpContent downloadUrlWithType( String url ) throws Exception{
		
		HttpURLConnection con = HttpUtils.openConnection("GET", url); 
		
		int responseCode = con.getResponseCode();
		// With redirect following on by default, a 301 or 302 usually arrives here only when the
		// platform will not follow it, for example between http and https.
		if( responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP ) {
			String locationHeader = con.getHeaderField("Location");
			// A missing or blank Location falls through to the status check below and returns
			// null.
			if( locationHeader != null && locationHeader.trim().length() > 0 ) {
				if( !locationHeader.startsWith("http://") && !locationHeader.startsWith("https://") ) {
					if( locationHeader.charAt(0) == '/' ) {
						String domainPath = HttpUtils.getDomainPath(url);
						locationHeader = domainPath.substring( 0, domainPath.length() - 1 ) + locationHeader;
					} else {
						if( url.charAt( url.length() - 1 ) == 47 ) {
							locationHeader = url + locationHeader;
						} else {
							locationHeader = url + "/" + locationHeader;
						}
					}
				}
				url = locationHeader;
				return downloadUrlWithType( url );
			}
		}
		
		if( con.getResponseCode( ) != 200 ) return null;
		
		InputStream inp = HttpUtils.getInputStream( con );
		ByteArrayOutputStream btout = new ByteArrayOutputStream(10000);
		byte[] buffer = new byte[ 4096 ];
		int count = 0;
		
		count = inp.read( buffer );
		
		while( count > 0 ){
			
			btout.write( buffer, 0, count );
			count = inp.read( buffer );
			
		}
		inp.close();
		// The type comes from the final response's Content-Type and is null if the server sends
		// none.
		return new HttpContent(con.getContentType(), btout.toByteArray());

	}
	
	/**
	 * Pairs a body with the Content-Type of the response it came from; downloadUrl reads the
	 * content field directly.
	 */
	public static class HttpContent {
		private String type;
		private byte[] content;
		
		public HttpContent( String type, byte[] content ) {
			this.type = type;
			this.content = content;
		}
		
		public String getType() {
			return type;
		}
		
		public byte[] getContent() {
			return content;
		}
	}
		
	/**
	 * Uses a 5000 ms timeout and at most five redirects.
	 */
	public static String getLastUrl( String url )
	{
		return getLastUrl(url, 5000, 5 );
	}
	
	public static String getLastUrl( String url, int timeout )
	{
		return getLastUrl(url, timeout, 5 );
	}
	
	/**
	 * Sends HEAD requests with redirect following off and returns the URL reached at the end of a
	 * chain of 301/302 responses; any failure is rethrown as a RuntimeException wrapping the
	 * cause.
	 */
	public static String getLastUrl( String url, int timeout, int redirectLimit )
	{
		try {
			HttpURLConnection con = HttpUtils.openConnection( "HEAD", url );
			con.setInstanceFollowRedirects(false);
			con.setConnectTimeout( timeout );
			con.setReadTimeout( timeout );
			int responseCode = con.getResponseCode();
			if( responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP ) {
				String locationHeader = con.getHeaderField("Location");
				// A Location equal to the current URL ends the chain instead of looping.
				if( locationHeader != null && !locationHeader.equals( url ) ) {
					// Each hop lowers the limit by one, and a call with 0 returns its own URL, so
					// a limit of 5 allows five hops.
					if( redirectLimit > 0 && locationHeader.trim().length() > 0 ) {
						if( !locationHeader.startsWith("http://") && !locationHeader.startsWith("https://") ) {
							if( locationHeader.charAt(0) == '/' ) {
								String domainPath = HttpUtils.getDomainPath(url);
								locationHeader = domainPath.substring( 0, domainPath.length() - 1 ) + locationHeader;
							} else {
								if( url.charAt( url.length() - 1 ) == 47 ) {
									locationHeader = url + locationHeader;
								} else {
									locationHeader = url + "/" + locationHeader;
								}
							}
						}
						// Relative targets are resolved as in downloadUrlWithType, and url takes
						// whatever the deeper call resolves.
						url = getLastUrl(locationHeader, timeout, redirectLimit - 1 );
					}
				}
			} 
			return url;
		} catch (Exception e) {
			throw new RuntimeException( e );
		}	
	}
	
	/**
	 * Returns true for a 2xx reply to HEAD and false for any other status read without error.
	 */
	public static boolean urlExists( String url ) throws IOException
	{
		HttpURLConnection con = null;
		try{
			con = HttpUtils.openConnection("HEAD", url);
			if( con.getResponseCode( ) / 100 == 2 ) return true;
		} catch(Exception ex) {
			// When the request throws, the status is read again: a 4xx gives false, and otherwise
			// the first exception is rethrown. If openConnection itself threw, con is still null,
			// the inner read fails, and the original exception propagates.
			try {
				int responseCode = con.getResponseCode();
				if( responseCode / 100 == 4 ) return false;
			} catch( Exception exr ) {
				//Ignore
			}
			throw ex;
		}
		return false;
	}
	
	
	/**
	 * synchronized together with the null check means the factory is built once even when threads
	 * race to open HTTPS connections.
	 */
	private static synchronized void initTLS() throws IOException {
		if( sslSocketFactory == null ) {
	        // Install a trust manager that leaves every check to the platform's trusted certificates
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
				factory.init( (KeyStore) null );
				// A null KeyStore loads the platform's default trusted certificates, and the first
				// manager from that factory handles all three checks below.
				final X509TrustManager platformTrust = (X509TrustManager) factory.getTrustManagers()[0];
				TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {
					@Override
		            public X509Certificate[] getAcceptedIssuers() {
		                return platformTrust.getAcceptedIssuers();
		            }
		            
					@Override
					public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						platformTrust.checkClientTrusted( chain, authType );
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						platformTrust.checkServerTrusted( chain, authType );
					}
		        } };

				// No key managers are given, so no client certificate is offered.
				SSLContext sc = SSLContext.getInstance("SSL");
				sc.init( null, trustManagers, new SecureRandom() );
				sslSocketFactory = sc.getSocketFactory();
			} catch (NoSuchAlgorithmException e) {
				throw new IOException("Can't create trust manager");
			} catch (KeyStoreException e) {
				throw new IOException("Can't create trust manager");
			} catch (KeyManagementException e) {
				throw new IOException("Can't create trust manager");
			}
		}
	}
	
	private static final String JSESSIONID = "JSESSIONID";
	
	/**
	 * Returns the value of the JSESSIONID cookie stored for a fixed service URI in the default
	 * CookieManager, or "" when none is found. If the default handler is missing or is not a
	 * CookieManager, the exception is printed and the result is also "". When several cookies
	 * share the name, the last one iterated wins.
	 */
	public static String getSessionID(){
		String sessionId = "";
		try{
			CookieManager cM = (CookieManager) CookieManager.getDefault();
			
			CookieStore cookieStore = cM.getCookieStore();
			List<HttpCookie> cookies =cookieStore.get(new URI("https://service.example"));
			Iterator<HttpCookie> cookieIterator = cookies.iterator();

			while (cookieIterator.hasNext()){
				HttpCookie c = cookieIterator.next();
				if (c.getName().equals(JSESSIONID)){
					sessionId = c.getValue();
				}
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return sessionId;
	}
	
	/**
	 * Decodes the body as UTF-8. A non-200 status gives null, a parse error is printed and also
	 * gives null, and network errors propagate.
	 */
	public static JSONObject getJsonObj( String url )throws Exception{
		JSONObject obj = null;
		try{
			byte[] json = HttpUtils.downloadUrl( url );
			if( json == null ) return null;
			String str = new String( json, "UTF-8");
			obj = new JSONObject( str );
		}catch( JSONException ex ){
			ex.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Handles results as getJsonObj does, but the request is a form POST through downloadUrl(url,
	 * postStr).
	 */
	public static JSONObject getJsonObjPost( String url, String postStr )throws Exception{
		JSONObject obj = null;
		try{
			byte[] json = HttpUtils.downloadUrl( url, postStr );
			if( json == null ) return null;
			String str = new String( json, "UTF-8");
			obj = new JSONObject( str );
		}catch( JSONException ex ){
			ex.printStackTrace();
		}
		return obj;
	}
	/**
	 * Handles results as getJsonObj does, for a body whose top level is a JSON array.
	 */
	public static JSONArray getJsonArr( String url )throws Exception{
		JSONArray arr = null;
		try{
			byte[] json = HttpUtils.downloadUrl( url );
			if( json == null ) return null;
			String str = new String( json, "UTF-8");
			arr = new JSONArray( str );
		}catch( JSONException ex ){
			ex.printStackTrace();
		}
		return arr;
	}
}
