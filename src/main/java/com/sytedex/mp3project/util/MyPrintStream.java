/*
 * A PrintStream that prefixes each println(String) line with the current time in the pattern
 * yyyy/MM/dd HH:mm:ss:SSS plus a space. Every constructor passes straight through to PrintStream.
 * Only this one overload is overridden; the other print methods write without the stamp.
 */
package com.sytedex.mp3project.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyPrintStream extends PrintStream {

	public MyPrintStream(OutputStream out) {
		super(out);
	}

	public MyPrintStream(String fileName) throws FileNotFoundException {
		super(fileName);
	}

	public MyPrintStream(File file) throws FileNotFoundException {
		super(file);
	}

	public MyPrintStream(OutputStream out, boolean autoFlush) {
		super(out, autoFlush);
	}

	public MyPrintStream(String fileName, String csn) throws FileNotFoundException, UnsupportedEncodingException {
		super(fileName, csn);
	}

	public MyPrintStream(File file, String csn) throws FileNotFoundException, UnsupportedEncodingException {
		super(file, csn);
	}

	public MyPrintStream(OutputStream out, boolean autoFlush, String encoding) throws UnsupportedEncodingException {
		super(out, autoFlush, encoding);
	}

	@Override
	public void println(String str) {
		String nowDateStr = getNowDateStr("yyyy/MM/dd HH:mm:ss:SSS");
		super.println(nowDateStr + " " + str);
	}

	/**
	 * 現在時刻を指定された形式の文字列で返す<br>
	 * <br>
	 * @param pattern 文字列の形式
	 * @return 現在時刻の文字列 */
	private static String getNowDateStr(String pattern) {
		// A new SimpleDateFormat is built on each call because its instances hold mutable state
		// and must not be shared between threads without locking.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String nowDateStr = sdf.format(new Date());
		return nowDateStr;
	}

}
