/*
 * Inserts newly read tags into the pane's track list: at the drop row when tags are dragged onto
 * the JList, and at the end otherwise. execute copies the current model into an ArrayList, inserts
 * the new entries, and shows a rebuilt model through display the first time and redisplay after
 * that. It then reveals the start button, and if the title field is empty it shows a red prompt
 * and disables that button.
 */
package com.sytedex.mp3project.action;

import com.sytedex.mp3project.Mp3FilePane;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.util.JListUtil;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

public class AddMp3FilesToPanelAction extends AbsChangeMp3ListAction {

    private ArrayList<ID3TagInfo> appendTagInfoList = null;

    /**
     * Set only by the drag-and-drop constructor; while it is null, execute appends at the end.
     */
    private TransferHandler.TransferSupport support = null;

    /**
     * May be null; execute checks it before each use.
     */
    private JButton startButton = null;

    private JTextField titleField = null;

    private JLabel titleMsgLabel = null;

    /**
     * ctor　ドラッグアンドドロップの場合
     * @param mp3FilePane
     * @param appendTagInfoList
     * @param titleField
     * @param titleMsgLabel
     * @param startButton
     * @param support
     */
    public AddMp3FilesToPanelAction(
            Mp3FilePane mp3FilePane,
            ArrayList<ID3TagInfo> appendTagInfoList,
            JTextField titleField,
            JLabel titleMsgLabel,
            JButton startButton,
            TransferHandler.TransferSupport support) {

        // Delegates to the file-add constructor so both paths set the same fields, then keeps the
        // transfer context.
        this(mp3FilePane, appendTagInfoList, titleField
                , titleMsgLabel, startButton);
        this.support = support;
    }

    /**
     * ctor ファイル追加の場合
     * @param mp3FilePane
     * @param appendTagInfoList
     * @param titleField
     * @param titleMsgLabel
     * @param startButton
     */
    public AddMp3FilesToPanelAction (
            Mp3FilePane mp3FilePane,
            ArrayList<ID3TagInfo> appendTagInfoList,
            JTextField titleField,
            JLabel titleMsgLabel,
            JButton startButton) {
        super(mp3FilePane);
        this.appendTagInfoList = appendTagInfoList;
        this.titleField = titleField;
        this.titleMsgLabel = titleMsgLabel;
        this.startButton = startButton;
    }

    @Override
    public void execute() {

        this.console.println("**** start AddMp3FilesToPanelAction.execute() ****");
        JList mp3FileJList = this.mp3FilePane.getMp3FileJList();
        DefaultListModel mp3FileListModel = null;
        this.console.println("mp3FileJList = " + mp3FileJList);
        this.console.println("mp3FileJList.getModel() = " + mp3FileJList.getModel());
        // An empty model is replaced by a fresh DefaultListModel, so the cast below only runs on a
        // model that holds entries.
        if (mp3FileJList.getModel().getSize() == 0) {
            this.console.println("listModeSize == 0");
            mp3FileListModel = new DefaultListModel();
        } else {
            mp3FileListModel = (DefaultListModel) mp3FileJList.getModel();
        }

        int insertIdx = 0;
        // Only a drop onto the JList itself carries a list drop location; any other case appends,
        // so a model of 4 entries gives insertIdx 4.
        if (this.support != null && this.support.getComponent() instanceof JList) {
            this.console.println("support component is JList");
            JList.DropLocation loc = (JList.DropLocation) this.support.getDropLocation();
            this.console.println("loc = " + loc);
            this.console.println("loc.isInsert = " + loc.isInsert());
            // The drop row decides where the new tags go: index 1 places them before the current
            // second entry.
            insertIdx = loc.getIndex();
            this.console.println("insertIdx = " + loc.getIndex());

        } else {
            this.console.println("support component is not JList");
            insertIdx = mp3FileListModel.getSize();
        }

        ArrayList<ID3TagInfo> currentTagInfoList = JListUtil.toArrayList(mp3FileListModel);
        // addAll(int, Collection) throws IndexOutOfBoundsException for an index outside 0..size,
        // and this assert only checks that when assertions are enabled.
        assert(insertIdx <= currentTagInfoList.size());
        this.console.println("addAll started");
        // The new tags keep their order: inserting [X,Y] at 1 into [A,B] gives [A,X,Y,B].
        currentTagInfoList.addAll(insertIdx, appendTagInfoList);
        this.console.println("addAll finished");

        // display is used until the pane has shown a list; redisplay is used after that.
        if (this.mp3FilePane.isDisplayed()) {
            this.mp3FilePane.redisplay(JListUtil.toDefaultListModel(currentTagInfoList));
        } else {
            this.mp3FilePane.display(JListUtil.toDefaultListModel(currentTagInfoList));
        }

        if (startButton != null) {
            startButton.setVisible(true);
        }
        // With an empty title, the start button just made visible is disabled until the user
        // enters a title.
        if (titleField.getText().equals("")) {
            titleMsgLabel.setForeground(Color.RED);
            titleMsgLabel.setText("タイトルに文字を入力してください。");
            if (startButton != null) {
                startButton.setEnabled(false);
            }
        }
        this.console.println("**** end AddMp3FilesToPanelAction.execute() ****");
    }
}
