/*
 * Accepts drag-and-drop of file lists, keeps the .mp3 files and reads their ID3 tags on a
 * background ReadID3TagThread. canImport admits only drops that offer the Java file-list flavor
 * with COPY among the source actions; importData repeats that check, filters the files and starts
 * the worker. When the worker finishes, its done method either hands the read tag list to an
 * AddMp3FilesToPanelAction along with the pane, title field, message label and start button held
 * here, or prints the exception and shows error messages, leaving the current list as it is.
 */
package com.sytedex.mp3project;

import com.sytedex.mp3project.action.AbsChangeMp3ListAction;
import com.sytedex.mp3project.action.AddMp3FilesToPanelAction;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.thread.ReadID3TagThread;
import com.sytedex.mp3project.util.LogMsgUtil;
import com.sytedex.mp3project.util.TagUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

/**
 * mp3ファイルをドラッグ&ドロップをサポートするためのクラスです。
 * <p>・ファイルがドラッグされた場合、引数で渡された割り当て先コントロールへ
 * タグに登録可能なファイルリストを追加します。
 * <p>・ファイルがドラッグされたらID3タグの読み取りスレッドを動かします。
 * <p>・ファイルがドロップ可能かどうかを判断します。
 */
public class Mp3FileTransferHandler extends TransferHandler {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/** ドロップされる場所を表示するコンポーネント */
	private Mp3FilePane mp3FilePane;
	/** 作成ボタンコンポーネント（製作ボタンの使用可否を変更するため） */
	private JButton startButton;
	/** 標準出力へのメッセージ出力オブジェクト */
	private PrintStream console = null;
	/** エラー出力ストリームへの出力オブジェクト */
	private PrintStream errConsole = null;
	/** タイトルのメッセージを表示するラベル **/
	private JLabel titleMsgLabel = null;
	// タイトル入力欄
	private JTextField titleField = null;
	/** コンストラクタ */
	public Mp3FileTransferHandler(
							Mp3FilePane mp3FilePane,
							JTextField titleField,
							JLabel titleMsgLabel,
							JButton startButton) {
		this.mp3FilePane = mp3FilePane;
		this.startButton = startButton;
		this.titleField = titleField;
		this.titleMsgLabel = titleMsgLabel;
		// ログ出力用オブジェクトの取得
		this.console = LogMsgUtil.CONSOLE;
		this.errConsole = LogMsgUtil.ERR_CONSOLE;
	}
	/**
	 * mp3ファイルがこのTransferHandlerのコンポーネントへドロップ可能かを判断します。
	 *
	 * @param support ドロップ操作に関する情報。
	 * @return ドロップが可能かどうか判断
	 */
	public boolean canImport(TransferSupport support) {
		console.println("**** start Mp3FileTransferHandler.canImport ****");
		// Clipboard paste is refused; only real drops pass.
		if (!support.isDrop()) {
			return false;
		}
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}

		// Bitwise test of the offered actions: COPY_OR_MOVE (3) & COPY (1) gives 1, so it is
		// accepted; MOVE alone (2) & 1 gives 0 and is rejected.
		boolean supported = (support.getSourceDropActions() & TransferHandler.COPY) == TransferHandler.COPY;
		console.println("supported = " + supported);


		if (supported) {
			// Forcing COPY makes the drop a copy even when the source also offers MOVE.
			support.setDropAction(COPY);
			support.setShowDropLocation(true);
		} else {
			return false;
		}
		console.println("**** end Mp3FileTransferHandler.canImport ****");
		return true;
	}

	/**
	 * ドロップデータをコンポーネントに転送します。
	 *
	 * @param support ドロップ操作に関する情報。
	 * @return ドロップが転送可能かどうか判断
	 */
	public boolean importData(TransferSupport support) {
		console.println("**** start Mp3FileTransferHandler.importData ****");
		// ドロップ可能化chk
		if (!canImport(support)) {
			return false;
		}
		try {
			Transferable data = support.getTransferable();
			Object transferData = data.getTransferData(DataFlavor.javaFileListFlavor);
			// javaFileListFlavor delivers a java.util.List of File, which is cast unchecked here.
			List<File> fileList = (List<File>) transferData;
		    // フィルター取得
		    FilenameFilter mp3FileFilter = TagUtil.getFileExtFilter(".mp3");

			// mp3ファイルのみを取り出してリスト化
		    List<File> mp3FileList = new ArrayList<>();
			for (File file : fileList) {
				// Non-matching files are dropped silently, so dropping two .mp3 files and one
				// image yields a list of two.
				if ( mp3FileFilter.accept(file, file.getName()) ) { // mp3ファイルチェック
					mp3FileList.add(file);
				}
			}
			// mp3ファイルがドラッグデータに含まれていない場合、エラーを表示して処理を中断する
			if ( mp3FileList.isEmpty() ){
				// エラーメッセージをログを出力
				LogMsgUtil.printErrMsg("ドラッグデータの中にmp3ファイルは存在しません。"
						,
								LogMsgUtil.MsgPositon.BOTTOM);
								// Returning here means no worker starts when nothing matched.
								return false;
			}

			// ID3タグをバックグラウンドで処理するために、SwingWorkerを使って実装する。
			// ID3タグを読み出して、リストに格納する。
			ArrayList<ID3TagInfo> appendTagInfoList = new ArrayList<>();
			// mp3ファイル追加処理実施前にメッセージをクリアして、情報メッセージを表示
			LogMsgUtil.clearMsg(LogMsgUtil.MsgPositon.BOTTOM);
			LogMsgUtil.printMsg("ID3タグの読み込み中…",
					LogMsgUtil.MsgPositon.UPPER);
			console.println("before thread start");
			// done runs once the background read ends and decides by the worker's exception field,
			// using its targetTagInfoList and support.
			ReadID3TagThread readThread = new ReadID3TagThread(mp3FileList, appendTagInfoList,support){
				@Override
				public void done(){
					if ( this.exception == null) {
						// 問題なく処理が完了した場合は、これまで選択されたファイルに追加する。
						LogMsgUtil.printMsg("オリジナルモード:" +"再び曲の追加を行うか、曲順を調整し「作成スタート」ボタンを押してください。"
								,
										LogMsgUtil.MsgPositon.UPPER);
						// リストの最後に追加する
						AbsChangeMp3ListAction addAction =
								new AddMp3FilesToPanelAction(
										Mp3FileTransferHandler.this.mp3FilePane,
										targetTagInfoList,
										Mp3FileTransferHandler.this.titleField,
										Mp3FileTransferHandler.this.titleMsgLabel,
										Mp3FileTransferHandler.this.startButton,
										this.support
								);
						// The action appends the read entries to the end of the pane's list.
						addAction.execute();
					}else {
						this.exception.printStackTrace();
						// 例外発生したが、これまで表示しているリストは表示したままにしておく。
						// エラーメッセージをログを出力
						LogMsgUtil.printMsg("オリジナルモード:" +"ファイルメニューから又はドラッグにより、ファイルを追加してください。"
								,
										LogMsgUtil.MsgPositon.UPPER);
									LogMsgUtil.printErrMsg("ドラッグデータの中にID3タグが読み込み可能なmp3ファイルは存在しません。",
														LogMsgUtil.MsgPositon.BOTTOM);
					}
				}
			};
			readThread.execute();
			// バックグランド処理の場合リスト追加処理完了を待たずに次の処理に進むので下記メッセージは仕方がない。
			console.println("after thread end");
	        console.println("**** end Mp3FileTransferHandler.importData ****");
			// execute returns before the read finishes, so this sees the exception field as it is
			// right after starting; failures found later are reported only by done.
			if ( readThread.exception == null ) {
				return true;
			}
	        return false;
		} catch (UnsupportedFlavorException e1) {
			// Both exception types log to the error stream and refuse the drop.
			console.println("error occured!!!");
			e1.printStackTrace(this.errConsole);
			return false;
		} catch (IOException e2) {
			console.println("error occured!!!");
			e2.printStackTrace(this.errConsole);
			return false;
		}
	}

}
//[EOF]
