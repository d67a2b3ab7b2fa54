/*
 * Reads the ID3v1 block at the end of each given file on a SwingWorker background thread and
 * appends one ID3TagInfo per readable file to a list the caller supplies. doInBackground runs
 * mp3FilesToTagInfoList, which checks each file and calls readId3tag. readId3tag reads the last
 * 128 bytes, decoding the "TAG" marker with toASCStr and the title, artist and album with
 * toSJISStr. A file that fails a check is logged to errConsole and skipped. An empty or null file
 * set ends as a NoMp3FilesException kept in the public exception field rather than thrown out of
 * the worker.
 */
package com.sytedex.mp3project.thread;

import com.sytedex.mp3project.exeption.ID3TagNotExistException;
import com.sytedex.mp3project.exeption.IllegalID3TagException;
import com.sytedex.mp3project.exeption.Mp3FileNotFoundException;
import com.sytedex.mp3project.exeption.MyException;
import com.sytedex.mp3project.exeption.NoMp3FilesException;
import com.sytedex.mp3project.exeption.NoValidMp3FilesException;
import com.sytedex.mp3project.exeption.NotMp3FileException;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.util.LogMsgUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;
import javax.swing.TransferHandler;

/**
 * The caller's list is filled from the background thread, so that list is the shared state through
 * which the creator of the worker sees the results.
 */
public abstract class ReadID3TagThread extends SwingWorker<Object, Object> {

	/** コンソール */
	PrintStream console;

	/** エラーコンソール */
	PrintStream errConsole;

	/** Mp3ファイル配列 */
	File[] mp3Files;

	/** 格納先：タグ情報リスト */
	protected ArrayList<ID3TagInfo> targetTagInfoList;
	
	/** ドラッグ＆ドロップD&Dをサポートするハンドラ */
	protected TransferHandler.TransferSupport support;

	/** 発生例外 */
	public MyException exception = null;

	/**
	 * 【コンストラクタ1】Mp3ファイルの配列からID3タグ情報を読み込むスレッド<br>
	 * <br>
	 * @param mp3Files Mp3ファイル配列
	 * @param targetTagInfoList 格納先：タグ情報リスト
	 */
	public ReadID3TagThread(File[] mp3Files, ArrayList<ID3TagInfo> targetTagInfoList ) {
		// The streams are copied here, so a later LogMsgUtil.setCONSOLE or setLogFile does not
		// redirect this worker's output.
		this.console = LogMsgUtil.CONSOLE;
		this.errConsole = LogMsgUtil.ERR_CONSOLE;
		this.mp3Files = mp3Files;
		this.targetTagInfoList = targetTagInfoList;
	}

	/**
	 * 【コンストラクタ2】ドラッグ&ドロップをサポートする
	 * @param mp3FileList ドラッグ&ドロップされたものからFILE形式で取得したファイルリスト
	 * @param targetTagInfoList 格納先：タグ情報リスト
	 * @param support ドラッグ&ドロップをサポートするハンドラ
	 */
	public ReadID3TagThread(List<File> mp3FileList, ArrayList<ID3TagInfo> targetTagInfoList, TransferHandler.TransferSupport support ) {
		this.console = LogMsgUtil.CONSOLE;
		this.errConsole = LogMsgUtil.ERR_CONSOLE;
		// Copied into a new array once, so later changes to mp3FileList do not reach this worker.
		this.mp3Files = mp3FileList.toArray(new File[0]);
		this.targetTagInfoList = targetTagInfoList;
		this.support = support;
	}

	/**
	 * 【ID3TAG】Mp3ファイル配列からID3TAGを読み込む<br>
	 * Mp3ファイルが無い場合はexceptionに例外を格納する<br>
	 */
	@Override
	public Object doInBackground() {
		console.println("**** start " + ReadID3TagThread.class.getSimpleName() + "." + "doInBackground" + " ****");
		try {
			// Only NoMp3FilesException is caught and stored. exception stays null when no
			// exception is thrown here, and the method always returns null, so the outcome travels
			// through targetTagInfoList and exception.
			mp3FilesToTagInfoList();
		} catch (NoMp3FilesException e) {
			exception = e;
		}
		console.println("**** end " + ReadID3TagThread.class.getSimpleName() + "." + "doInBackground" + " ****");
		return null;
	}

	/**
	 * mp3Fileの配列をタグ情報リストに変換する<br>
	 */
	private void mp3FilesToTagInfoList() throws NoValidMp3FilesException, NoMp3FilesException {
		console.println("**** start " + ReadID3TagThread.class.getSimpleName() + "." + "mp3FilesToTagInfoList" + " ****");
		int readSuccessNum = 0;
		// A null array and a zero-length array are treated alike and both end in
		// NoMp3FilesException.
		if (mp3Files != null && mp3Files.length != 0) {
			console.println("ファイル数：" + mp3Files.length);
			ID3TagInfo tagInfo = null;
			for (int i = 0; i < mp3Files.length; i++) {
				File mp3File = mp3Files[i];
				// Each of the four per-file exceptions is printed and the loop continues, so one
				// bad file does not stop the rest. For example, 5 files with 2 lacking a tag leave
				// 3 new list entries and readSuccessNum 3; NoValidMp3FilesException follows only
				// when all of them fail.
				try {
					if (!mp3File.exists()) {
						throw new Mp3FileNotFoundException(mp3File.getName());
					}
					tagInfo = readId3tag(mp3File);
					targetTagInfoList.add(tagInfo);
					readSuccessNum++;
				} catch (NotMp3FileException e) {
					e.printStackTrace(errConsole);
				} catch (Mp3FileNotFoundException e) {
					e.printStackTrace(errConsole);
				} catch (ID3TagNotExistException e) {
					e.printStackTrace(errConsole);
				} catch (IllegalID3TagException e) {
					e.printStackTrace(errConsole);
				}
			}
			console.println("☆成功数☆" + readSuccessNum);
			if(readSuccessNum == 0) {
				throw new NoValidMp3FilesException();
			}
		} else {
			throw new NoMp3FilesException();
		}
		console.println("**** end " + ReadID3TagThread.class.getSimpleName() + "." + "mp3FilesToTagInfoList" + " ****");
	}

	/**
	 * id3tagを読み取る<br>
	 * @return 読み取ったID3TAGデータをtargetとしたID3TagInfoオブジェクト
	 * @param mp3File target mp3ファイル
	 */
	private ID3TagInfo readId3tag(File mp3File) 
			throws NotMp3FileException, Mp3FileNotFoundException, IllegalID3TagException, ID3TagNotExistException {

		console.println("**** start " + ReadID3TagThread.class.getSimpleName() + "." + "readId3tag()" + " ****");

		// mp3ファイルか否かチェック
		boolean extChk = mp3File.getName().endsWith(".mp3");
		// The test is name-based and case-sensitive: "song.MP3" is rejected, and the contents are
		// not examined here.
		if (!extChk) {
			throw new NotMp3FileException(mp3File);
		}

		// ファイル読み込み用元データ
		FileInputStream fis = null;

		// ID3v1 field widths: 3+30+30+30+4+29+1 = 127 of the 128 tail bytes are consumed, and the
		// final byte is left unread.
		final int FILE_LENGTH = (int) mp3File.length();
		final int INFO_LENGTH = 128;
		final int TAG_FLG_LENGTH = 3;
		final int TRACK_LENGTH = 30;
		final int ARTIST_LENGTH = 30;
		final int ALBUM_LENGTH = 30;
		final int YEAR_LENGTH = 4;
		final int COMMENT_LENGTH = 29;
		final int TRACK_NUM_LENGTH = 1;

		ID3TagInfo targetTagInfo = new ID3TagInfo();

		// A file shorter than the 128-byte block has no room for an ID3v1 tag.
		if (FILE_LENGTH < INFO_LENGTH) {
			throw new ID3TagNotExistException(mp3File.getName());
		}

		// id3tag読み込み
		try{
			fis = new FileInputStream(mp3File);
			// Sized to the whole file so the first read can take everything before the tag in one
			// call. The same buffer is reused below as scratch space for the skipped year and
			// comment fields.
			byte[] skipByteArray = new byte[FILE_LENGTH];
			// 末尾128Byteのタグ領域の手前まで読み飛ばす
			fis.read(skipByteArray, 0, FILE_LENGTH - INFO_LENGTH);
			// TAG判定
			byte[] tagFlgBytes = new byte[TAG_FLG_LENGTH];
			// For a 1000-byte file the previous read consumed 872 bytes, so these 3 bytes are
			// offsets 872 to 874, the start of the last 128.
			fis.read(tagFlgBytes, 0, TAG_FLG_LENGTH);
			String tagFlgStr = toASCStr(tagFlgBytes);
			console.println("tagFlgStr:" + tagFlgStr);
			// 先頭3Byteが"TAG"でなければ読み込まない
			if(!tagFlgStr.equals("TAG")) {
				throw new ID3TagNotExistException(mp3File.getName());
			}
			// 曲名 (30byte)
			byte[] trackNameBytes = new byte[TRACK_LENGTH];
			fis.read(trackNameBytes, 0, TRACK_LENGTH);
			String trackNameStr = toSJISStr(trackNameBytes);
			console.println("トラック名：" + trackNameStr);
			targetTagInfo.setTrackName(trackNameStr);
			// アーティスト名 (30byte)
			byte[] artistNameBytes = new byte[ARTIST_LENGTH];
			fis.read(artistNameBytes, 0, ARTIST_LENGTH);
			String artistNameStr = toSJISStr(artistNameBytes);
			console.println("アーティスト名：" + artistNameStr);
			targetTagInfo.setArtistName(artistNameStr);
			// アルバム名 (30byte)
			byte[] albumNameBytes = new byte[ALBUM_LENGTH];
			fis.read(albumNameBytes, 0, ALBUM_LENGTH);
			String albumNameStr = toSJISStr(albumNameBytes);
			console.println("アルバム名：" + albumNameStr);
			targetTagInfo.setAlbumName(albumNameStr);
			// 読み飛ばし 年(4byte)
			fis.read(skipByteArray, 0, YEAR_LENGTH);
			// 読み飛ばし コメント(29byte)
			fis.read(skipByteArray, 0, COMMENT_LENGTH);
			// トラック番号(1byte)
			byte[] trackNumBytes = new byte[TRACK_NUM_LENGTH];
			// The track number is a Java byte, so stored values above 127 come out negative; for
			// example, 200 becomes -56.
			fis.read(trackNumBytes, 0, TRACK_NUM_LENGTH);
			console.println("トラック番号：" + trackNumBytes[0]);
			targetTagInfo.setTrackNumber(trackNumBytes[0]);
		} catch (FileNotFoundException e) {
			// A failure to open becomes Mp3FileNotFoundException carrying the name and parent
			// directory, and any other read failure becomes IllegalID3TagException.
			throw new Mp3FileNotFoundException(mp3File.getName(), mp3File.getParent());
		} catch (IOException e) {
			throw new IllegalID3TagException(mp3File.getName());
		} finally {
			// Runs on every path, including the ID3TagNotExistException thrown inside the try. A
			// close failure is only printed, so it never replaces the returned tag or the
			// exception already in flight.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace(errConsole);
				} finally {
					fis = null;
				}
			}
		}
		console.println("**** end " + ReadID3TagThread.class.getSimpleName() + "." + "readId3tag()" + " ****");
		return targetTagInfo;
	}

	/**
	 * byteバッファをShift_JIS変換する <br>
	 * @param inputBytes
	 * @return Shift_JISに変換し前後の空白を除いた文字列 <br>
	 */
	private String toSJISStr(byte[] inputBytes) {
		console.println("**** start " + ReadID3TagThread.class.getSimpleName() + "." + "toSJISStr()" + " ****");
		String outputStr = "";
		StringBuffer outputStrBfr = new StringBuffer("");
		Byte space_byte = new Byte("32");
		try {
			byte[] byteChar = new byte[2];
			String tmpStr = "";
			// Bytes are decoded two at a time as Shift_JIS so a double-byte character stays whole,
			// while a space byte (decimal 32) is decoded alone so the pairing realigns after it.
			// Trace for {0x41,0x42,0x20,0x43,0x44,0x00}: i=0 gives "AB", i=2 gives " ", i=3 gives
			// "CD", i=5 is the last index and is skipped, so the result is "AB CD".
			for (int i=0; i < inputBytes.length; i++) {
				tmpStr = "";
				// The final index is never decoded alone; it only enters as the second byte of a
				// pair that starts one position earlier, which also keeps inputBytes[i+1] in
				// range.
				if(i == inputBytes.length -1) {
					continue;
				}
				if(new Byte(inputBytes[i]).equals(space_byte)){
					byte[] byteChar1 = new byte[1];
					byteChar1[0] = inputBytes[i];
					tmpStr = new String(byteChar1,"SHIFT_JIS");
					outputStrBfr.append(tmpStr);
					continue;
				}
				byteChar[0] = inputBytes[i];
				byteChar[1] = inputBytes[i+1];
				tmpStr = new String(byteChar,"SHIFT_JIS");
				outputStrBfr.append(tmpStr);
				i++;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace(errConsole);
			//あり得ないんだけどどうしよう。
			assert false;
		} finally {
			outputStr = outputStrBfr.toString();
			// trim strips leading and trailing characters up to U+0020, which includes NUL
			// padding. A title "ABC" followed by 27 zero bytes therefore comes back as "ABC".
			outputStr = outputStr.trim();
		}
		console.println("**** end " + ReadID3TagThread.class.getSimpleName() + "." + "toSJISStr()" + " ****");
		return outputStr;
	}

	/**
	 * byteバッファをASCII変換する <br>
	 * @param inputBytes
	 * @return ASCIIに変換した文字列 <br>
	 */
	private String toASCStr(byte[] inputBytes) {
		console.println("**** start " + ReadID3TagThread.class.getSimpleName() + "." + "toASCStr()" + " ****");
		String outputStr = "";
		StringBuffer outputStrBfr = new StringBuffer("");
		try {
			byte[] byteChar = new byte[1];
			String tmpStr = "";
			// Each byte is decoded separately, so the result has one character per input byte, and
			// a 3-byte marker yields exactly 3 characters for the "TAG" comparison.
			for (int i=0; i < inputBytes.length; i++) {
				tmpStr = "";
				byteChar[0] = inputBytes[i];
				tmpStr = new String(byteChar,"ASCII");
				outputStrBfr.append(tmpStr);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace(errConsole);
			//あり得ないんだけどどうしよう。
			assert false;
		} finally {
			outputStr = outputStrBfr.toString();
		}
		console.println("**** end " + ReadID3TagThread.class.getSimpleName() + "." + "toASCStr()" + " ****");
		return outputStr;
	}

}
