/*
 * IOException subtype thrown when writing an output file fails. The message starts from preErrMsg
 * and gains file and folder lines for non-empty arguments. It is returned or printed through the
 * MyExceptionInterface methods.
 */
package com.sytedex.mp3project.exeption;

import com.sytedex.mp3project.util.LogMsgUtil;

import java.io.IOException;
import java.io.PrintStream;

public class Write2OutputFileFailedException
		extends IOException
		implements MyExceptionInterface {

	private static final long serialVersionUID = 1L;

	protected String errMsg = null;
	private String preErrMsg = "ファイルの書き込みに失敗しました。";
	private PrintStream errConsole = LogMsgUtil.ERR_CONSOLE;

	public Write2OutputFileFailedException() {
		errMsg = preErrMsg;
	}

	public Write2OutputFileFailedException(String fileName) {
		errMsg = preErrMsg;

		if(!fileName.isEmpty()) {
			errMsg += ("\nファイル名:" + fileName);
		}
	}

	/**
	 * MakeXlsFileSimpleAction uses this form, passing the output file name and folder. Neither
	 * argument may be null.
	 */
	public Write2OutputFileFailedException(String fileName, String dirName) {
		errMsg = preErrMsg;

		if(!fileName.isEmpty()) {
			errMsg += ("\nファイル名:" + fileName);
		}

		if(!dirName.isEmpty()) {
			errMsg += ("\nフォルダ名:" + dirName);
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
