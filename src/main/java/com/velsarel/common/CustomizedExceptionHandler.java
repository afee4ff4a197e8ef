package com.velsarel.common;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Collects the uncaught throwable's stack trace plus build and device fields and sends them as one
 * request to a fixed report URL, then hands the throwable to the default handler it replaced.
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultUEH;

	public CustomizedExceptionHandler() {
		// Every screen installs a new handler; the one it replaces hands on to the same default, so
		// each crash is reported once.
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		this.defaultUEH = current instanceof CustomizedExceptionHandler ? ((CustomizedExceptionHandler) current).defaultUEH : current;
	}

	public void uncaughtException(Thread t, Throwable e) {

		final Writer stringBuffSync = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(stringBuffSync);
		// The trace, including any causes, is written into the StringWriter so it can be sent as a
		// single string.
		e.printStackTrace(printWriter);
		String stacktrace = stringBuffSync.toString();
		printWriter.close();

		String record_url = "http://crash-reports.example/apps_versions_info/mathcal_verhandler.ashx";
		String deviceInfo = "Count Quiz " ;
		// The version code is the literal 1, not read from the manifest.
		deviceInfo += "\n Manifest versionCode " + 1;
		deviceInfo += "\n OS Version: " + Build.VERSION.RELEASE;
		deviceInfo += "\n OS API Level: " + Build.VERSION.SDK;
		deviceInfo += "\n Manufacturer: " + Build.MANUFACTURER;
		deviceInfo += "\n Model (and Product): " + Build.MODEL + " ("+ Build.PRODUCT + ")";
		deviceInfo += "\n Device: " + Build.DEVICE;

		// report the crash with device details to the server
		List<NameValuePair> lt = new ArrayList<NameValuePair>(3);
		lt.add(new BasicNameValuePair("stack_trace", stacktrace));
		lt.add(new BasicNameValuePair("app_detail", deviceInfo));
		lt.add(new BasicNameValuePair("code", "crash"));
		Internet.serverRequest(record_url, lt);
		// The saved default handler then ends the process as usual.
		defaultUEH.uncaughtException(t, e);
	}

}
