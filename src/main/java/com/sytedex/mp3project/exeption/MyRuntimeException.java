/*
 * Unchecked counterpart of MyException. Subclasses fill errMsg, which defaults to empty, and these
 * methods return it or print it with the stack trace to the shared error console.
 */
package com.sytedex.mp3project.exeption;

import com.sytedex.mp3project.util.LogMsgUtil;

import java.io.PrintStream;

public abstract class MyRuntimeException extends RuntimeException {

	protected String errMsg = "";
	private PrintStream errConsole = LogMsgUtil.ERR_CONSOLE;

	public String getShortMessage() {
		return errMsg;
	}

	public void printShortMessage() {
		errConsole.println(errMsg);
	}

	@Override
	public void printStackTrace() {
		errConsole.println(errMsg);
		printStackTrace(errConsole);
	}
}
