/*
 * Keeps the static output state: the CONSOLE and ERR_CONSOLE streams other classes print to, and
 * the two status labels that printMsg, printErrMsg and clearMsg write to. setLogFile and
 * setErrLogFile swap the streams for appending, timestamping MyPrintStream log files. Classes that
 * copy CONSOLE when created keep the old stream, so the swap must come before they are created.
 * The labels must be set through setUPPER_LABEL and setBOTTOM_LABEL before any message call.
 */
package com.sytedex.mp3project.util;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JLabel;

public class LogMsgUtil {

	/** コンソール */
	public static PrintStream CONSOLE = System.out;

	/** エラーコンソール */
	public static PrintStream ERR_CONSOLE = System.err;

	/** メッセージ表示エリア - 上下 */
	public enum MsgPositon {UPPER, BOTTOM}

	/** メッセージ表示エリア - 上 */
	public static JLabel UPPER_LABEL = null;

	/** メッセージ表示エリア - 下 */
	public static JLabel BOTTOM_LABEL = null;


	public static void setBOTTOM_LABEL(JLabel bottom_label) {
		BOTTOM_LABEL = bottom_label;
	}
	public static void setCONSOLE(PrintStream console) {
		CONSOLE = console;
	}
	public static void setERR_CONSOLE(PrintStream err_console) {
		ERR_CONSOLE = err_console;
	}
	public static void setUPPER_LABEL(JLabel upper_label) {
		UPPER_LABEL = upper_label;
	}

	/**
	 * <b>"途中経過表示画面" 表示メッセージ</b><br>
	 * <br>
	 * @param msg 表示するメッセージ
	 */
	public static synchronized void printMsg(String msg, MsgPositon position) {
		CONSOLE.println("**** start " + LogMsgUtil.class.getSimpleName() + "." + "printMsg" + " ****");
		CONSOLE.println("msg = " + msg);
		JLabel targetLabel = null;
		// A null position makes this switch throw NullPointerException.
		switch(position) {
		case UPPER: targetLabel = UPPER_LABEL; break;
		case BOTTOM: targetLabel = BOTTOM_LABEL; break;
		}
		// The assert only runs when assertions are enabled; otherwise a label that was never set
		// fails with NullPointerException at setForeground.
		assert targetLabel != null;
		targetLabel.setForeground(Color.BLACK);
		targetLabel.setText(msg);
		CONSOLE.println("**** end " + LogMsgUtil.class.getSimpleName() + "." + "printMsg" + " ****");
	}

	/**
	 * <b>"途中経過表示画面" 表示エラーメッセージ</b><br>
	 * <br>
	 * @param msg 表示するメッセージ
	 */
	public static synchronized void printErrMsg(String msg, MsgPositon position) {
		CONSOLE.println("**** start " + LogMsgUtil.class.getSimpleName() + "." + "printErrMsg" + " ****");
		CONSOLE.println("errMsg = " + msg);
		JLabel targetLabel = null;
		switch(position) {
		case UPPER: targetLabel = UPPER_LABEL; break;
		case BOTTOM: targetLabel = BOTTOM_LABEL; break;
		}
		assert targetLabel != null;
		targetLabel.setForeground(Color.RED);
		targetLabel.setText(msg);
		CONSOLE.println("**** end " + LogMsgUtil.class.getSimpleName() + "." + "printErrMsg" + " ****");
	}

	/**
	 * メッセージ表示をクリアする<br>
	 * <br>
	 */
	public static void clearMsg(MsgPositon position) {
		CONSOLE.println("**** start " + LogMsgUtil.class.getSimpleName() + "." + "clearMsg" + " ****");
		JLabel targetLabel = null;
		switch(position) {
		case UPPER: targetLabel = UPPER_LABEL; break;
		case BOTTOM: targetLabel = BOTTOM_LABEL; break;
		}
		assert targetLabel != null;
		targetLabel.setForeground(Color.BLACK);
		targetLabel.setText("");
		CONSOLE.println("**** end " + LogMsgUtil.class.getSimpleName() + "." + "clearMsg" + " ****");
	}

	/**
	 * CONSOLEの出力先をログファイルへ切り替える<br>
	 * <br>
	 * @param settingConstants 設定値 */
	public static void setLogFile(Constants settingConstants) {
		// The log file is named pan_log, then TagUtil.getNowDateStr("yyyyMMdd"), then ".log",
		// inside DEFAULT_LOG_DIR.
		File logFile = new File(settingConstants.DEFAULT_LOG_DIR + "\\"
				+ "pan_log" + TagUtil.getNowDateStr("yyyyMMdd") + ".log");
		try{
			if(!logFile.exists()){
				logFile.createNewFile();
			}
			FileOutputStream fos = null;
			// Append mode lets runs that produce the same name add to one file, and autoFlush
			// pushes each println out at once. On any IOException the trace goes to the standard
			// error stream and CONSOLE keeps its previous stream.
			fos = new FileOutputStream(logFile, true);
			setCONSOLE(new MyPrintStream(fos, true));
		}catch(IOException e){
			e.printStackTrace();
		}
	}


	/**
	 * ERR_CONSOLEの出力先をエラーログファイルへ切り替える<br>
	 * <br>
	 * @param settingConstants 設定値 */
	public static void setErrLogFile(Constants settingConstants) {
		// Follows setLogFile with the name pan_error_log and replaces ERR_CONSOLE instead.
		File logFile = new File(settingConstants.DEFAULT_LOG_DIR + "\\"
				+ "pan_error_log" + TagUtil.getNowDateStr("yyyyMMdd") + ".log");
		try{
			if(!logFile.exists()){
				logFile.createNewFile();
			}
			FileOutputStream fos = null;
			fos = new FileOutputStream(logFile, true);
			setERR_CONSOLE(new MyPrintStream(fos, true));
		}catch(IOException e){
			e.printStackTrace();
		}
	}

}
