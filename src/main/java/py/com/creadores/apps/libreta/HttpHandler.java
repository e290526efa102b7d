/*
 * Fetches a URL with a blocking GET and returns the body as text. makeServiceCall opens the
 * connection and hands the buffered stream to convertStreamToString, which reads it line by line
 * and closes it.
 */
package py.com.creadores.apps.libreta;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler
{

	private static final String TAG = "HttpHandler";

	public HttpHandler()
	{
	}

	/**
	 * Returns null if the URL is malformed, the connection fails or the server answers with an
	 * error status, because getInputStream throws in each case; the exception is only logged.
	 */
	public String makeServiceCall(String reqUrl)
	{
		String response = null;
		try
		{
			URL url = new URL(reqUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// read the response
			InputStream in = new BufferedInputStream(conn.getInputStream());
			response = convertStreamToString(in);
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exception: " + e.getMessage());
		}
		return response;
	}

	private String convertStreamToString(InputStream is)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				// readLine drops line endings, so each line gets a '\n' back: "a\r\nb" comes out
				// as "a\nb\n".
				sb.append(line).append('\n');
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
