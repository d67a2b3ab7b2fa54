/*
 * Shows the loaded MP3 tag entries in a single-selection list, with a side column of delete, move
 * and sort buttons, a title panel above and a start button below. The constructor only stores
 * collaborators and an empty list. display builds the layout and the buttons, and must come after
 * setThisMode, and in Original mode after setAddFileMenuItem, because controlButtons reads both.
 * redisplay swaps in a new model and reruns controlButtons, release hides the list and clears it,
 * and valueChanged enables the delete and move buttons as the selection changes. Each button
 * handler passes this pane to an action object and calls its execute.
 */
package com.sytedex.mp3project;

import com.sytedex.mp3project.action.AbsChangeMp3ListAction;
import com.sytedex.mp3project.action.DeleteMp3FileFromListAction;
import com.sytedex.mp3project.action.DownMp3TrackAction;
import com.sytedex.mp3project.action.SortMp3FileListByAlbumNameAction;
import com.sytedex.mp3project.action.SortMp3FileListByArtistNameAction;
import com.sytedex.mp3project.action.SortMp3FileListByTrackNameAction;
import com.sytedex.mp3project.action.UpMp3TrackAction;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.util.Constants;
import com.sytedex.mp3project.util.JListUtil;
import com.sytedex.mp3project.util.LogMsgUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.PrintStream;

import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 読み込んだファイルを表示するペインを定義したクラス
 * <p> 上部にタイトルの入力欄、下部に作成スタートボタンなどを表示する
 *
 */
public class Mp3FilePane  extends JPanel implements ListSelectionListener {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**  Mp3ファイル一覧を表示するリスト */
	private JList mp3FileJList = null;
	/** Mp3ファイル一覧を表示するスクロールペイン */
	private JScrollPane scrollPane = null;
	/** リストが表示されているかどうかを表す */
	private boolean displayed = false;

	// 標準出力への出力オブジェクト
	private PrintStream console = null;
	// 定数定義オブジェクト
	Constants settingConstants = null;
	/** ファイル選択ペインのx方向サイズ */
	private int x_size;
	/** ファイル選択ペインのy方向サイズ */
	private int y_size;

	/** リスト横のコントロールボタンペイン */
	JPanel ctlButtonPane = null;
	/** リストから選択したmp3ファイルを削除する削除ボタン */
	JButton deleteButton =null;
	/** リストから選択したmp3ファイルを上に移動するボタン */
	JButton upTrackButton = null;
	/** リストから選択したmp3ファイルを下に移動するボタン */
	JButton downTrackButton = null;
	/** リストにあるmp3ファイルを曲名でソートするボタン */
	JButton sortByTrackNameButton = null;
	/** リストにあるmp3ファイルをアルバム名でソートするボタン(オリジナルモードのみ） */
	JButton sortByAlbumNameButton = null;
	/** リストにあるmp3ファイルを歌手名でソートするボタン(オリジナルモードのみ） */
	JButton sortByArtistNameButton = null;


	/** 現在のモード */
	Constants.Mode thisMode = null;
	/** 作成スタートボタン */
	JButton startButton = null;
	/** タイトル入力とタイトルエラーメッセージを表示するペイン */
	private JPanel titlePanel = null;
	/** ファイル追加メニューアイテム(オリジナルモードのみ） */
	JMenuItem addFileMenuItem = null;


	/**
	 * Only stores collaborators and sizes; the buttons, scroll pane and layout are built by
	 * display, so valueChanged, redisplay or controlButtons need display to have run first.
	 */
	public Mp3FilePane(
						Constants settingConstants,
						JButton startButton,
						JPanel titlePanel
						){
		this.settingConstants = settingConstants;
		this.x_size =  settingConstants.MP3FILE_PANE_X_SIZE;
		this.y_size = settingConstants.MP3FILE_PANE_Y_SIZE;
		this.console = LogMsgUtil.CONSOLE;
		// The list starts with an empty DefaultListModel so it exists before any display; INSERT
		// drop mode shows the drop position between rows rather than on a row.
		this.mp3FileJList = new JList<>(new DefaultListModel());
		this.mp3FileJList.setDropMode(DropMode.INSERT);
		this.startButton = startButton;
		this.titlePanel = titlePanel;
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 * ファイルの選択/非選択イベントが発生したときの処理
	 */
	public void valueChanged(ListSelectionEvent e) {
		console.println("**** start Mp3FileArea.valueChanged ****");
		// 選択したファイルの配列取得
		Object[] arr = mp3FileJList.getSelectedValues();
		// 選択しているインデックス
		int selectedIdx = mp3FileJList.getSelectedIndex();
		// The model is read only for its row count, used in the bottom-edge check below.
		DefaultListModel mp3FileListModel = (DefaultListModel) mp3FileJList.getModel();

		// 何か選択している場合、削除ボタンを押せるようにする
		if ( arr.length >0 ) {
			// Only enabling happens here; controlButtons and the delete handler are what turn the
			// button off again.
			deleteButton.setEnabled(true);
		}

		// 1個も選択していない場合は上下移動ボタンを押せないようにする、
		// また、選択している場合は、上下に隣同士のファイルがあるかの判断ができるようにするための
		// 必要データ取得
		if ( selectedIdx > 0 ){ // 1つ以上上がある場合、上移動ボタンを押せるようにする
			// getSelectedIndex returns -1 when nothing is selected, so neither branch runs and the
			// up button keeps whatever state controlButtons or a handler left.
			upTrackButton.setEnabled(true);
		}else if ( selectedIdx == 0 ){  // 先頭の場合(0の場合)、上移動はボタンを押せないようにする
			upTrackButton.setEnabled(false);
		}

		int listSize = mp3FileListModel.getSize();
		// With 3 rows, index 2 equals listSize-1 and disables down, while index 0 or 1 enables it;
		// with an empty list and no selection, -1 equals 0-1, so down is also disabled.
		if ( selectedIdx == (listSize-1)){ // 最後尾の場合、下移動は押せないようにする
			downTrackButton.setEnabled(false);
		}else if ( selectedIdx >= 0 && selectedIdx < (listSize-1) ){ // 最後尾じゃない(1つでも下がある)場合、下移動ボタンは押せるようにする
			downTrackButton.setEnabled(true);
		}


		// 選択したファイルの情報をコンソールに表示する（開発用）
	    for(Object obj:arr){
	    	// Each element is cast to ID3TagInfo; a model holding any other type would throw
	    	// ClassCastException here.
	    	ID3TagInfo tagInfo = (ID3TagInfo) obj;
	        console.println("選択ファイル :  " + tagInfo);
	    }
	    console.println("**** end Mp3FileArea.valueChanged ****");
	}

	/**
	 * リストを画面に表示する
	 * @param mp3FileListModel リストモデル
	 */
	public void display(DefaultListModel mp3FileListModel ) {
		console.println("**** start Mp3FileArea.display ****");
		mp3FileJList.setModel(mp3FileListModel);
		// Each call registers this listener again and creates a new scroll pane, while redisplay
		// only swaps the model and resets the buttons.
		mp3FileJList.addListSelectionListener(this);
		// Single selection means getSelectedValues in valueChanged holds at most one entry.
		mp3FileJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane = new JScrollPane(mp3FileJList);
		scrollPane.setAutoscrolls(true);
		 // The pane size comes from Constants; the control column later takes a quarter of the
		 // width.
		 this.setPreferredSize( new Dimension(x_size, y_size));

		JPanel startButtonPane = new JPanel();
		startButtonPane.setLayout(new FlowLayout());;
		startButtonPane.add(this.startButton);
		this.add(titlePanel);
		this.add(scrollPane);
		this.add(startButtonPane);
		this.add(this.getCtlButtonPane());

		// Horizontally, a left column (title, list, centered start button row) sits beside the
		// control column; vertically, the title comes first, then the list and control column side
		// by side, then the start row.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
		hGroup.addGroup(layout.createParallelGroup()
				.addComponent(titlePanel)
				.addComponent(scrollPane)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(startButtonPane)			)	);
		// ctlButtonPane is non-null here because getCtlButtonPane ran when the panes were added.
		hGroup.addComponent(ctlButtonPane);
		layout.setHorizontalGroup(hGroup);

		GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
		vGroup.addComponent(titlePanel)
				.addGroup(layout.createParallelGroup()
						.addComponent(scrollPane)
						.addComponent(ctlButtonPane)  )
				.addComponent(startButtonPane);
		layout.setVerticalGroup(vGroup);

		// Button state is set after layout so visibility and enablement match the mode and the new
		// model's size.
		this.controlButtons(mp3FileListModel);
		// isDisplayed reports this flag; release leaves it unchanged.
		displayed = true;
		console.println("**** end Mp3FileArea.display ****");
	}

	/**
	 * 画面にリストを再表示する
	 * @param mp3FileListModel リストモデル
	 */
	public void redisplay(DefaultListModel mp3FileListModel ) {
		console.println("**** start Mp3FileArea.redisplay ****");
		// Relies on display having created scrollPane and ctlButtonPane, since controlButtons
		// dereferences both.
		mp3FileJList.setModel(mp3FileListModel);
		this.controlButtons(mp3FileListModel);
		console.println("**** end Mp3FileArea.redisplay ****");
	}

	/**
	 * 画面上のボタンの有効/無効などを制御する
	 * @param mp3FileListModel
	 */
	private void controlButtons(
			DefaultListModel mp3FileListModel
	){
		// list size をデバッグ取得
		System.out.println("list size = " + mp3FileListModel.size());

		// 表示部分自体が非表示にしてあるので表示するようにする
		this.setVisible(true);
		// Makes visible again what release hid.
		this.scrollPane.setVisible(true);
		this.ctlButtonPane.setVisible(true);

		// 削除ボタンは何も選択しない限り、無効にしておく
		this.deleteButton.setEnabled( false );
		this.sortByTrackNameButton.setVisible( true );
		// thisMode must be set before this runs; a null mode throws, and a mode other than the two
		// listed leaves the album and artist buttons as they were.
		switch (this.thisMode) {
			case Simple:  // 簡単モードの場合、アルバムと歌手の並び替えボタンは出さない
				this.sortByAlbumNameButton.setVisible( false );
				this.sortByArtistNameButton.setVisible( false );
				break;
			case Original: // オリジナルモードの場合、アルバムと歌手の並び替えボタンを出す
				this.sortByAlbumNameButton.setVisible( true );
				this.sortByArtistNameButton.setVisible( true );
				break;
		}

		// リストのファイルが2以上ある場合、一覧から見つけやすくするためにソートボタンを押せるようにする
		if ( mp3FileListModel.size() >= 2) {
			// Sorting needs at least two entries: a size of 2 enables the buttons, 1 or 0 disables
			// them; album and artist buttons are touched only in Original mode, so in Simple mode
			// they stay hidden.
			this.sortByTrackNameButton.setEnabled( true );
			if ( this.thisMode == Constants.Mode.Original ) {
				this.sortByAlbumNameButton.setEnabled( true );
				this.sortByArtistNameButton.setEnabled( true );
			}
		}else { // リストのファイルが1以下になった場合は、ソートボタンは押せないようにする
			this.sortByTrackNameButton.setEnabled( false );
			if ( this.thisMode == Constants.Mode.Original ) {
				this.sortByAlbumNameButton.setEnabled( false );
				this.sortByArtistNameButton.setEnabled( false );
			}
		}

		// 選択しているリストが0以下になった場合、タイトルクリア処理、ステートボタンを押せないようにする、
		// また、オリジナルモードの場合はファイル追加メニューも使えないようにする
		if ( mp3FileListModel.size() == 0 ) {
			this.startButton.setEnabled( false );
			// Index 1 of the title panel is taken to be the title JTextField; clearing it keeps an
			// emptied list from carrying an old title.
			JTextField titleText = (JTextField) titlePanel.getComponent(1);
			titleText.setText("");
			this.titlePanel.setVisible( false );
			LogMsgUtil.printErrMsg("mp3ファイルがなくなったので追加処理を行ってください。",
									LogMsgUtil.MsgPositon.BOTTOM);
			if ( this.thisMode == Constants.Mode.Original ) {
				// In Original mode addFileMenuItem must already have been given through
				// setAddFileMenuItem.
				this.addFileMenuItem.setEnabled(false);
			}
		}else { // 選択しているリストが1以上になった場合、ステートボタンを押せるようにする
			this.startButton.setEnabled( true );
			this.titlePanel.setVisible( true );
			if ( this.thisMode == Constants.Mode.Original ) { // オリジナルモードの場合、ファイル追加メニューを使えるようにする
				this.addFileMenuItem.setEnabled(true);
			}
		}

		// ファイルを選択してない限り、上下移動ボタンを押せないようにする
		this.upTrackButton.setVisible( true );
		// A fresh model has no selection, so both move buttons start disabled until valueChanged
		// enables them.
		this.upTrackButton.setEnabled(false);
		this.downTrackButton.setVisible( true );
		this.downTrackButton.setEnabled(false);
	}

	/**
	 * ファイル一覧画面をまっさらにする（画面から見えないようにする）
	 */
	public void release() {
		console.println("**** start Mp3FileArea.release ****");
		// ファイル一覧画面を構成するコンポーネントを非表示にする
		if ( this.scrollPane != null ) {
			// The null checks let release run before display has created these components.
			this.scrollPane.setVisible(false);
		}
		if ( this.ctlButtonPane != null ) {
			this.ctlButtonPane.setVisible(false);
		}
		if ( this.mp3FileJList != null ) {
			// リストをクリアする
			JListUtil.clearJList(mp3FileJList);
		}
		// Sort buttons are hidden only in Original mode; in Simple mode their visibility is left
		// as it was.
		if ( this.thisMode == Constants.Mode.Original ) {
			this.sortByTrackNameButton.setVisible( false );
			this.sortByAlbumNameButton.setVisible( false );
			this.sortByArtistNameButton.setVisible( false );
		}
		console.println("**** end Mp3FileArea.release ****");
	}

	/**
	 * ファイル一覧横のコントロールボタン用のペインを作成するメソッド
	 * @return コントロールボタン用のペイン
	 */
	private JPanel getCtlButtonPane(){
		// Built once on first call; later calls return the same pane and buttons.
		if (ctlButtonPane == null) {
			ctlButtonPane = new JPanel();
			// The column width is a quarter of the pane: an x_size of 800 gives 200, with the full
			// pane height.
			ctlButtonPane.setPreferredSize(new Dimension(this.x_size/4,this.y_size));
			ctlButtonPane.add(getDeleteButton());
			ctlButtonPane.add(getUpTrackButton());
			ctlButtonPane.add(getDownTrackButton());
			ctlButtonPane.add(getSortByTrackNameButton());
			ctlButtonPane.add(getSortByAlbumNameButton());
			ctlButtonPane.add(getSortByArtistNameButton());
			console.println("mode:"+this.thisMode);

			// 上のボタン個別配置の設定
			GroupLayout layout = new GroupLayout(ctlButtonPane);
			ctlButtonPane.setLayout(layout);
			layout.setAutoCreateGaps(true);
			layout.setAutoCreateContainerGaps(true);
			GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();

	    	// One parallel group horizontally and one sequential group vertically stack the six
	    	// buttons in a single column, top to bottom in the order added.
	    	GroupLayout.ParallelGroup parallelGroup1 = layout.createParallelGroup();
	    	parallelGroup1.addComponent(deleteButton)
			.addComponent(upTrackButton)
			.addComponent(downTrackButton)
			.addComponent(sortByTrackNameButton)
			.addComponent(sortByAlbumNameButton)
			.addComponent(sortByArtistNameButton);
	    	hGroup.addGroup(parallelGroup1);
	    	layout.setHorizontalGroup(hGroup);

			GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
			vGroup.addComponent(deleteButton)
			.addComponent(upTrackButton)
			.addComponent(downTrackButton)
			.addComponent(sortByTrackNameButton)
			.addComponent(sortByAlbumNameButton)
			.addComponent(sortByArtistNameButton);
			layout.setVerticalGroup(vGroup);

		}
		return ctlButtonPane;
	}
	/**
	* deleteButton(削除ボタン)イベント(アクション)定義
	*/
	private JButton getDeleteButton(){
		if (deleteButton == null) {
			deleteButton = new JButton();
			deleteButton.setText("削除");
			// Starts disabled; a selection in valueChanged enables it.
			deleteButton.setEnabled(false);
			deleteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// 削除したら、すぐには次の削除を行えさせないようにする
				deleteButton.setEnabled(false);
				// The button is disabled before the action runs so a second click cannot act on
				// the same selection; valueChanged or controlButtons enable it again.
				AbsChangeMp3ListAction deleteAction =
						new DeleteMp3FileFromListAction(Mp3FilePane.this);
				deleteAction.execute();
			}
			});
		}
		return deleteButton;
	}
	/**
	* upTrackButton(上移動ボタン)イベント(アクション)定義
	*/
	private JButton getUpTrackButton(){
		if (upTrackButton == null) {
			upTrackButton = new JButton();
			upTrackButton.setText("上へ移動");
			upTrackButton.setEnabled(false);
			upTrackButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// 移動したら、すぐには次の移動を行えさせないようにする
				upTrackButton.setEnabled(false);
				// Same pattern as delete: disabled first, then re-enabled by the next selection
				// change or controlButtons.
				AbsChangeMp3ListAction upTrackAction =
						new UpMp3TrackAction(Mp3FilePane.this);
				upTrackAction.execute();
			}
			});
		}
		return upTrackButton;
	}
	/**
	* downTrackButton(下移動ボタン)イベント(アクション)定義
	*/
	private JButton getDownTrackButton(){
		if (downTrackButton == null) {
			downTrackButton = new JButton();
			downTrackButton.setText("下へ移動");
			downTrackButton.setEnabled(false);
			downTrackButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// 移動したら、すぐには次の移動を行えさせないようにする
				downTrackButton.setEnabled(false);
				// Disabled before the move like the up button; valueChanged re-enables it when a
				// non-last row is selected.
				AbsChangeMp3ListAction downTrackAction =
						new DownMp3TrackAction(Mp3FilePane.this);
				downTrackAction.execute();
			}
			});
		}
		return downTrackButton;
	}
	/**
	* sortByTrackNameButton(曲名ソートボタン)イベント(アクション)定義
	*/
	private JButton getSortByTrackNameButton(){
		if (sortByTrackNameButton == null) {
			sortByTrackNameButton = new JButton();
			sortByTrackNameButton.setText("曲名ソート");
			// Sort buttons do not disable themselves; their enabled state is driven only by list
			// size in controlButtons.
			sortByTrackNameButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				AbsChangeMp3ListAction sortByTrackNameAction =
						new SortMp3FileListByTrackNameAction(Mp3FilePane.this);
				sortByTrackNameAction.execute();
			}
			});
		}
		return sortByTrackNameButton;
	}
	/**
	* sortByAlbumNameButton(アルバム名ソートボタン)イベント(アクション)定義
	*/
	private JButton getSortByAlbumNameButton(){
		if (sortByAlbumNameButton == null) {
			sortByAlbumNameButton = new JButton();
			sortByAlbumNameButton.setText("アルバム名ソート");
			sortByAlbumNameButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				SortMp3FileListByAlbumNameAction sortByAlbumNameAction =
						new SortMp3FileListByAlbumNameAction(Mp3FilePane.this);
				sortByAlbumNameAction.execute();
			}
			});
		}
		return sortByAlbumNameButton;
	}
	/**
	* sortByArtistNameButton(歌手名ソートボタン)イベント(アクション)定義
	*/
	private JButton getSortByArtistNameButton(){
		if (sortByArtistNameButton == null) {
			sortByArtistNameButton = new JButton();
			sortByArtistNameButton.setText("歌手名ソート");
			sortByArtistNameButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				AbsChangeMp3ListAction sortByArtistNameAction =
						new SortMp3FileListByArtistNameAction(Mp3FilePane.this);
				sortByArtistNameAction.execute();
			}
			});
		}
		return sortByArtistNameButton;
	}

    /** 読み取り元mp3ファイルリストを保持するJListを取得する */
    public JList getMp3FileJList() {
        return mp3FileJList;
    }
    /** mp3ファイルリストを保持するJListを設定する */
    public void setMp3FileJList(JList mp3FileJList) {
        // display wires the scroll pane and listener to whichever list is set when it runs.
        this.mp3FileJList = mp3FileJList;
    }
	/** mp3FileJListを表示するスクロールペインを取得する。 */
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	/** mp3FileJListを表示するスクロールペインを設定する。 */
	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}
	/** mp3FileJListが表示されている状態であればtrueとなる。 */
	public boolean isDisplayed() {
		return displayed;
	}
	/** mp3FileJListが表示されていることを設定する。 */
	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}
	/** 　original と simpleどちらのモードかを設定  */
	public void setThisMode(Constants.Mode thisMode) {
		this.thisMode = thisMode;
	}
	/** ファイル追加メニュー設定 */
	public void setAddFileMenuItem(JMenuItem addFileMenuItem) {
		this.addFileMenuItem = addFileMenuItem;
	}
}
