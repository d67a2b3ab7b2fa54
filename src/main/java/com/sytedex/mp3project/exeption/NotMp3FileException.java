/*
 * IllegalArgumentException subtype, so unchecked, reporting that a file is not an mp3. Each
 * constructor starts from preErrMsg and appends file and folder lines only for non-empty parts.
 * The MyExceptionInterface methods return or print that message on the shared error console.
 */
package com.sytedex.mp3project.exeption;

import com.sytedex.mp3project.util.LogMsgUtil;

import java.io.File;
import java.io.PrintStream;

public class NotMp3FileException
		extends IllegalArgumentException
		implements MyExceptionInterface {

	private static final long serialVersionUID = 1L;

	private String fileName = null;
	protected String errMsg = null;
	private String preErrMsg = "このファイルはmp3ファイルではありません。";
	private PrintStream errConsole = LogMsgUtil.ERR_CONSOLE;

	public NotMp3FileException() {
		fileName = "";
		errMsg = preErrMsg;
	}

	/**
	 * String arguments must not be null, since isEmpty is called on them.
	 */
	public NotMp3FileException(String fileName) {
		this.fileName = fileName;
		errMsg = preErrMsg;

		if(!fileName.isEmpty()) {
			errMsg += ("\nファイル名:" + fileName);
		}
	}

	public NotMp3FileException(String fileName, String dirName) {
		this.fileName = fileName;
		errMsg = preErrMsg;

		if(!fileName.isEmpty()) {
			errMsg += ("\nファイル名:" + fileName);
		}

		if(!dirName.isEmpty()) {
			errMsg += ("\nフォルダ名:" + dirName);
		}
	}

	/**
	 * The folder line comes from getParent and is added only when the name is non-empty. A File
	 * with no parent appends the text "null".
	 */
	public NotMp3FileException(File inputFile) {
		errMsg = preErrMsg;
		fileName = inputFile.getName();

		if(!fileName.isEmpty()) {
			errMsg += ("\nファイル名:" + fileName);
			errMsg += ("\nフォルダ名:" + inputFile.getParent());
		}
	}

	@Override
	public String getShortMessage() {
		return errMsg;
	}

	@Override
	public void printShortMessage() {
		errConsole.println(errMsg);
	}

	/**
	 * The short message is printed before the trace, and both go to errConsole.
	 */
	@Override
	public void printStackTrace() {
		errConsole.println(errMsg);
		printStackTrace(errConsole);
	}

}
