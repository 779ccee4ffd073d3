/*
 * Reports the app's own crashes. It dumps logcat's AndroidRuntime error lines and keeps them only
 * if a stack line mentions this package. It then posts them with device and version fields through
 * the HttpDataSender for appId. A successful post hands control to LogcatCleaner, which clears
 * logcat so the same lines are not read again on the next report.
 */
package com.torvonix.android.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.torvonix.jvm.common.net.HttpDataSender;
import com.torvonix.jvm.common.net.IDataSender;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public final class ExceptionReporter {
	private final Context context;
    private final String appKey;
    private final String appId;
    private final String packageName;
    private final Pattern stackPattern;
    
    private ExceptionReporter(Context context, String appKey, String appId){
        this.context = context;
        this.appKey = appKey;
        this.appId = appId;
        this.packageName = context.getPackageName();
        // Matches "at", then the package name, then text ending in a colon and digits, as in a
        // frame like Foo.java:42. The dots in the package name act as regex wildcards, and the
        // parentheses form a group rather than matching literally.
        this.stackPattern = Pattern.compile("at.*" + this.packageName +".*(.*:\\d*)");
    }
    
    public static ExceptionReporter create(Context context, String appKey, String appId){
        return new ExceptionReporter(context, appKey, appId);
    }
    
    private String[][] buildParams(Context context){
    	try {
    		String[][] params = null;
            String content = readExceptionLog();
            // With no matching log, params stays null and report sends nothing.
            if(content != null){
            	ZDWorkdsUUID.getUUID(context);
                params = new String[][]{
                		{"s", this.appKey},
                		{"uuid", ZDWorkdsUUID.getUUID(context)}, 
                		{"ver", DeviceInfo.getVersionName(context)}, 
                		{"rom", Build.BRAND}, 
                		{"api", Build.VERSION.SDK}, 
                		{"model", Build.MODEL}, 
                		{"content", URLEncoder.encode(content)}
                };
            }
            return params;
        } catch (IOException e) {
            Log.w("ExceptionUtils", "error on getExceptionText", e);
        }
        return null;
    }
    
    private String readExceptionLog() throws IOException {
        BufferedReader r = null;
        Process logcatProcess = null;
        try {
        	// -d dumps the buffer and exits, so the read loop ends. -s AndroidRuntime:e silences
        	// every other tag and keeps AndroidRuntime at error level. -v time prefixes each line
        	// with a timestamp.
        	logcatProcess = Runtime.getRuntime().exec("logcat -d -v time -s AndroidRuntime:e");
        	r = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 256);
        	StringBuilder lineBuf = new StringBuilder(256);
        	String line;
        	while((line = r.readLine()) != null){
        		lineBuf.append(line).append('\n');
        	}
        	if(lineBuf.length() > 0 && this.stackPattern.matcher(lineBuf).find()){
        		return lineBuf.toString();
        	}
        	return null;
        }finally{
        	if(r != null){ r.close(); }
        	if(logcatProcess != null){ logcatProcess.destroy(); }
        }
    }
    
    public final void report() {
    	final String[][] params = buildParams(context);
		if(params != null){
	    	IDataSender.OnSuccessListener callback = new LogcatCleaner(this);
	        HttpDataSender.getInstance(this.appId).post(params, callback, null);
		}
    }
}
