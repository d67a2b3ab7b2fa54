/*
 * FileNotFoundException subtype that carries its own short message. Each constructor starts from
 * the fixed text in preErrMsg and appends file and folder lines only for non-empty parts. The
 * MyExceptionInterface methods return that message or print it to the shared error console.
 */
package com.sytedex.mp3project.exeption;

import com.sytedex.mp3project.util.LogMsgUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

public class Mp3FileNotFoundException
		extends FileNotFoundException
		implements MyExceptionInterface {

	private static final long serialVersionUID = 1L;

	private String fileName = null;
	/**
	 * This text is never passed to the superclass constructor, so callers read it through
	 * getShortMessage.
	 */
	protected String errMsg = null;
	private String preErrMsg = "入力されたmp3ファイルは存在しません！";
	private PrintStream errConsole = LogMsgUtil.ERR_CONSOLE;


	public Mp3FileNotFoundException() {
		fileName = "";
		errMsg = preErrMsg;
	}

	/**
	 * String arguments must not be null, since isEmpty is called on them.
	 */
	public Mp3FileNotFoundException(String fileName) {
		this.fileName = fileName;
		errMsg = preErrMsg;

		if(!fileName.isEmpty()) {
			errMsg += ("\nファイル名:" + fileName);
		}
	}

	public Mp3FileNotFoundException(String fileName, String dirName) {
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
	 * The folder line is added only when the name is non-empty. A File with no parent appends the
	 * text "null".
	 */
	public Mp3FileNotFoundException(File inputFile) {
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
	 * Both the short message and the trace go to errConsole, with the message first.
	 */
	@Override
	public void printStackTrace() {
		errConsole.println(errMsg);
		printStackTrace(errConsole);
	}
}
