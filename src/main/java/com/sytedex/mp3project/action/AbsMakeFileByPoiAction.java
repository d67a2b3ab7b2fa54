/*
 * Base for actions that write the tag list to an output file. The constructor stores the list, the
 * output directory, the file name and the settings. Subclasses call preExecute at the start of
 * execute, so each entry's display number is set from its list position and the list is printed
 * before any rows are written.
 */
package com.sytedex.mp3project.action;

import com.sytedex.mp3project.exeption.Write2OutputFileFailedException;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.util.Constants;
import com.sytedex.mp3project.util.LogMsgUtil;
import com.sytedex.mp3project.util.TagUtil;

import java.io.PrintStream;
import java.util.ArrayList;

public abstract class AbsMakeFileByPoiAction implements ActionForPrintAlbumName {

    protected ArrayList<ID3TagInfo> targetTagInfoList;

    protected String outputDir = null;

    protected String outputFileName = null;

    PrintStream console;

    PrintStream err_console;

    Constants settingConstants;

    public AbsMakeFileByPoiAction(
            ArrayList<ID3TagInfo> targetTagInfoList,
            String outputDir, String outputFileName,
            Constants settingConstants
            ) {
        super();
        this.targetTagInfoList = targetTagInfoList;
        this.outputDir = outputDir;
        this.outputFileName = outputFileName;
        this.console = LogMsgUtil.CONSOLE;
        this.err_console = LogMsgUtil.ERR_CONSOLE;
        this.settingConstants = settingConstants;
    }


    /**
     * 実行する前の準備。ID3Tagのリストにディスプレイナンバーを設定する
     */
    protected void preExecute() {
        console.println("**** start AbsMakeFileByPoiAction.preExecute() ****");
        // The assert only takes effect with assertions enabled; otherwise an empty list goes on to
        // TagUtil.
        assert (!this.targetTagInfoList.isEmpty());
        TagUtil.setDisplayNumFromIndexForList(this.targetTagInfoList);
        TagUtil.printId3tagList(this.targetTagInfoList);
        console.println("**** end AbsMakeFileActionByPoi.preExecute() ****");
    }

    public abstract void execute() throws Write2OutputFileFailedException;

}
