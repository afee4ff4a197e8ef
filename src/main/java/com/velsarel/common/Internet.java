/*
 * Answers two network questions for the rest of the app: whether the device has a connected
 * network, and what a server replies to a form-encoded POST. serverRequest joins the name/value
 * pairs into a URL-encoded UTF-8 body, sends it over HttpURLConnection with 15-second connect and
 * read timeouts, and reads the whole reply as UTF-8 text. Any exception, and any status other than
 * 200, comes back as the string "F", so callers check the result instead of catching errors.
 */
package com.velsarel.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Network helpers: whether a connection is up, and one form-encoded POST that returns the reply
 * body, or "F" on any failure.
 */
public class Internet {

	public static boolean isOn(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as offline, the same as a
		// network that exists but is not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Never returns null: callers compare the reply with "F".
	 */
	public static String serverRequest(String url, List<NameValuePair> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				// The '&' goes only between pairs, so an empty list sends an empty body.
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				// A null value is sent as an empty field: name=Ann with a null bdate gives
				// "name=Ann&bdate=".
				body.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// A non-200 status returns "F" before any of the body is read.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) return "F";
			InputStream in = con.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) reply.write(buf, 0, n);
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			return "F";
		}
	}
}
