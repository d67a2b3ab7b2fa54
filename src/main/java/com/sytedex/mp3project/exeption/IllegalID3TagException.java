/*
 * Checked exception saying the ID3 tag could not be read. A file-name line is appended when a
 * non-empty name is given.
 */
package com.sytedex.mp3project.exeption;

public class IllegalID3TagException extends MyException {

	private static final long serialVersionUID = 1L;

	String preErrMsg = "ID3タグの読み込みに失敗しました。";

	public IllegalID3TagException() {
		errMsg = preErrMsg;
	}

	/**
	 * fileName must not be null, since isEmpty is called on it.
	 */
	public IllegalID3TagException(String fileName) {
		errMsg = preErrMsg;

		if(!fileName.isEmpty()) {
			errMsg += ("\nファイル名:" + fileName);
		}
	}

}
