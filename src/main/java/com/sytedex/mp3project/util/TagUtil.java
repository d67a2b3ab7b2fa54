/*
 * Static helpers around ID3TagInfo records. They turn track numbers or list positions into
 * two-digit display numbers, print records to a console stream and append them as lines to a text
 * output file. They also build time-stamped output file names, filter file names by suffix and
 * measure text width, where ASCII printable and halfwidth katakana characters count one column and
 * all other characters count two. Every method logs through two static PrintStreams, which start
 * as the LogMsgUtil streams and can be swapped by the setters. The list methods delegate to the
 * single-record methods in list order. Set display numbers before printing or writing, because
 * both output that field.
 */
package com.sytedex.mp3project.util;

import com.sytedex.mp3project.exeption.Write2OutputFileFailedException;
import com.sytedex.mp3project.model.ID3TagInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 汎用ユーティリティクラス
 *
 */
public class TagUtil {
	/** コンソールストリーム **/
    private static PrintStream console = LogMsgUtil.CONSOLE;
    /** エラーコンソールストリーム **/
    private static PrintStream errConsole = LogMsgUtil.ERR_CONSOLE;

    /**
     * 引数が10未満の場合は、「0」を付加した文字列にして返す
     *
     * @param inputNum 対象の値
     * @return 補正後の文字列
     */
    private static String toDoubleNumStr(int inputNum){
    	// A single zero is prefixed only below 10, so 7 gives "07", 10 gives "10" and 123 stays
    	// "123"; values 1 to 99 then sort as text in the same order as numerically.
    	console.println("**** start TagUtil.toDoubleNumStr() ****");

    	// 戻り値を格納する変数
    	String outputStr = "";
    	// 戻り値を文字列バッファ
    	StringBuffer outputStrBfr = new StringBuffer("");
    	// 作業用文字列バッファ
    	StringBuffer tmpStrBfr = new StringBuffer("");

    	Integer tmpInt = new Integer(inputNum);

		// 10未満の場合は、出力値に0を付加していく
    	if(tmpInt.intValue() < 10){
    		tmpStrBfr.append("0");
			tmpStrBfr.append(tmpInt);
    	}else{
			tmpStrBfr.append(tmpInt);
    	}

    	outputStrBfr.append(tmpStrBfr);

    	outputStr = outputStrBfr.toString();

    	console.println("**** end TagUtil.toDoubleNumStr() ****");

		return outputStr;
    }

	/**
	 * ID3タグ情報をコンソールに出力
	 *
	 * @param targetTagInfo 対象となるID3タグ情報
	 */
	public static void printId3tag(ID3TagInfo targetTagInfo){
		console.println("**** start TagUtil.printId3tag() ****");
		console.println("ID3tag情報");

		// All five fields go on one line, separated by slashes, and the newline comes only from
		// the println after them.
		console.print("トラック名：" + targetTagInfo.getTrackName());
		console.print("／アーティスト名:" + targetTagInfo.getArtistName());
		console.print("／アルバム名:" + targetTagInfo.getAlbumName());
		console.print("／トラック番号：" + targetTagInfo.getTrackNumber());
		console.print("／表示順：" + targetTagInfo.getDisplayNumber());
		console.println();

		console.println("**** end TagUtil.printId3tag() ****");
	}

	/**
	 * ID3タグ情報のリストをコンソールに出力
	 *
	 * @param targetTagInfoList 対象となるID3タグ情報のリスト
	 */
	public static void printId3tagList(List<ID3TagInfo> targetTagInfoList){
		console.println("**** start TagUtil.printId3tagList() ****");

		// An empty list prints only the start and end markers; a null list throws
		// NullPointerException from the enhanced for loop.
		for(ID3TagInfo targetTagInfo : targetTagInfoList){
			printId3tag(targetTagInfo);
		}

		console.println("**** end TagUtil.printId3tagList() ****");
	}

	/**
	 * 表示順を設定(トラック番号から)
	 *
	 * @param targetTagInfo 対象となるID3タグ情報
	 */
	public static void setDisplayNumFromTrackNum(ID3TagInfo targetTagInfo){
		console.println("**** start TagUtil.setDisplayNumFromTrackNum() ****");

		// 表示順
		String displayNumStr = toDoubleNumStr(targetTagInfo.getTrackNumber());
		// The padded track number replaces any display number already stored, so track 3 becomes
		// "03".
		console.println("表示順：" + displayNumStr);

		targetTagInfo.setDisplayNumber(displayNumStr);

		console.println("**** end TagUtil.setDisplayNumFromTrackNum() ****");
	}

	/**
	 * 表示順を設定(トラック番号から)
	 *
	 * @param targetTagInfoList 対象となるID3タグ情報のリスト
	 */
	public static void setDisplayNumFromTrackNumForList(List<ID3TagInfo> targetTagInfoList){
		console.println("**** start TagUtil.setDisplayNumFromTrackNumForList() ****");

		for(ID3TagInfo targetTagInfo : targetTagInfoList){
			setDisplayNumFromTrackNum(targetTagInfo);
		}

		console.println("**** end TagUtil.setDisplayNumFromTrackNumForList() ****");
	}

	/**
	 * 表示順を設定(リストのインデックスから)
	 *
	 * @param targetTagInfoList 対象となるID3タグ情報のリスト
	 */
	public static void setDisplayNumFromIndexForList(List<ID3TagInfo> targetTagInfoList){
		console.println("**** start TagUtil.setDisplayNumFromIndexForList() ****");

		// 表示順を設定
		for(int i = 0; i < targetTagInfoList.size(); i++){
			ID3TagInfo targetTagInfo = targetTagInfoList.get(i);
			// Numbering is by position and starts at 1, so the first element gets "01" and the
			// tenth gets "10"; track numbers are ignored and the list order decides.
			targetTagInfo.setDisplayNumber(toDoubleNumStr(i + 1));
		}

		console.println("**** end TagUtil.setDisplayNumFromIndexForList() ****");
	}

	/**
	 * Sjis文字列をUTF8文字列(Unicode)に変換
	 *
	 * @param inputSjisStr 変換対象のシステム標準エンコード文字列
	 * @param settingConstants 作業ディレクトリを含む設定
	 * @return UTF8文字列に変換された結果
	 */
	public static String sjis2utf8(String inputSjisStr, Constants settingConstants){
		// 出力変数
		String outputUTF8Str = "";

		// The work directory is "work" under PRINT_ALBUM_NAME_DIR, joined with a backslash; if it
		// does not exist, createNewFile throws IOException, which is caught below, and "" is
		// returned.
		String workDirName = settingConstants.PRINT_ALBUM_NAME_DIR + "\\" + "work";

		try {
			File tmpUTF8File =  new File(workDirName + "\\" + "tmpOutputUTF8.txt");
			// createNewFile simply returns false when the file already exists; the
			// FileOutputStream opened next truncates it, so leftovers from an earlier call are
			// overwritten.
			tmpUTF8File.createNewFile();
			FileOutputStream fos = new FileOutputStream(tmpUTF8File);
			PrintWriter writer = new PrintWriter
			                  (new BufferedWriter (new OutputStreamWriter (fos, "UTF8")));
			writer.print(inputSjisStr);
			// Closing flushes the buffered writer before the file is reopened for reading; without
			// it the reader could find the file empty.
			writer.close();

			FileInputStream fis = new FileInputStream(tmpUTF8File);
			BufferedReader br = new BufferedReader
			                  (new InputStreamReader (fis, "UTF8"));
			// readLine returns only the text before the first line break. For empty input the file
			// has no line, readLine returns null, and null is returned.
			outputUTF8Str = br.readLine();
			br.close();

			// 一時ディレクトリ内のファイルを削除
			tmpUTF8File.delete();
		} catch (FileNotFoundException e) {
			// All three handlers print the stack trace to errConsole and fall through, so a
			// failure before the read completes returns the initial "".
			e.printStackTrace(errConsole);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace(errConsole);
		} catch (IOException e) {
			e.printStackTrace(errConsole);
		}

		return outputUTF8Str;
	}

	/**
	 * 結果出力用のtxtファイルに出力
	 *
	 * @param targetTagInfo 対象のID3タグ情報
	 * @param outputDir 出力先ディレクトリ
	 * @param outputFileName 出力先ファイル名
	 * @throws Write2OutputFileFailedException 出力先ディレクトリ存在しない場合などの例外
	 */
	public static void write2OutputTxtFile(ID3TagInfo targetTagInfo, String outputDir, String outputFileName)
				throws Write2OutputFileFailedException{
		console.println("**** start TagUtil.write2OutputTxtFile() ****");

		try{
			//出力先ファイル
		    File outputFile = new File(outputDir + "\\" + outputFileName);

		    // createNewFile throws IOException when the directory is missing, and that is turned
		    // into the declared exception at the catch below.
		    if(!outputFile.exists())
		    {
			    //必要ならば空のファイルを作成
		    	outputFile.createNewFile();
		    }

		    // The file is opened in append mode, so each call adds one line and repeated runs pile
		    // up in the same file. No charset is given, so the platform default encoding is used.
		    // The writer is closed when a write fails too.
		    try (OutputStreamWriter osw=new OutputStreamWriter(new FileOutputStream(outputFile, true))) {

		    /*以下でid3tagを出力する*/
		    osw.write("*トラック名* ");
		    osw.write(targetTagInfo.getTrackName());
		    osw.write(" *アーティスト名* ");
		    osw.write(targetTagInfo.getArtistName());
		    osw.write(" *アルバム名* ");
		    osw.write(targetTagInfo.getAlbumName());
		    osw.write(" *トラック番号* ");
		    // The track number is written in decimal and the following literal begins with "*", so
		    // track 5 with display number "05" ends the line as " *トラック番号* 5* *表示順* 05".
		    osw.write(new Integer(targetTagInfo.getTrackNumber()).toString());
		    osw.write("* *表示順* ");
		    osw.write(targetTagInfo.getDisplayNumber());
	    	// A bare "\n" ends each line whatever the platform line separator is.
	    	osw.write("\n");

		    osw.flush();
		    }
		}catch(IOException e){
			// Any IOException from creating, opening or writing becomes a
			// Write2OutputFileFailedException carrying the file name and directory; the end marker
			// is then not printed.
			throw new Write2OutputFileFailedException(outputFileName, outputDir);
		}

		console.println("**** end TagUtil.write2OutputTxtFile() ****");
	}

	/**
	 * 結果出力用のtxtファイルに出力
	 *
	 * @param targetTagInfoList 対象のID3タグ情報のリスト
	 * @param outputDir 出力先ディレクトリ
	 * @param outputFileName 出力先ファイル名
	 * @throws Write2OutputFileFailedException 出力先ディレクトリ存在しない場合などの例外
	 */
	public static void write2OutputTxtFileForList(List<ID3TagInfo> targetTagInfoList, String outputDir, String outputFileName)
				throws Write2OutputFileFailedException{
		console.println("**** start TagUtil.write2OutputTxtFileForList() ****");

		// Each record appends its own line, in list order. The first failure ends the loop, and
		// lines already appended stay in the file.
		for(ID3TagInfo targetTagInfo : targetTagInfoList){
			write2OutputTxtFile(targetTagInfo, outputDir, outputFileName);
		}

		console.println("**** end TagUtil.write2OutputTxtFileForList() ****");
	}

	/**
	 * ファイル形式別のフィルターを取得する。
	 * @param extentionStr フィルターで取得したい形式文字列
	 * @return　ファイル形式別のフィルター
	 */
	public static FilenameFilter getFileExtFilter(final String extentionStr){
		console.println("**** start TagUtil.getFileExtFilter ****");

		// Both markers print before the filter is returned, so they do not surround any filtering.
		console.println("**** end TagUtil.getFileExtFilter ****");

	    return new FilenameFilter() {
			@Override
			public boolean accept(File f, String name) {
				// The match is a plain case-sensitive suffix test on the name, and the directory
				// argument is not used; passing "mp3" without a dot would also accept a name such
				// as "clipmp3".
				boolean ret = name.endsWith(extentionStr);	// 指定の形式文字列で終わるもの
				return ret;
			}
		};
	}

	/**
	 * 対象のファイルがMp3ファイルかどうかを判定する
	 *
	 * @param file 対象のファイル
	 *
	 * @return 読み込み可能なMp3ファイルならtrue
	 */
	public static boolean isMp3File(File file){
    	console.println("**** start TagUtil.isMp3File ****");

		// The file must exist as a regular file, be readable and have a path ending exactly in
		// ".mp3"; "song.MP3" is rejected because endsWith is case-sensitive, and a directory named
		// "x.mp3" fails isFile.
		boolean blRet = file.isFile() && file.canRead() && file.getPath().endsWith(".mp3");

    	console.println("**** end TagUtil.isMp3File ****");

		return blRet;
	}

	/**
	 * 現在時刻を文字列として取得する。
	 *
	 * @param pattern 現在時刻を文字列化するパターン
	 * @return 文字列として現在時刻に変換された文字列
	 */
	public static String getNowDateStr(String pattern) {
		console.println("**** start TagUtil.getNowDateStr ****");

	    // The pattern follows SimpleDateFormat rules, with literal text in single quotes, and uses
	    // the default locale and time zone; an invalid pattern throws IllegalArgumentException.
	    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
	    // 日付をフォーマットに従って文字列に変換
	    String nowDateStr = sdf.format(new Date());

    	console.println("**** end TagUtil.getNowDateStr ****");

	    return nowDateStr;
	}

	/**
	 * 現在時刻を考慮して、出力ファイル名を作成し、返す。
	 *
	 * @param settingConstants ファイル名の接頭辞・日付パターン・拡張子を含む設定
	 * @return 出力ファイル名
	 */
	public static String createOutputFileName(Constants settingConstants) {
    	console.println("**** start TagUtil.createOutputFileName ****");

	    // OUTPUT_FILE_NAME_POSTFIX is used as a date pattern, not as literal text. Two calls
	    // within the same formatted time unit give the same name, and because writing appends,
	    // their output then lands in one file.
	    String xlsFileName = settingConstants.OUTPUT_FILE_NAME_PREFIX
	    					+ getNowDateStr(settingConstants.OUTPUT_FILE_NAME_POSTFIX)
	    					+ settingConstants.OUTPUT_FILE_NAME_EXT;

	    console.println("**** end TagUtil.createOutputFileName ****");

	    return xlsFileName;
	}

	/**
	 * アルバム名/アーティスト名のシンプル版タイトルを作成
	 *
	 * @param targetTagInfoList 対象のID3タグ情報のリスト
	 * @return 先頭要素から作成したタイトル(リストがnullまたは空なら空文字)
	 */
	public static String getSimpleDefaultTitle(ArrayList<ID3TagInfo> targetTagInfoList){
    	console.println("**** start TagUtil.getSimpleDefaultTitle ****");

    	String title = "";

    	// A null or empty list gives "". Otherwise only the first element is used, album first:
    	// album "A" and artist "B" give "A/B".
    	if(targetTagInfoList != null && !targetTagInfoList.isEmpty()){
    		String artistName = targetTagInfoList.get(0).getArtistName();
    		String albumName = targetTagInfoList.get(0).getAlbumName();
    		title = albumName + "/" + artistName;
    	}

    	console.println("**** end TagUtil.getSimpleDefaultTitle ****");

	    return title;
	}

	/**
	 * シンプル版のトラックを表す文字列のうち、半角換算で一番長いものの長さを返す。
	 *
	 * @param tagInfoList 対象のID3タグ情報のリスト
	 * @return 半角換算の最大長
	 */
	public static int getMaxHankakuLengthTrackStrForSimple(ArrayList<ID3TagInfo> tagInfoList){
    	console.println("**** start TagUtil.getMaxHankakuLengthTrackStrForSimple ****");

		int maxLength = 0;
		// Each record is measured on its simple output string. An empty list returns 0, and a null
		// list throws NullPointerException.
		for(ID3TagInfo tagInfo: tagInfoList){
			int tagInfoHankakuLength = TagUtil.getHankakuLength(tagInfo.getOutputStringForSimple());
			if(tagInfoHankakuLength > maxLength){
				maxLength = tagInfoHankakuLength;
			}
		}

		console.println("maxHankakuLength = " + maxLength);

    	console.println("**** end TagUtil.getMaxHankakuLengthTrackStrForSimple ****");

		return maxLength;
	}

	/**
	 * オリジナル版のトラックを表す文字列のうち、半角換算で一番長いものの長さを返す。
	 *
	 * @param tagInfoList 対象のID3タグ情報のリスト
	 * @return 半角換算の最大長
	 */
	public static int getMaxHankakuLengthTrackStrForOriginal(ArrayList<ID3TagInfo> tagInfoList){
    	console.println("**** start TagUtil.getMaxHankakuLengthTrackStrForOriginal ****");

		int maxLength = 0;
		// Same scan as the simple variant, but over each record's original output string.
		for(ID3TagInfo tagInfo: tagInfoList){
			int tagInfoHankakuLength = TagUtil.getHankakuLength(tagInfo.getOutputStringForOriginal());
			if(tagInfoHankakuLength > maxLength){
				maxLength = tagInfoHankakuLength;
			}
		}

		console.println("maxLength = " + maxLength);

    	console.println("**** end TagUtil.getMaxHankakuLengthTrackStrForOriginal ****");

		return maxLength;
	}

	/**
	 * 半角文字(半角英数字・半角ｶﾅ)の数×1＋全角(半角文字以外)の数×2
	 * を合計した長さを返す
	 *
	 * @param str 評価対象の文字列
	 * @return 半角文字の数×1＋全角の数×2の長さ
	 */
	public static int getHankakuLength(String str){
		int rength = 0;

		// UTF-16 chars are counted one by one: "ab曲" gives 1 + 1 + 2 = 4, and a character outside
		// the Basic Multilingual Plane is a surrogate pair, so it counts 4. A null string throws
		// NullPointerException.
		for(int i = 0; i < str.length(); i++){
			char c = str.charAt(i);

			if(isHankaku(c)){
				rength = rength + 1;
			}else{
				rength = rength + 2;
			}
		}

		return rength;
	}

	/**
	 * 文字が半角文字かどうかを判定する。
	 *
	 * @param c 半角判定対象の文字
	 * @return 半角判定結果
	 */
	public static boolean isHankaku(char c){
		boolean res = false;

		//半角文字範囲(ASCII印字可能文字、半角カナ)
		if(('\u0020' <= c && c <= '\u007e')
				||('\uff61' <= c && c <= '\uff9f')){
			// The ranges cover space through tilde and the halfwidth forms block from U+FF61 to
			// U+FF9F; tabs, line breaks and every other character count as two columns.
			res = true;
		}

		return res;
	}

	/**
	 * TagUtilクラスのコンソールを設定
	 *
	 * @param console コンソールストリーム
	 */
	public static void setConsole(PrintStream console) {
		// Replaces the stream that every static method here logs to, for all later calls in the
		// process.
		TagUtil.console = console;
	}

	/**
	 * TagUtilクラスのエラーコンソールを設定
	 *
	 * @param errConsole エラーコンソールストリーム
	 */
	public static void setErrConsole(PrintStream errConsole) {
		// Only sjis2utf8 writes to this stream, printing stack traces of caught exceptions.
		TagUtil.errConsole = errConsole;
	}

}
