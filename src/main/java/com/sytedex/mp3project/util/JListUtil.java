/*
 * Converts between a list of ID3TagInfo and the DefaultListModel behind a JList, and empties a
 * JList by giving it a fresh model. Both conversions copy element references in order, so the same
 * tag objects are shared by the list and the model.
 */
package com.sytedex.mp3project.util;

import com.sytedex.mp3project.model.ID3TagInfo;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * console is copied from LogMsgUtil.CONSOLE when the class loads, so a later setLogFile does not
 * redirect this class's output.
 */
public class JListUtil {

	/** コンソール */
	private static PrintStream console = LogMsgUtil.CONSOLE;

	/**
	 * タグ情報リストをDefaultListModelへ変換する<br>
	 * <br>
	 * @param tagInfoList 変換元タグ情報リスト
	 * @return タグ情報を要素に持つDefaultListModel
	 */
	public static DefaultListModel toDefaultListModel(List<ID3TagInfo> tagInfoList){
		console.println("**** start " + JListUtil.class.getSimpleName() + "." + "toDefaultListModel" + " ****");
		DefaultListModel listModel = new DefaultListModel();
		for(ID3TagInfo tagInfo : tagInfoList){
			listModel.addElement(tagInfo);
		}
		console.println("**** end " + JListUtil.class.getSimpleName() + "." + "toDefaultListModel" + " ****");
		return listModel;
	}

	/**
	 * DefaultListModelの要素を新しいArrayListへ詰め替える<br>
	 * 元のListModelには変更を加えない
	 */
	public static ArrayList<ID3TagInfo> toArrayList(DefaultListModel listModel) {
		console.println("**** start " + JListUtil.class.getSimpleName() + "." + "toArrayList" + " ****");
		ArrayList<ID3TagInfo> tagInfoList = new ArrayList<ID3TagInfo>();
		for(int i = 0; i < listModel.getSize(); i++){
			// The cast requires every model element to be an ID3TagInfo; any other element throws
			// ClassCastException.
			ID3TagInfo tagInfo = (ID3TagInfo)listModel.get(i);
			tagInfoList.add(tagInfo);
		}
		console.println("**** end " + JListUtil.class.getSimpleName() + "." + "toArrayList" + " ****");
		return tagInfoList;
	}

	/**
	 * JListのItemを削除する<br>
	 * <br>
	 * @param list 対象
	 */
	public static void clearJList(JList list) {
		console.println("**** start " + JListUtil.class.getSimpleName() + "." + "clearJList" + " ****");
		// The model is replaced rather than emptied, so a model obtained earlier keeps its items.
		list.setModel(new DefaultListModel());
		console.println("**** end " + JListUtil.class.getSimpleName() + "." + "clearJList" + " ****");
	}

}
