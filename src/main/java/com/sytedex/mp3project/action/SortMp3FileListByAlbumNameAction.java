/*
 * Reorders the displayed mp3 list by album. execute copies the JList's model into tmpTagInfoList,
 * sorts it with the inherited sortByAlbumName, builds a new model from the result and hands it to
 * the pane to redisplay.
 */
package com.sytedex.mp3project.action;

import com.sytedex.mp3project.Mp3FilePane;
import com.sytedex.mp3project.util.JListUtil;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class SortMp3FileListByAlbumNameAction
		extends AbsSortMp3FileListAction {

	public SortMp3FileListByAlbumNameAction(Mp3FilePane mp3FilePane) {
		super(mp3FilePane);
	}

	/**
	 * The JList model must be a DefaultListModel, or the cast throws ClassCastException. The pane
	 * receives a new model object rather than the sorted original.
	 */
	@Override
	public void execute() {
		console.println("**** start SortMp3FileListByAlbumNameAction.execute() ****");

		//mp3ファイル一覧のJListを取得
		JList mp3FileJList = mp3FilePane.getMp3FileJList();
		//アイテムの一覧を取得
		DefaultListModel mp3FileListModel = (DefaultListModel)mp3FileJList.getModel();

		//アイテムの一覧をリスト型に変換
		tmpTagInfoList = JListUtil.toArrayList(mp3FileListModel);
		//アイテムの一覧を「アルバム」でソート
		sortByAlbumName(tmpTagInfoList, 1);

		//アイテムの一覧をリスト型から変換
		mp3FileListModel = JListUtil.toDefaultListModel(tmpTagInfoList);
		//アイテムの一覧を再表示
		mp3FilePane.redisplay(mp3FileListModel);

		console.println("**** end SortMp3FileListByAlbumNameAction.execute() ****");
	}

}
