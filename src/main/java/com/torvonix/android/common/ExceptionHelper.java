/*
 * Reads the AndroidRuntime error lines from the logcat buffer and, when they mention a stack frame
 * in this app's package, posts them with device and app details to a path through HttpDataSender.
 * sendErrorLogIfExists drives the flow: getErrorReportData calls getExceptionText and builds
 * name-value pairs, then the sender posts them. When asked, a success listener clears the log
 * buffer with logcat -c so the same crash is not sent again.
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

/**
 * 用于解析系统日志中的异常数据
 */
public class ExceptionHelper {
    private static final String TAG = "ExceptionUtils";
    /**
     * Dumps the buffer and exits (-d), with timestamps, keeping only the AndroidRuntime tag at
     * error level.
     */
    private static final String READ_LOG_CMD = "logcat -d -v time -s AndroidRuntime:e";

    private final Context mContext;

    private final String mSid;
    private final String mPath;

    private final String packageNameCache;
    private final Pattern mExceptionPattern;

    private ExceptionHelper(Context context, String sid, String path){
        mContext = context;
        mSid = sid;
        mPath = path;
        packageNameCache = context.getPackageName();
        // Needs "at", then the package name, then later a colon and digits on one line; e.g. for
        // package com.foo.app the line "at com.foo.app.Main.run(Main.java:42)" matches.
        mExceptionPattern = Pattern.compile("at.*"+packageNameCache + ".*(.*:\\d*)");
    }

    public static ExceptionHelper getInstance(Context context, String sid, String path) {
        return new ExceptionHelper(context, sid, path);
    }


    /**
     * Does nothing when no matching crash text exists; with isCleanLogOnSuccess false no listener
     * is passed, so the buffer is kept and a later call sends the same crash again.
     */
    public void sendErrorLogIfExists(boolean isCleanLogOnSuccess){
        String[][] data = getErrorReportData(mContext);
        if(data != null){
            IDataSender.OnSuccessListener listener = null;

            if(isCleanLogOnSuccess){
                listener = new IDataSender.OnSuccessListener(){
                    @Override
                    public void onSuccess(String[][] originalData, String responseText){
                        try {
                            // Clearing happens only in the success callback, so a failed post
                            // leaves the crash in the buffer for the next attempt.
                            cleanException();
                        } catch (IOException e) {
                            Log.w(TAG, "", e);
                        }
                    }
                };
            }
            HttpDataSender sender = HttpDataSender.getInstance(mPath);
            sender.post(data, listener, null);
        }
    }

    /**
     * Returns null when the log cannot be read or holds no matching crash; otherwise seven pairs,
     * with the crash text URL-encoded under "content".
     */
    private String[][] getErrorReportData(Context context){
        String exceptionText = null;
        try {
            exceptionText = getExceptionText();
        } catch (IOException e) {
            Log.w(TAG, "error on getExceptionText", e);
            return null;
        }
        if(exceptionText == null){
            return null;
        }else{
        	ZDWorkdsUUID.getUUID(context);
            return new String[][]{
                    {"s", mSid},
                    {"uuid", ZDWorkdsUUID.getUUID(context)},
                    {"ver", Env.getVersion(context)},
                    {"rom", Build.BRAND},
                    {"api", Build.VERSION.SDK},
                    {"model", Build.MODEL},
                    {"content", URLEncoder.encode(exceptionText)}
            };
        }
    }

    private String getExceptionText() throws IOException{
        Process process = null;
        BufferedReader br = null;
        try {
            process = Runtime.getRuntime().exec(READ_LOG_CMD);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()), 256);
            StringBuilder sb = new StringBuilder(256);
            String line;
            while((line = br.readLine() )!= null){
                sb.append(line).append('\n');
            }
            // An empty dump, or one with no frame from this package, yields null, which the caller
            // treats as nothing to report.
            return sb.length() > 0 && mExceptionPattern.matcher(sb).find() ? sb.toString() : null;
        } finally {
            if(br != null){
                br.close();
            }
            if(process != null){
                process.destroy();
            }
        }
    }

    /**
     * Waits for logcat -c to finish so the buffer is cleared before returning; an interrupt only
     * ends the wait early.
     */
    private static void cleanException() throws IOException{
        final Process process = Runtime.getRuntime().exec("logcat -c");
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            // stop waiting, the process is destroyed below
        } finally{
            process.destroy();
        }
    }
}
