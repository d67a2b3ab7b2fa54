/*
 * Moves the selected mp3 entry one place up in the displayed list. execute reads the selected
 * index, copies the model into tmpTagInfoList, swaps that entry with the one above through
 * upTrackNum, then rebuilds and redisplays the model.
 */
package com.sytedex.mp3project.action;

import com.sytedex.mp3project.Mp3FilePane;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.util.JListUtil;

import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class UpMp3TrackAction extends AbsChangeMp3ListAction {

	public UpMp3TrackAction(Mp3FilePane mp3FilePane) {
		super(mp3FilePane);
	}

	/**
	 * The selection is set again after redisplay because the pane now holds a new model. With
	 * index 3 selected, entries 2 and 3 swap and index 2 becomes selected.
	 */
	@Override
	public void execute() {
		console.println("**** start UpMp3TrackAction.execute() ****");

		//mp3ファイル一覧のJListを取得
		JList mp3FileJList = mp3FilePane.getMp3FileJList();
		//アイテムの一覧を取得
		DefaultListModel mp3FileListModel = (DefaultListModel)mp3FileJList.getModel();

		//選択されたアイテムのindexを移動対象の位置として取得
		int targetIdx = mp3FileJList.getSelectedIndex();

		//アイテムの一覧をリスト型に変換
		tmpTagInfoList = JListUtil.toArrayList(mp3FileListModel);
		//選択されたアイテムを一つ上に
		upTrackNum(tmpTagInfoList, targetIdx);

		//アイテムの一覧をリスト型から変換
		mp3FileListModel = JListUtil.toDefaultListModel(tmpTagInfoList);
		//アイテムの一覧を再表示
		mp3FilePane.redisplay(mp3FileListModel);
		//移動の目印のために選択状態をセットし直す
		mp3FileJList.setSelectedIndex(targetIdx - 1);

		console.println("**** end UpMp3TrackAction.execute() ****");
	}

	/**
	 * trackIdx must be at least 1, since the top entry has nothing above it. The assert checks
	 * this only when the JVM runs with assertions enabled.
	 */
	public void upTrackNum(ArrayList<ID3TagInfo> targetTagInfoList, int trackIdx) {
		console.println("**** start UpMp3TrackAction.upTrackNum ****");

		assert trackIdx > 0;

		//対象と一つ上の要素を入れ替える
		replaceID3TagInfoAtList(targetTagInfoList, trackIdx - 1, trackIdx);

		console.println("**** end UpMp3TrackAction.upTrackNum ****");
	}
}
