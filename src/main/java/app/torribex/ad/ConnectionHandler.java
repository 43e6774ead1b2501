/*
 * Static helpers that fetch ad content over HTTP, each sending Splash_Call_Activity.AD_USERAGENT
 * as the User-Agent header. The image helper uses HttpURLConnection and decodes the response body
 * into a Bitmap. The text helpers build a fresh Apache DefaultHttpClient per call and shut its
 * connection manager down before returning. Failures are logged and reach the caller as a null
 * result rather than an exception, so callers must null-check. Each call blocks until the response
 * has been read.
 */
package app.torribex.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.torribex.internetmanager.Splash_Call_Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ConnectionHandler {

   

	/**
	 * Returns null both when any step throws and when BitmapFactory cannot decode the bytes as an
	 * image, so a null only means there is no usable image, not why.
	 */
	public static Bitmap get_AdsImagesFromUrl(String imageURL) {


		Bitmap my_Bitmap = null;
		InputStream input_Stream;
		URL my_imageURL;
		try {
			my_imageURL = new URL(imageURL);
			HttpURLConnection con = (HttpURLConnection) my_imageURL
					.openConnection();
			con.setRequestProperty("User-Agent", Splash_Call_Activity.AD_USERAGENT);
			con.setDoInput(true);
			con.connect();
			 input_Stream = con.getInputStream();
			// decodeStream reads straight from the connection's stream; the stream is closed and
			// the connection released only after decoding has finished.
			my_Bitmap = BitmapFactory.decodeStream(input_Stream);
			input_Stream.close();
			con.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
			my_Bitmap = null;
		}

		return my_Bitmap;
	}

	

	/**
	 * Reads the whole GET response body as text. readLine strips line terminators and the lines
	 * are appended back to back, so a body of "a\nb" comes back as "ab". An empty body gives ""
	 * and any failure gives null.
	 */
	public static String getAppDataFrmUrl(String url) {
		InputStream isRec;
		String responseData = null;
		String readStatus;
		HttpResponse httpRes;

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGetReq = new HttpGet(url);
		httpGetReq.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);

		try {
			httpRes = httpClient.execute(httpGetReq);
			isRec = httpRes.getEntity().getContent();
			InputStreamReader isr = new InputStreamReader(isRec);

			BufferedReader reader = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();

			while ((readStatus = reader.readLine()) != null) {

				sb.append(readStatus);

			}
			responseData = sb.toString();
		} catch (Exception e) {
			try {
				e.printStackTrace();
				responseData = null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// Runs whether the request succeeded or failed, so the client's connections are released
		// on both paths.
		httpClient.getConnectionManager().shutdown();
		return responseData;
	}
	
	/**
	 * Sends the GET request and opens the response entity, but returns null in every case, so
	 * callers get no response data from it.
	 */
	public static String get_DataFrmUrl2(String url) {


		HttpResponse http_Response;

		HttpClient http_Client = new DefaultHttpClient();
		HttpGet http_Get = new HttpGet(url);
		http_Get.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);

		try {
			http_Response = http_Client.execute(http_Get);
			http_Response.getEntity().getContent();
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		http_Client.getConnectionManager().shutdown();
		return null;
	}

	
	/**
	 * Posts the map as a URL-encoded form body and returns the response text, with lines joined
	 * the same way as in getAppDataFrmUrl. The map's iteration order decides the field order, and
	 * an empty map posts an empty body. A null map throws inside the try, so the method returns
	 * null.
	 */
	public static String sendAppPostData(String _url, HashMap<String, String> _param) {
		String finalRes = null;
		InputStream isRec;
		HttpResponse httpResp;

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(_url);
		httpPost.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);
		try {
			// The 2 is only an initial capacity; the list grows for maps with more entries.
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>(2);

			Set<String> _keys = _param.keySet();

			Iterator<String> _iterator = _keys.iterator();

			while (_iterator.hasNext()) {
				String _key = _iterator.next();
				nameValues.add(new BasicNameValuePair(_key, _param.get(_key)));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(nameValues));
			// Execute HTTP Post Request
			httpResp = httpClient.execute(httpPost);
			isRec = httpResp.getEntity().getContent();
			InputStreamReader isReader = new InputStreamReader(isRec);
			BufferedReader bufferedReader = new BufferedReader(isReader);
			StringBuilder string_Builder = new StringBuilder();
			String _line = null;
			while ((_line = bufferedReader.readLine()) != null) {
				string_Builder.append(_line);
			}
			finalRes = string_Builder.toString();
		} catch (Exception err) {
			try {
				err.printStackTrace();
				finalRes = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		httpClient.getConnectionManager().shutdown();
		return finalRes;
	}
}
