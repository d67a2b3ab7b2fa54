/*
 * The implicit parent constructor sets its own message first. This constructor then overwrites it
 * with one about mp3 files whose ID3 tags were read.
 */
package com.sytedex.mp3project.exeption;

public class NoValidMp3FilesException extends NoMp3FilesException {

	private static final long serialVersionUID = 1L;

	public NoValidMp3FilesException(){
		errMsg = "入力されたフォルダにID3タグの読み込みに成功したmp3ファイルは存在しません。";
	}

}
