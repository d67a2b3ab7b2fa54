/*
 * Checked exception saying the ID3 tag is missing. A file-name line is appended when a non-empty
 * name is given.
 */
package com.sytedex.mp3project.exeption;

public class ID3TagNotExistException extends MyException {

	private static final long serialVersionUID = 1L;

	String preErrMsg = "ID3タグが存在しません。";

	public ID3TagNotExistException() {
		errMsg = preErrMsg;
	}

	/**
	 * fileName must not be null, since isEmpty is called on it.
	 */
	public ID3TagNotExistException(String fileName) {
		errMsg = preErrMsg;

		if(!fileName.isEmpty()) {
			errMsg += ("\nファイル名:" + fileName);
		}
	}

}
