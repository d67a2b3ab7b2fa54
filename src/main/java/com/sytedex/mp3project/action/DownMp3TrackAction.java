/*
 * Moves the selected track one row down. execute copies the list model into tmpTagInfoList, swaps
 * the selected entry with the next one through replaceID3TagInfoAtList, redisplays a rebuilt model
 * and reselects the moved entry.
 */
package com.sytedex.mp3project.action;

import com.sytedex.mp3project.Mp3FilePane;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.util.JListUtil;

import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class DownMp3TrackAction extends AbsChangeMp3ListAction {


    public DownMp3TrackAction(Mp3FilePane mp3FilePane) {
        super(mp3FilePane);
    }


    /**
     * Mp3ファイルリストで指定したmp3ファイルの表示順を１つ下げる
     *
     */
    @Override
    public void execute() {
        this.console.println("**** start DownMp3TrackAction.execute() ****");
        JList mp3FileJList = this.mp3FilePane.getMp3FileJList();
        DefaultListModel mp3FileListModel = (DefaultListModel)mp3FileJList.getModel();
        int targetIdx = mp3FileJList.getSelectedIndex();
        this.tmpTagInfoList = JListUtil.toArrayList(mp3FileListModel);
        downTrackNum(this.tmpTagInfoList, targetIdx);
        mp3FileListModel = JListUtil.toDefaultListModel(this.tmpTagInfoList);
        this.mp3FilePane.redisplay(mp3FileListModel);
        // Selecting targetIdx + 1 keeps the highlight on the moved entry, so row 2 becomes row 3.
        mp3FileJList.setSelectedIndex(targetIdx+1);
        this.console.println("**** end DownMp3TrackAction.execute() ****");

    }


    /**
     * 指定したトラック位置のID3tagの表示順を１つ下げる。
     *
     * @param targetTagInfoList
     * @param trackIdx
     */
    public void downTrackNum(ArrayList<ID3TagInfo> targetTagInfoList, int trackIdx) {
        this.console.println("**** start DownMp3TrackAction.downTrackNum ****");
        // The last row has nothing below it. Without assertions enabled, get(trackIdx + 1) inside
        // the swap throws IndexOutOfBoundsException instead.
        assert(trackIdx < targetTagInfoList.size()-1);
        replaceID3TagInfoAtList(targetTagInfoList, trackIdx, trackIdx+1);
        this.console.println("**** end DownMp3TrackAction.downTrackNum ****");
    }

}
