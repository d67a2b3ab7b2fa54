/*
 * Removes the selected row from the pane's list model and redisplays the model.
 */
package com.sytedex.mp3project.action;

import com.sytedex.mp3project.Mp3FilePane;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class DeleteMp3FileFromListAction extends AbsChangeMp3ListAction {


    public DeleteMp3FileFromListAction(Mp3FilePane mp3FilePane) {
        super(mp3FilePane);
    }


    @Override
    public void execute() {

        this.console.println("**** start DeleteMp3FileFromListAction.execute() ****");
        JList mp3FileJList = this.mp3FilePane.getMp3FileJList();
        DefaultListModel mp3FileListModel = (DefaultListModel)mp3FileJList.getModel();
        // With no selection this is -1, and DefaultListModel.remove(-1) throws
        // ArrayIndexOutOfBoundsException, so a row must be selected first.
        int deleteIndex = mp3FileJList.getSelectedIndex();
        mp3FileListModel.remove(deleteIndex);
        this.mp3FilePane.redisplay(mp3FileListModel);
        this.console.println("**** start DeleteMp3FileFromListAction.execute() ****");
    }

}
