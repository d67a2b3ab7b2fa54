/*
 * Checked exception with one fixed message saying the given file list holds no mp3 files.
 */
package com.sytedex.mp3project.exeption;

public class NoMp3FilesException extends MyException {

	private static final long serialVersionUID = 1L;

	public NoMp3FilesException(){
		errMsg = "入力されたファイル一覧にmp3ファイルは存在しません。";
	}
}
