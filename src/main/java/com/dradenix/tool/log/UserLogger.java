/*
 * Appends timestamped log lines to UserLog.txt under a crash directory on external storage. The
 * public methods replace a null message with an empty one and tag the line with a level letter.
 * Each line then passes the enabled gate and goes to writeLog, which reopens the file for every
 * line. Debug lines are written only when Logger.isDebug() holds, while info and error lines
 * always pass because enabled is TRUE.
 */
package com.dradenix.tool.log;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserLogger {
    public static final Boolean enabled = Boolean.TRUE;
    public static final String crashLogDir = Environment.getExternalStorageDirectory().getPath() + "/moji/crash/";

    public static void debug(String tag, Object msg) {
        if (msg == null) {
            msg = "";
        }

        if (Logger.isDebug()) {
            logLevel(tag, msg.toString(), 'd');
        }

    }

    public static void error(String tag, Object msg) {
        if (msg == null) {
            msg = "";
        }

        logLevel(tag, msg.toString(), 'e');
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
        // The throwable is concatenated onto the message, so the line shows t.toString() before
        // its stack trace; a null t adds the text "null" and no trace.
        logWithThrowable(tag, message + t, 'e', t);
    }

    public static void info(String tag, Object msg) {
        if (msg == null) {
            msg = "";
        }

        logLevel(tag, msg.toString(), 'i');
    }

    private static void logLevel(String tag, String msg, char level) {
        if (enabled) {
            writeLog(String.valueOf(level), tag, msg, null);
        }

    }

    private static void logWithThrowable(String tag, String msg, char level, Throwable t) {
        if (enabled) {
            writeLog(String.valueOf(level), tag, msg, t);
        }

    }

    private static void writeLog(String level, String tag, String msg, Throwable t) {
        Date current = new Date();
        String date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(current);
        // Fields are separated by two spaces, but any stack trace text follows the message
        // directly with no separator.
        String text = date + "  " + level + "  " + tag + "  " + msg;
        if (t != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);

            for(Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(pw);
            }

            pw.close();
            text = text + sw.toString();
        }

        File file = new File(crashLogDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Logger.i("UserLog", "File mkdirs failed");
                return;
            }
        }

        // overwrite the log file once it grows beyond the size limit
        boolean append = true;
        File logFile = new File(crashLogDir, "UserLog.txt");
        if (!logFile.exists()) {
            try {
                // A false return drops the line, but an exception is only logged and the write
                // still goes ahead.
                if (!logFile.createNewFile()) {
                    return;
                }
            } catch (Exception e) {
                Logger.i("UserLog", e.toString());
            }
        } else if (logFile.length() > 512000L) {
            append = false;
        }

        FileWriter fw = null;
        BufferedWriter bw = null;

        try {
            fw = new FileWriter(logFile, append);
            bw = new BufferedWriter(fw);
            bw.write(text);
            bw.newLine();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // The buffered writer is closed first so its pending text is flushed into fw before fw
            // itself is closed.
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

    }
}
