/*
 * Holds the ID3v1 fields read from one mp3 file, with plain getters and setters, and builds three
 * display strings from them by concatenation: the list text, and one cover line each for Simple
 * and Original mode. A String field left unset prints as "null" in these strings, and trackNumber
 * defaults to 0.
 */
package com.sytedex.mp3project.model;

/**
 * 1つのmp3ファイルから読み込んだID3v1タグ情報<br>
 * 一覧の要素として同じオブジェクトを使い回すので、equalsはObjectのまま(同一性で比較)とする
 */
public class ID3TagInfo {

	/** トラック名 */
	private String trackName;

	/** アーティスト名 */
	private String artistName;

	/** アルバム名 */
	private String albumName;

	/** トラック番号 */
	private int trackNumber;

	/** 表示順("01"など) */
	private String displayNumber;

	public String getTrackName() {
		return trackName;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public int getTrackNumber() {
		return trackNumber;
	}

	public void setTrackNumber(int trackNumber) {
		this.trackNumber = trackNumber;
	}

	public String getDisplayNumber() {
		return displayNumber;
	}

	public void setDisplayNumber(String displayNumber) {
		this.displayNumber = displayNumber;
	}

	/**
	 * シンプル版の表紙に出力する1行(表示順とトラック名)
	 */
	public String getOutputStringForSimple() {
		return displayNumber + " " + trackName;
	}

	/**
	 * オリジナル版の表紙に出力する1行(表示順、トラック名とアーティスト名)
	 */
	public String getOutputStringForOriginal() {
		// For displayNumber "01", track "Opening" and artist "Amy" this returns "01 Opening /
		// Amy", the form the Original-mode sheet rows carry.
		return displayNumber + " " + trackName + " / " + artistName;
	}

	/**
	 * 一覧に表示する文字列(トラック名、アーティスト名とアルバム名)
	 */
	@Override
	public String toString() {
		return trackName + " / " + artistName + " / " + albumName;
	}
}
