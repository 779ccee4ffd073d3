/*
 * Writes and reads plain-text log lines in a fixed directory on external storage. appendLine and
 * appendLineTo append one line per call to the last file or to a named file, and readLastFile adds
 * every line of the last file to the caller's list. Each method first ensures the directory
 * through canWriteLogDir and does nothing if that fails. I/O errors are swallowed, so
 * readLastFile's return value is the only result a caller gets.
 */
package com.torvonix.android.zdclock.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import com.torvonix.android.common.utils.SDCardUtils;

/**
 * 报告ZDClock日志
 *
 */
public final class ReportLogger {

    private static String logDirectory = "/sdcard/.zdclock/";
    private static String lastFileName = "__last.tmp";
    private String reportFileName = "__report_log__";

    /**
     * The result of delete is ignored.
     */
    public static void deleteLastFile() {
        final String path = logDirectory + lastFileName;
        if (new File(path).exists()) {
            new File(path).delete();
        }
    }

    /**
     * 将一行日志数据追加到日志文件的末尾
     */
    public static void appendLine(String log) {
        if (!canWriteLogDir()) {
            return;
        }

        final String path = logDirectory + lastFileName;
        final File file = new File(path);

        BufferedWriter bfw = null;
        try {
            // Append mode keeps earlier lines and creates the file if it is missing.
            bfw = new BufferedWriter(new FileWriter(file, true));
            bfw.write(log);
            bfw.newLine();
            bfw.flush();
            bfw.close();
        } catch (IOException e) {
        	//不用处理
        }
    }

    /**
     * filename is joined directly to the directory, so it must be a bare name or a path relative
     * to it.
     */
    public static void appendLineTo(String log, String filename) {
        if (!canWriteLogDir()) {
            return;
        }

        final String path = logDirectory + filename;
        final File file = new File(path);
        
        BufferedWriter bfw = null;
        try {
            bfw = new BufferedWriter(new FileWriter(file, true));
            bfw.write(log);
            bfw.newLine();
            bfw.flush();
            bfw.close();
        } catch (IOException e) {
        	//不用处理
        }
    }

    /**
     * 读取日志文件
     */
    public static boolean readLastFile(List<String> logs) {
        // Returns false if the directory check fails or the file is missing; otherwise true when
        // the list is non-empty after reading, which also counts entries the caller already put
        // there, and lines read before an error stay in the list.
        if (!canWriteLogDir()) {
            return false;
        }

        String path = logDirectory + lastFileName;
        final File file = new File(path);

        if (!file.exists()) {
            return false;
        }

        try {
            final BufferedReader bfr = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = bfr.readLine()) != null) {
                logs.add(line);
            }
            bfr.close();
        } catch (Exception e) {
            //不用处理
        }
        return logs.size() > 0;
    }

    /**
     * Returns false only when SDCardUtils.makeSureDirExist throws.
     */
    private static boolean canWriteLogDir() {
        boolean canWrite = true;
        try {
            SDCardUtils.makeSureDirExist(logDirectory);
        } catch (Exception e) {
            canWrite = false;
        }
        return canWrite;
    }
}
