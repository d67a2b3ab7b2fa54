/*
 * Holds the application's settings as public mutable fields: input, output, log and album-listing
 * directories, output file naming, the file-logging switch, and pixel sizes for the main frame and
 * dialogs. The constructor derives three of the directories from one base directory, and each
 * setter simply overwrites one field. Instances are Serializable, so this field set is what gets
 * written and read back.
 */
package com.sytedex.mp3project.util;

import java.io.Serializable;

public class Constants implements Serializable {

	/**
	 * Kept fixed at 1, so serialized instances still load after fields change. Fields added later
	 * come back with Java defaults (0, false, null), because the initializers below do not run on
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/** デフォルトの入力ディレクトリ */
	public String DEFAULT_INPUT_DIR = "C:\\";

	/** アルバム名表示デフォルトの出力ディレクトリ */
	public String DEFAULT_OUTPUT_DIR = "";

	/** アルバム名表示デフォルトの「ファイル選択」のFileChooserの初期表示ディレクトリ */
	public String PRINT_ALBUM_NAME_DIR = "";;

	/** ログファイルディレクトリ */
	public String DEFAULT_LOG_DIR = "";

	/** ディレクトリ選択時のデフォルト設定を行うかどうか**/
	/** 行う場合：デフォルトとして設定されたフォルダをそれ以外に選択できない **/
	/** 行わない場合：前回終了時のフォルダがデフォルトとして表示される **/
	public boolean USE_DEFAULT_OUTPUTDIR = true;

	/** 出力ファイル名を自動生成するかしないか **/
	public boolean USE_AUTO_FILE_NAME = true;

	/** メインフレーム - 横幅サイズ */
	public int MAIN_FRAME_X_SIZE = 650;

	/** メインフレーム - 縦幅サイズ */
	public int MAIN_FRAME_Y_SIZE = 580;

	/** header - 横幅サイズ */
	public int TITLE_FIELD_X_SIZE = 150;

	/** header - 縦幅サイズ */
	public int TITTE_FIELD_Y_SIZE = 30;

	/** メインフレーム：Mp3ファイルpane - 横幅サイズ */
	public int MP3FILE_PANE_X_SIZE = 400;

	/** メインフレーム：Mp3ファイルpane - 縦幅サイズ */
	public int MP3FILE_PANE_Y_SIZE = 410;

	/** メインフレーム：タイトルpane - 横幅サイズ */
	public int TITLE_PANE_X_SIZE = 200;

	/** メインフレーム：タイトルpane - 縦幅サイズ */
	public int TITTE_PANE_Y_SIZE = 40;

	/** 「このアプリについて」ダイアログ - 横幅サイズ */
	public int ABOUT_DIALOG_X_SIZE = 300;

	/** 「このアプリについて」ダイアログ - 縦幅サイズ */
	public int ABOUT_DIALOG_Y_SIZE = 200;

	/** 「設定」ダイアログ - 横幅サイズ */
	public int SETTING_DIALOG_X_SIZE = 620;

	/** 「設定」ダイアログ - 縦幅サイズ */
	public int SETTING_DIALOG_Y_SIZE = 270;

	/** 「設定」ダイアログ - 要素横幅サイズ */
	public int SETTING_DIALOG_FIELD_X_SIZE = 120;

	/** 「設定」ダイアログ - 要素縦幅サイズ */
	public int SETTING_DIALOG_FIELD_Y_SIZE = 30;

	/** 「設定」ダイアログ - dialog要素横幅サイズ */
	public int SETTING_DIALOG_LABEL_X_SIZE = 90;

	/** 「設定」ダイアログ - dialog要素縦幅サイズ */
	public int SETTING_DIALOG_LABEL_Y_SIZE = 30;

	/** 出力ファイル名Prefix*/
	public String OUTPUT_FILE_NAME_PREFIX = "Album";

	/** 出力ファイル名Postfix*/
	public String OUTPUT_FILE_NAME_POSTFIX = "yyyyMMddHHmmssSSS";

	/** 出力ファイル名拡張子*/
	public String OUTPUT_FILE_NAME_EXT = ".xls";

	/** ログをファイルへ出力するか*/
	public boolean LOGGING_TO_FILE = true;

	public enum Mode { Simple, Original }

	/**
	 * コンストラクタ<br>
	 * 入力として渡された基準ディレクトリを元に、設定値を算出<br>
	 * <br>
	 * @param panOutputDir 基準ディレクトリ<br>
	 */
	public Constants(String panOutputDir) {
		// Field initializers have already run, so these calls replace the "" defaults. With base
		// "D:\\pan" the log directory becomes D:\pan\log and the output directory D:\pan\output; a
		// backslash is the separator regardless of platform.
		this.setPRINT_ALBUM_NAME_DIR(panOutputDir);
		this.setDEFAULT_LOG_DIR(panOutputDir + "\\" + "log");
		this.setDEFAULT_OUTPUT_DIR(panOutputDir + "\\" + "output");
	}

	/**
	 * Setters exist for only some fields; the others, such as the dialog sizes, are changed by
	 * assigning the public fields directly.
	 */
	public void setDEFAULT_INPUT_DIR(String default_input_dir) {
		DEFAULT_INPUT_DIR = default_input_dir;
	}

	public void setDEFAULT_OUTPUT_DIR(String default_output_dir) {
		DEFAULT_OUTPUT_DIR = default_output_dir;
	}

	public void setUSE_AUTO_FILE_NAME(boolean use_auto_file_name) {
		USE_AUTO_FILE_NAME = use_auto_file_name;
	}

	public void setUSE_DEFAULT_OUTPUTDIR(boolean use_default_outputdir) {
		USE_DEFAULT_OUTPUTDIR = use_default_outputdir;
	}

	public void setDEFAULT_LOG_DIR(String default_log_dir) {
		DEFAULT_LOG_DIR = default_log_dir;
	}

	public void setLOGGING_TO_FILE(boolean logging_to_file) {
		LOGGING_TO_FILE = logging_to_file;
	}

	public void setMAIN_FRAME_X_SIZE(int main_frame_x_size) {
		MAIN_FRAME_X_SIZE = main_frame_x_size;
	}

	public void setMAIN_FRAME_Y_SIZE(int main_frame_y_size) {
		MAIN_FRAME_Y_SIZE = main_frame_y_size;
	}

	public void setMP3FILE_PANE_X_SIZE(int mp3file_pane_x_size) {
		MP3FILE_PANE_X_SIZE = mp3file_pane_x_size;
	}

	public void setMP3FILE_PANE_Y_SIZE(int mp3file_pane_y_size) {
		MP3FILE_PANE_Y_SIZE = mp3file_pane_y_size;
	}

	public void setOUTPUT_FILE_NAME_PREFIX(String output_file_name_prefix) {
		OUTPUT_FILE_NAME_PREFIX = output_file_name_prefix;
	}

	public void setPRINT_ALBUM_NAME_DIR(String print_album_name_dir) {
		PRINT_ALBUM_NAME_DIR = print_album_name_dir;
	}

}
