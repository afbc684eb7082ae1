/*
 * Static logger that prints messages to the Android log and, when file output is on and a base
 * directory has been set, appends timestamped lines to a rotating set of text files. The v/d/i/w/e
 * entry points join their varargs into one string and pass it to log, which fans out to print and
 * logToFile. ensureFile opens the current file lazily and calls rotateFiles once the tracked size
 * passes maxFileSize. The writer and the size counter are shared static state.
 */
package com.ellalin.BaseUtils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS ", Locale.getDefault());
	static BufferedWriter mOutputFile = null;
	private static final String FILE_NAME_SUFFIX = ".txt";
	private static String logFileBasePath;
	/**
	 * Characters written to the current file, seeded from its on-disk length when it is opened;
	 * the newline after each entry is not counted.
	 */
	static long fileSize = 0;
	
    public static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/ks/log/http/";
	static boolean isPrint = true;
	static boolean isWriteLogFile = false;
	public static long maxFileSize = 500 * 1000;
	public static int maxNumFiles = 50;
	
	public static void logSingleFile(String fileName, String msg) {
	}
	
	static String priorityString(int priority) {
		String result;
		switch (priority) {
		case Log.VERBOSE:
			result = "VERBOSE ";
			break;
		case Log.DEBUG:
			result = "DEBUG ";
			break;
		case Log.INFO:
			result = "INFO  ";
			break;
		case Log.WARN:
			result = "WARN  ";
			break;
		case Log.ERROR:
			result = "ERROR ";
			break;
		case Log.ASSERT:
			result = "ASSERT ";
			break;
		default:
			result = "BADPRI ";
		}
		return result;
	}

	protected static void log(int priority, Throwable e, String TAG, String msg) {
		if (!isPrint && !isWriteLogFile)
			return;
		if (isPrint)
			Logger.print(priority, TAG, msg);
		// Each file entry reads priority number, colon, space, timestamp, tag, then "==>" and the
		// message; a null msg writes nothing.
		if (isWriteLogFile && logFileBasePath != null) {
			StringBuilder sb = new StringBuilder();
			if (msg != null){
				sb.append(priority).append(":").append(" ").
				append(dateFormat.format(new Date())).append(" ").append(TAG).append("==>").append(msg).append("\n");
			}
			if (sb.length() > 0) {
				logToFile(priority, sb.toString());
			}
		}
	}

	protected static void logToFile(int priority, String s) {
		// IO and runtime failures are caught and dropped, so a failed write loses that entry
		// without reaching the caller.
		try {
			ensureFile();
			mOutputFile.write(s.toString());
			mOutputFile.newLine();
			mOutputFile.flush();
			fileSize += s.toString().length();
		} catch (IOException e) {
		} catch (RuntimeException e) {
		}
	}

	static void ensureFile() throws IOException {
		if (fileSize > maxFileSize)
			rotateFiles();
		if (mOutputFile == null && logFileBasePath != null) {
			String filePath = makeLogFilePath(1);
			// Opened in append mode, so a file left from an earlier run keeps growing and its size
			// counts toward the next rotation.
			mOutputFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true)));
			fileSize = new File(filePath).length();
		}
	}

	static void rotateFiles() throws IOException {
		String filepath;
		if (mOutputFile != null) {
			mOutputFile.close();
			mOutputFile = null;
		}
		// With maxNumFiles 50, kshttp_log.50.txt is deleted, then .49 becomes .50 and so on down
		// to kshttp_log.txt becoming .2, leaving slot 1 free for ensureFile to reopen empty.
		new File(makeLogFilePath(maxNumFiles)).delete();
		for (int i = maxNumFiles - 1; i >= 1; i--) {
			filepath = makeLogFilePath(i);
			File f = new File(filepath);
			f.renameTo(new File(makeLogFilePath(i + 1)));
		}

	}

	static String makeLogFilePath(int fileNumber) {
		StringBuilder sb = new StringBuilder();
		sb.append(logFileBasePath).append("/").append("kshttp_log");
		// File 1 carries no number: makeLogFilePath(1) gives base/kshttp_log.txt and
		// makeLogFilePath(3) gives base/kshttp_log.3.txt.
		if (fileNumber != 1) {
			sb.append(".").append(fileNumber);
		}
		sb.append(FILE_NAME_SUFFIX);
		return sb.toString();
	}

	private static void print(int priority, String TAG, String msg) {
		switch (priority) {
		case Log.VERBOSE:
			Log.e(TAG, msg);
			break;
		case Log.DEBUG:
			Log.e(TAG, msg);
			break;
		case Log.INFO:
			Log.e(TAG, msg);
			break;
		case Log.WARN:
			Log.e(TAG, msg);
			break;
		case Log.ERROR:
		case Log.ASSERT:
			Log.e(TAG, msg);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 日志打印方法通用
	 * @param msg
	 * @return
	 */
	private static String logFormat(Object... msg){
		// Null items are skipped and the rest are joined, each with a leading comma that
		// replaceFirst then removes once: ("a", null, 5) gives "a,5", and no non-null items give
		// an empty string.
		String ll = "";
		for(int i=0;i<msg.length;i++){
			ll = msg[i]==null?ll:ll+","+msg[i];
		}
		return ll.replaceFirst(",","");
	}

	public static void v(String TAG, Object... msg) {
		log(Log.VERBOSE, null, TAG, logFormat(msg));
	}

	public static void d(String TAG ,Object... msg) {
		log(Log.DEBUG, null, TAG, logFormat(msg));
	}

	public static void i(String TAG, Object... msg) {
		log(Log.INFO, null, TAG, logFormat(msg));
	}

	public static void w(String TAG, Object... msg) {
		log(Log.WARN, null, TAG, logFormat(msg));
	}

	public static void e(String TAG, Object... msg) {
		log(Log.ASSERT, null, TAG, logFormat(msg));
	}
	
	public static void setLogFileBasePath(String path){
		logFileBasePath = path;
		File file = new File(path);
		if (!file.exists()) {
			try {
				new File(path).mkdirs();
			} catch (RuntimeException e) {
			}
		}
	}

}
