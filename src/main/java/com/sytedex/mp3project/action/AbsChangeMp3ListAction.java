/*
 * Base for actions that change the track list shown in an Mp3FilePane. Each subclass implements
 * execute and works with the pane, an optional scratch tag list, and the console and error streams
 * taken from LogMsgUtil at construction.
 */
package com.sytedex.mp3project.action;

import com.sytedex.mp3project.Mp3FilePane;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.util.LogMsgUtil;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsChangeMp3ListAction implements ActionForPrintAlbumName {

    protected Mp3FilePane mp3FilePane;

    /**
     * Scratch copy of the list model's tags that a subclass fills before rearranging it.
     */
    protected ArrayList<ID3TagInfo> tmpTagInfoList;

    PrintStream console;

    PrintStream errConsole;


    public AbsChangeMp3ListAction(Mp3FilePane mp3FilePane) {
        super();
        this.mp3FilePane = mp3FilePane;
        this.console = LogMsgUtil.CONSOLE;
        this.errConsole = LogMsgUtil.ERR_CONSOLE;
    }


    public abstract void execute();

    /**
     * id3taglistの2つのタグデータの位置を入れ替えるメソッド
     *
     * @param List<ID3Taginfo> targetTagInfoList
     * @param int firstNum
     * @param int secondNum
     */
    protected void replaceID3TagInfoAtList(List<ID3TagInfo> targetTagInfoList, int firstNum, int secondNum) {
        this.console.println("**** start TagUtil.replaceID3TagInfoAtList ****");

        ID3TagInfo firstInfo = targetTagInfoList.get(firstNum);
        ID3TagInfo secondInfo = targetTagInfoList.get(secondNum);

        // For firstNum < secondNum this exchanges the two entries and leaves the ones between them
        // in place: indices 0 and 2 on [A,B,C,D] give [B,C,D], then [B,A,C,D], then [B,A,D], then
        // [C,B,A,D]. Removal is by equals, so the first matching entry is the one removed. A
        // secondNum of 0 makes add(-1) throw IndexOutOfBoundsException.
        targetTagInfoList.remove(firstInfo);
        targetTagInfoList.add(secondNum - 1, firstInfo);

        targetTagInfoList.remove(secondInfo);
        targetTagInfoList.add(firstNum, secondInfo);

        this.console.println("**** end TagUtil.replaceID3TagInfoAtList ****");
    }

}
