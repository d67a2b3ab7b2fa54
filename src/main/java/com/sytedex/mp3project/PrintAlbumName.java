/*
 * Builds and runs a Swing window that reads ID3 tags from chosen MP3 files, shows them in a
 * reorderable list pane, and passes the ordered tags to an action object chosen by the current
 * mode, Simple or Original. main calls init first, which loads a serialized Constants object from
 * pan_setting.ser or builds defaults, copies its sizes into fields and sets up the log streams.
 * Only after that are the lazily created components built, because they read those sizes and print
 * to console. Menu handlers switch the mode and start SwingWorker tag reads whose done callbacks
 * fill the pane, and the start button turns the pane's current order into output. A modal settings
 * dialog edits the shared Constants and writes it to the same file that exit writes when the
 * window closes.
 */
package com.sytedex.mp3project;

import com.sytedex.mp3project.action.AbsChangeMp3ListAction;
import com.sytedex.mp3project.action.AbsMakeFileByPoiAction;
import com.sytedex.mp3project.action.AddMp3FilesToPanelAction;
import com.sytedex.mp3project.action.MakeXlsFileOriginalAction;
import com.sytedex.mp3project.action.MakeXlsFileSimpleAction;
import com.sytedex.mp3project.exeption.Write2OutputFileFailedException;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.thread.ReadID3TagThread;
import com.sytedex.mp3project.util.Constants;
import com.sytedex.mp3project.util.JListUtil;
import com.sytedex.mp3project.util.LogMsgUtil;
import com.sytedex.mp3project.util.LogMsgUtil.MsgPositon;
import com.sytedex.mp3project.util.MyPrintStream;
import com.sytedex.mp3project.util.TagUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Every component field starts null and is created once by its getter. Handlers reach other
 * components through these fields, so a handler only works once the getter that fills each field
 * it uses has run.
 */
public class PrintAlbumName
{
    private JFrame  mainFrame = null;
    private JPanel  mainContentPane = null;
    private JMenuBar jJMenuBar = null;
    private JMenu   modeMenu = null;
    private JMenu   fileMenu = null;
    private JMenu   toolMenu = null;
    private JMenu   helpMenu = null;
    private JMenuItem   originalMenuItem = null;
    private JMenuItem   aboutMenuItem = null;
    private JMenuItem   simpleMenuItem = null;
    private JMenuItem   openFileMenuItem = null;
    private JMenuItem   addFileMenuItem = null;
    private JMenuItem   optionMenuItem = null;
    private JDialog     aboutDialog = null;
    private JDialog     settingDialog = null;
    private JPanel      aboutContentPane = null;
    private JLabel      aboutVersionLabel = null;
    private JPanel      settingContentPane = null;

    /**
     * 設定ファイルを置くディレクトリ
     */
    String panOutputDir;
    /**
     * pan設定情報
     */
    Constants settingConstants = null;
    /**
     * Layout sizes are copied from settingConstants in init, and the component getters read them.
     * Any getter that ran before init would see zeros.
     */
    private int mainFrameXSize;
    private int mainFrameYSize;
    private int titleFieldXSize;
    private int titleFieldYSize;
    private int titlePaneXSize;
    private int titlePaneYSize;
    private int aboutDialogXSize;
    private int aboutDialogYSize;
    private int settingDialogXSize;
    private int settingDialogYSize;
    private int settingDialogFieldXSize;
    private int settingDialogFieldYSize;
    private int settingDialogLabelXSize;
    private int settingDialogLabelYSize;

    private JButton startButton = null;
    private JPanel  titlePanel = null;
    private JLabel  titleLabel = null;
    private JTextField  titleField = null;
    private JLabel  titleMsgLabel = null;
    private JLabel  upperMsgLabel = null;
    private JLabel  bottomMsgLabel = null;

    /**
     * Rebuilt on every start-button press from the current mode, so it holds the action for the
     * latest press.
     */
    private AbsMakeFileByPoiAction makeXlsAction = null;
    /**
     * Created hidden by getMp3FilePane during getMainContentPane. Most handlers use it, and
     * getAddFileMenuItem needs it to exist already.
     */
    private Mp3FilePane mp3FilePane = null;

    /**
     * 送られてきたMp3ファイルのタグ情報
     */
    private ArrayList<ID3TagInfo>   targetTagInfoList;
    /**
     * 再編集後のファイル群のタグ情報
     */
    private ArrayList<ID3TagInfo>   newTargetTagInfoList;
    /**
     * 出力ファイルを作成するディレクトリ
     */
    private String  outputDir = null;
    /**
     * 出力ファイル名
     */
    private String  outputFileName = null;
    /**
     * 現在のモード
     */
    Constants.Mode  thisMode = null;

    /**
     * Taken from LogMsgUtil at the end of init and null until then, which is why init's earlier
     * output goes to System.out.
     */
    PrintStream console;
    PrintStream errConsole;


    private JTextPane aboutThisSoftPane = null;

    private JLabel      inputDirLabel = null;
    private JTextField  inputDirField = null;
    private JButton     inputDirRefButton = null;
    private JLabel      outputDirLabel = null;
    private JTextField  outputDirField = null;
    private JButton     outputDirRefButton = null;
    private JLabel      outputFileNameLabel = null;
    private JLabel      outputFileNamePrefixLabel = null;
    private JTextField  outputFileNamePrefixField = null;
    private JLabel      outputFileNamePostfixExtLabel = null;
    private JLabel          makeLogFileLabel = null;
    private JRadioButton    loggingToFileON = null;
    private JRadioButton    loggingToFileOFF = null;
    private JLabel      logDirLabel = null;
    private JTextField  logDirField = null;
    private JButton     logDirRefButton = null;
    private JButton     optionOKButton = null;
    private JButton     optionDefaultButton = null;
    private JButton     optionCancelButton = null;

    /**
     * Builds the window on the event dispatch thread. init must come before getMainFrame because
     * the frame size and the console stream used by the getters are set there.
     */
    public static void main(String[] args)
    {
    javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
        public void run()
        {
            PrintAlbumName application = new PrintAlbumName();
            application.init();
            application.getMainFrame().setVisible(true);
        }
    });
    }

    /**
    * This method initializes mainFrame
    * @return javax.swing.JFrame
    */
    private JFrame getMainFrame()
    {

    if (mainFrame == null)
    {
        mainFrame = new JFrame();
        mainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Uses the size loaded or defaulted in init, and exit saves the current size back, so the
        // window reopens at the size it was closed at.
        mainFrame.setSize(new Dimension(mainFrameXSize, mainFrameYSize));
        // The content pane is built before the menu bar. getAddFileMenuItem, reached through
        // getJJMenuBar, hands its item to mp3FilePane, which getMainContentPane creates.
        mainFrame.setContentPane(getMainContentPane());
        mainFrame.setJMenuBar(getJJMenuBar());
        mainFrame.setTitle("PrintAlbumName");
        mainFrame.setLocationRelativeTo(null);
        mainFrame.setVisible(true);
        // Closing runs exit, which saves the settings and ends the process with System.exit(0), so
        // the handler never returns to the dispose step.
        mainFrame.addWindowListener(new WindowAdapter()
            {
            public void windowClosing(WindowEvent e)
                {
                    exit();
                }
            });
        }

        return mainFrame;
    }

    /**
     * 初期化
     */
    public void init()
    {
    // Prints to System.out because console is not assigned until the end of this method.
    System.out.println("**** start mainFrame.init ****");

    //java.application.pathで指定されたディレクトリ
    panOutputDir = System.getProperty("java.application.path");

    // mkdir creates only the last directory, so the parent of this path must already exist. The
    // settings file is read from and written to this directory.
    File panOutputDirPath = new File(panOutputDir);
    if (!panOutputDirPath.exists()) panOutputDirPath.mkdir();

    //pan_setting.serの読み込みのチェック
    // The path is joined with a backslash. exit and saveSettingFromDialog write the same file
    // name. The stream is closed when readObject fails too.
    try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(panOutputDir + "\\" + "pan_setting.ser")))
    {
        // The whole Constants object is deserialized in one call. Each caught failure below falls
        // back to fresh defaults built for the same directory.
        settingConstants = (Constants)ois.readObject();
    }
    catch (FileNotFoundException e)
    {
        // On a first run there is no file yet, so defaults are used. The file is created later by
        // exit or by the settings dialog's OK button.
        System.out.println("not found setting (run first)");
        settingConstants = new Constants(panOutputDir);
    }
    catch (IOException e)
    {
        // A file that exists but cannot be read or deserialized also falls back to defaults. The
        // next save overwrites it.
        System.err.println("failed to load setting");
        settingConstants = new Constants(panOutputDir);
    }
    catch (ClassNotFoundException e)
    {
        // The assert fires only when assertions are enabled with -ea; otherwise the stack trace
        // is printed and the defaults are used, as for an unreadable file.
        assert(false);

        e.printStackTrace();
        settingConstants = new Constants(panOutputDir);
    }

    //mainFrame
    mainFrameXSize = settingConstants.MAIN_FRAME_X_SIZE;
    // These copies are taken once. Later edits to settingConstants, such as a frame size saved
    // from the dialog, do not change them during this run.
    mainFrameYSize = settingConstants.MAIN_FRAME_Y_SIZE;
    titleFieldXSize = settingConstants.TITLE_FIELD_X_SIZE;
    titleFieldYSize = settingConstants.TITTE_FIELD_Y_SIZE;
    titlePaneXSize = settingConstants.TITLE_PANE_X_SIZE;
    titlePaneYSize = settingConstants.TITTE_PANE_Y_SIZE;
    aboutDialogXSize = settingConstants.ABOUT_DIALOG_X_SIZE;
    aboutDialogYSize = settingConstants.ABOUT_DIALOG_Y_SIZE;
    // Called after loading, so the value passed is this run's directory even when the object came
    // from the file.
    settingConstants.setPRINT_ALBUM_NAME_DIR(panOutputDir);
    //ログフォルダが無ければ作成する
    File logDir = new File(settingConstants.DEFAULT_LOG_DIR);
    // The log and output folders come from the loaded settings. As with mkdir above, only the last
    // level is created.
    if(!logDir.exists()) logDir.mkdir();
    System.out.println(logDir.getAbsolutePath());

    //出力フォルダが無ければ作成する
    File outputDir = new File(settingConstants.DEFAULT_OUTPUT_DIR);
    if(!outputDir.exists()) outputDir.mkdir();
    System.out.println(outputDir.getAbsolutePath());
    //settingDialog
    settingDialogXSize = settingConstants.SETTING_DIALOG_X_SIZE;
    settingDialogYSize = settingConstants.SETTING_DIALOG_Y_SIZE;
    settingDialogFieldXSize = settingConstants.SETTING_DIALOG_FIELD_X_SIZE;
    settingDialogFieldYSize = settingConstants.SETTING_DIALOG_FIELD_Y_SIZE;
    settingDialogLabelXSize = settingConstants.SETTING_DIALOG_LABEL_X_SIZE;
    settingDialogLabelYSize = settingConstants.SETTING_DIALOG_LABEL_Y_SIZE;

    //log設定
    System.out.println(panOutputDir);
    // The logging flag is read only here in this class, so a change made in the settings dialog
    // takes effect on the next start.
    if (settingConstants.LOGGING_TO_FILE)
    {
        LogMsgUtil.setLogFile(settingConstants);
        LogMsgUtil.setErrLogFile(settingConstants);
    }
    else
    {
        // Without file logging, LogMsgUtil is given streams built on System.out and System.err.
        LogMsgUtil.setCONSOLE(new MyPrintStream(System.out,true));
        LogMsgUtil.setERR_CONSOLE(new MyPrintStream(System.err,true));
    }
    // From here on, console and errConsole hold whatever LogMsgUtil now holds. TagUtil gets the
    // same pair, so its messages go to the same place as this class's.
    console = LogMsgUtil.CONSOLE;
    errConsole = LogMsgUtil.ERR_CONSOLE;

    TagUtil.setConsole(console);
    TagUtil.setErrConsole(errConsole);

    console.println("panOutputDir = " + panOutputDir);

    console.println("**** end mainFrame.init ****");
    }

    /**
     * ウィンドウの終了
     */
    public void exit()
    {
    // Stores the current frame size in the settings so the next init restores it, then writes the
    // whole object.
    console.println("**** start mainFrame.exit ****");

    //mainFrameのサイズを取得し保存
    settingConstants.setMAIN_FRAME_X_SIZE(mainFrame.getWidth());
    settingConstants.setMAIN_FRAME_Y_SIZE(mainFrame.getHeight());

    // A failed write is only reported on System.err and a stack trace, and the exit still goes on.
    try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(panOutputDir + "\\"+ "pan_setting.ser")))
    {
        oos.writeObject(settingConstants);
    }
    catch (IOException e)
    {
        System.err.println("設定の保存に失敗しました。");
        e.printStackTrace();
    }
    // The last log line is written before both log streams are closed. Nothing may print to
    // console after that point.
    console.println("**** end mainFrame.exit ****");

    //ログファイルを閉じる
    LogMsgUtil.CONSOLE.close();
    LogMsgUtil.ERR_CONSOLE.close();
    // Ends the process outright, so windowClosing never returns and any open dialogs go with it.
    System.exit(0);
    }

    /**
    * This method initializes mainContentPane
    * @return javax.swing.JPanel
    */
    private JPanel getMainContentPane()
    {
    // Also creates the upper and bottom labels and hands them to LogMsgUtil as its upper and
    // bottom message targets.
    console.println("**** start mainFrame.getMainContentPane ****");
    if (mainContentPane == null)
    {
        mainContentPane = new JPanel();

        JPanel upperMsgPanel = new JPanel();
        upperMsgPanel.add(getUpperMsgLabel(), java.awt.BorderLayout.CENTER);
        // Each message band is one eighth of the frame height. For example, a 600-pixel-high frame
        // gives 75-pixel bands above and below the MP3 pane.
        upperMsgPanel.setPreferredSize(new Dimension(mainFrameXSize ,mainFrameYSize/8));
        JPanel bottomMsgPanel = new JPanel();
        bottomMsgPanel.add(getBottomMsgLabel(),java.awt.BorderLayout.CENTER);
        bottomMsgPanel.setPreferredSize(new Dimension(mainFrameXSize ,mainFrameYSize/8));

        mainContentPane.add(upperMsgPanel);
        // getMp3FilePane also creates startButton and titlePanel, because it passes them to the
        // pane's constructor.
        mainContentPane.add(getMp3FilePane());
        mainContentPane.add(bottomMsgPanel);

        GroupLayout layout = new GroupLayout(mainContentPane);
        mainContentPane.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);

        // All three rows share one centred column horizontally and stack in this order vertically.
        SequentialGroup hGroup = layout.createSequentialGroup();
        hGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(upperMsgPanel).addComponent(mp3FilePane).addComponent(bottomMsgPanel));
        layout.setHorizontalGroup(hGroup);

        SequentialGroup vGroup = layout.createSequentialGroup();
        vGroup.addComponent(upperMsgPanel).addComponent(mp3FilePane).addComponent(bottomMsgPanel);
        layout.setVerticalGroup(vGroup);

    }
    console.println("**** end mainFrame.getMainContentPane ****");
    return mainContentPane;
}

    /**
     * 上部メッセージラベル
     */
    private JLabel getUpperMsgLabel()
    {
        if (upperMsgLabel == null)
        {
            upperMsgLabel = new JLabel("");
            upperMsgLabel.setHorizontalAlignment(SwingConstants.CENTER);
            upperMsgLabel.setPreferredSize(new Dimension(mainFrameXSize ,mainFrameYSize/8));
            upperMsgLabel.setVisible(true);
            LogMsgUtil.setUPPER_LABEL(upperMsgLabel);
            // The first upper message, prompting for a mode, is printed as soon as the label has
            // been handed over.
            LogMsgUtil.printMsg("モードを選択してください。", MsgPositon.UPPER);
        }
        return upperMsgLabel;
    }

    /**
     * Lays out the title label and field, with the message label in the row above the field.
     */
    private JPanel getTitlePanel()
    {
    console.println("**** start mainFrame.getTitlePanel ****");
    if (titlePanel == null)
    {
        titlePanel = new JPanel();
        titlePanel.add(getTitleLabel());
        titlePanel.add(getTitleField());
        titlePanel.add(getTitleMsgLabel());
        titlePanel.setPreferredSize(new Dimension(titlePaneXSize,titlePaneYSize));

        GroupLayout layout = new GroupLayout(titlePanel);
        titlePanel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);

        SequentialGroup hGroup = layout.createSequentialGroup();
        // In the first column, a 30/60/90 gap sits in parallel with the label, so the column is at
        // least 30 pixels wide and prefers 60 even if the label is narrower.
        hGroup.addGroup(layout.createParallelGroup().addGap(30,60,90).addComponent(titleLabel));
        hGroup.addGroup(layout.createParallelGroup().addComponent(titleMsgLabel).addComponent(titleField));
        layout.setHorizontalGroup(hGroup);

        SequentialGroup vGroup = layout.createSequentialGroup();
        // The message row is at least 40 pixels high (80 preferred) because of the parallel gap.
        // The label and field share the row below, aligned on their text baseline.
        vGroup.addGroup(layout.createParallelGroup().addGap(40,80,120).addComponent(titleMsgLabel));
        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(titleLabel).addComponent(titleField));
        layout.setVerticalGroup(vGroup);
    }
    console.println("**** end mainFrame.getTitlePanel ****");
    return titlePanel;
}

    private JLabel getTitleLabel()
        {
            if (titleLabel == null)
            {
                titleLabel = new JLabel("CDタイトル：");
                titleLabel.setVisible(true);
            }
            return titleLabel;
        }

    private JTextField getTitleField()
    {
        if (titleField == null)
        {
            titleField = new JTextField("");
            titleField.setPreferredSize(new Dimension(titleFieldXSize,titleFieldYSize));
            titleField.setVisible(true);
            // Only Original mode gates the start button on the title. In Simple mode, typing or
            // clearing the title changes nothing here.
            titleField.getDocument().addDocumentListener (
                new DocumentListener ()
                {
                    // Any insertion makes the text non-empty, so the button is enabled and the
                    // warning cleared without checking the length.
                    public void insertUpdate (DocumentEvent e)
                    {
                        if(thisMode == Constants.Mode.Original)
                        {
                            startButton.setEnabled(true);
                            titleMsgLabel.setForeground(Color.BLACK);
                            titleMsgLabel.setText("");
                        }
                    }
                    public void removeUpdate (DocumentEvent e)
                    {
                        // Disables the button only when the last character is removed. Deleting
                        // part of the text leaves the button as it is.
                        if(thisMode == Constants.Mode.Original && titleField.getText().length() == 0)
                        {
                            startButton.setEnabled(false);
                            titleMsgLabel.setForeground(Color.RED);
                            titleMsgLabel.setText("タイトルに文字を入力してください。");
                        }
                    }
                    public void changedUpdate (DocumentEvent e)
                    {
                        // changedUpdate reports attribute changes rather than text edits, so it
                        // plays no part in the button state and is only logged.
                        System.out.println("changeUpdate");
                    }
                }
            );
        }
        return titleField;
    }

    private JLabel getTitleMsgLabel()
    {
        if (titleMsgLabel == null)
        {
            titleMsgLabel = new JLabel();
            titleMsgLabel.setVisible(true);
            titleMsgLabel.setPreferredSize(new Dimension(titleFieldXSize,titleFieldYSize));
        }
        return titleMsgLabel;
    }

    private Mp3FilePane getMp3FilePane()
    {
    console.println("**** start mainFrame.Mp3FilePane ****");
    if (mp3FilePane == null)
    {
        // The pane receives the start button and the title panel, so calling this getter also
        // fills startButton and titlePanel. The pane starts hidden.
        mp3FilePane = new Mp3FilePane(settingConstants,getStartButton(),getTitlePanel());
        mp3FilePane.setVisible(false);
    }
    console.println("**** end mainFrame.Mp3FilePane ****");
    return mp3FilePane;
    }

    /**
     * 「作成スタート」ボタン
     */
    private JButton getStartButton()
    {
        if (startButton == null)
        {
            startButton = new JButton();
            startButton.setText("作成スタート");
            // Half the MP3 pane width from the settings, by the title field height. For example, a
            // pane 400 wide gives a 200-pixel-wide button.
            startButton.setPreferredSize(new Dimension(settingConstants.MP3FILE_PANE_X_SIZE/2,settingConstants.TITTE_FIELD_Y_SIZE));
            startButton.setVisible(false);
            startButton.addActionListener(
                new ActionListener()
                {
                    @SuppressWarnings("unchecked")
                    public void actionPerformed(ActionEvent e)
                    {
                        console.println("**** mainFrame.startButton pushed ****");
                        //再編集したファイルを作成するので、編集の度に利用することが無いボタン類を隠す
                        startButton.setVisible(false);
                        titlePanel.setVisible(false);

                        //エクセルファイルの出力ディレクトリを設定
                        if(settingConstants.USE_DEFAULT_OUTPUTDIR)
                        {
                            // outputDir is assigned only here. When the flag is off, the action
                            // receives the value from an earlier press, or null if there was none.
                            outputDir = settingConstants.DEFAULT_OUTPUT_DIR;
                        }
                        //出力ファイル名を設定
                        if(settingConstants.USE_AUTO_FILE_NAME)
                        {
                            // Likewise, outputFileName is set only when automatic naming is on.
                            // The same name appears in the completion message below.
                            outputFileName = TagUtil.createOutputFileName(settingConstants);
                        }

                        //mp3ファイル順を読み込み（再編集）
                        @SuppressWarnings({ "rawtypes" })
                        JList mp3FileJList = mp3FilePane.getMp3FileJList();
                        @SuppressWarnings("rawtypes")
                        DefaultListModel    mp3FileListModel = (DefaultListModel)mp3FileJList.getModel();
                        // The list model is read at press time, so the order is the one the user
                        // left after reordering, not the order the tags were read in.
                        newTargetTagInfoList = JListUtil.toArrayList(mp3FileListModel);

                        // thisMode is set by the mode menu items. Both routes that fill the list,
                        // the file menu and drag-and-drop, only become available after one of
                        // those items has run.
                        switch (thisMode)
                        {
                        case Simple:
                            makeXlsAction = new MakeXlsFileSimpleAction(newTargetTagInfoList,outputDir,outputFileName,settingConstants);
                            break;
                        case Original:
                            //アルバムのタイトル取り込み
                            String  title = titleField.getText();
                            // Only the Original action receives the typed title. In Simple mode
                            // the field's text, which the tag read filled, is not passed on.
                            makeXlsAction = new MakeXlsFileOriginalAction(newTargetTagInfoList,outputDir,outputFileName,settingConstants,title);
                            break;
                        }

                        try
                        {
                            // If execute throws, none of the steps after it run. The pane is not
                            // released, the buttons stay hidden, and only the error text reaches
                            // the bottom label.
                            makeXlsAction.execute();

                            mp3FilePane.release();
                            // setDisplayed(true) after release makes the next mode or open action
                            // take its release branch again.
                            mp3FilePane.setDisplayed(true);
                            //オリジナルモードの場合は作業終了なので、ドラッグ＆ドロップを禁止し、タイトル入力を消去
                            if(thisMode == Constants.Mode.Original)
                            {
                                // Removing both handlers ends drag-and-drop until Original mode is
                                // chosen again, which installs a new handler.
                                mainFrame.setTransferHandler(null);
                                mp3FilePane.getMp3FileJList().setTransferHandler(null);
                                titleField.setText("");
                            }
                            LogMsgUtil.printMsg("表紙の作成が完了しました。\nファイル名:" +outputFileName,MsgPositon.UPPER);
                        }
                        catch (Write2OutputFileFailedException we)
                        {
                            // The trace goes to System.err and the short message to the bottom
                            // label.
                            we.printStackTrace();
                            LogMsgUtil.printErrMsg(we.getShortMessage(),MsgPositon.BOTTOM);
                        }
                    }
            });
        }

        return startButton;
    }

    private JLabel getBottomMsgLabel()
    {
        if (bottomMsgLabel == null)
        {
            bottomMsgLabel = new JLabel("");
            bottomMsgLabel.setHorizontalAlignment(SwingConstants.CENTER);
            bottomMsgLabel.setPreferredSize(new Dimension(mainFrameXSize ,mainFrameYSize/8));
            bottomMsgLabel.setVisible(true);
            LogMsgUtil.setBOTTOM_LABEL(bottomMsgLabel);
        }
        return bottomMsgLabel;
    }

    /**
    * This method initializes jJMenuBar
    * @return javax.swing.JMenuBar
    */
    private JMenuBar getJJMenuBar()
    {
        if (jJMenuBar == null)
        {
            jJMenuBar = new JMenuBar();
            jJMenuBar.add(getModeMenu());
            // getFileMenu also builds addFileMenuItem, which needs mp3FilePane, so this bar must
            // be built after the content pane.
            jJMenuBar.add(getFileMenu());
            fileMenu.setVisible(false); //モード選択まではファイルメニューを隠す
            jJMenuBar.add(getToolMenu());
            jJMenuBar.add(getHelpMenu());
        }
        return jJMenuBar;
    }

    /**
    * This method initializes modeMenu
    * @return javax.swing.JMenu
    */
    private JMenu getModeMenu()
    {
        if (modeMenu == null)
        {
            modeMenu = new JMenu();
            modeMenu.setText("モード");
            modeMenu.add(getSimpleMenuItem());
            modeMenu.add(getOriginalMenuItem());
        }
        return modeMenu;
    }

    /**
    * This method initializes simpleMenuItem
    * @return javax.swing.JMenuItem
    */
    private JMenuItem getSimpleMenuItem()
    {
        if (simpleMenuItem == null)
        {
            simpleMenuItem = new JMenuItem();
            simpleMenuItem.setText("シンプルモード");
            // Ctrl+S, fired on key release because the third argument is true.
            simpleMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK,true));
            simpleMenuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        console.println("**** mainFrame.modemenu.simpleMenuItem selected ****");
                        // An earlier list is cleared only when the pane reports it as displayed.
                        // The start button, title text and title message are reset along with it.
                        if(mp3FilePane.isDisplayed())
                        {
                            mp3FilePane.release();
                            startButton.setVisible(false);
                            titleField.setText("");
                            titleMsgLabel.setText("");
                        }
                        // Simple mode uses no typed title. The panel is hidden, the field is made
                        // read-only, and adding files is not offered.
                        titlePanel.setVisible(false);
                        titleField.setEditable(false);

                        addFileMenuItem.setVisible(false);

                        // Drag-and-drop from an earlier Original session is switched off on both
                        // the frame and the list.
                        mainFrame.setTransferHandler(null);
                        mp3FilePane.getMp3FileJList().setTransferHandler(null);

                        thisMode = Constants.Mode.Simple;
                        mp3FilePane.setThisMode(thisMode);
                        fileMenu.setVisible(true);

                        LogMsgUtil.printMsg("シンプルモード:ファイルメニューからmp3ファイルのフォルダを選択してください。",MsgPositon.UPPER);
                        LogMsgUtil.clearMsg(MsgPositon.BOTTOM);
                    }
                }
            );
        }
        return simpleMenuItem;
    }

    /**
    * This method initializes originalMenuItem
    * @return javax.swing.JMenuItem
    */
    private JMenuItem getOriginalMenuItem()
    {
        if (originalMenuItem == null)
        {
            originalMenuItem = new JMenuItem();
            originalMenuItem.setText("オリジナルモード");
            // Ctrl+R, fired on key release.
            originalMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,InputEvent.CTRL_MASK,true));
            originalMenuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        console.println("**** mainFrame.modemenu.originalMenuItem selected ****");

                        //選択済みファイルをクリアする
                        if(mp3FilePane.isDisplayed())
                        {
                            mp3FilePane.release();
                            startButton.setVisible(false);
                            titleField.setText("");
                        }

                        thisMode = Constants.Mode.Original;
                        mp3FilePane.setThisMode(thisMode);
                        fileMenu.setVisible(true);
                        // Add-file is shown but disabled. This class never enables it itself; the
                        // item is handed to mp3FilePane when it is built.
                        addFileMenuItem.setVisible(true);
                        addFileMenuItem.setEnabled(false);

                        //タイトル入力欄は利用するが、項目取り込み時まで表示しない
                        titlePanel.setVisible(false);
                        // Editing is turned back on here because Simple mode turns it off.
                        titleField.setEditable(true);

                        // One handler instance serves both the frame and the list, so files
                        // dropped on either pass through the same code with the same title field,
                        // message label and start button.
                        Mp3FileTransferHandler mp3TransferHandler = new Mp3FileTransferHandler(mp3FilePane,titleField,titleMsgLabel,startButton);

                        mainFrame.setTransferHandler(mp3TransferHandler);
                        mp3FilePane.getMp3FileJList().setTransferHandler(mp3TransferHandler);
                        LogMsgUtil.printMsg("オリジナルモード:ファイルメニューから又はドラッグにより、ファイルを追加してください。",MsgPositon.UPPER);
                        LogMsgUtil.clearMsg(MsgPositon.BOTTOM);
                        }
                }
            );
        }
        return originalMenuItem;
    }

    /**
     * this method initializes fileMenu
     */
    private JMenu getFileMenu()
    {
        if (fileMenu == null)
        {
            fileMenu = new JMenu();
            fileMenu.setText("ファイル");
            fileMenu.add(getOpenFileMenuItem());
            fileMenu.add(getAddFileMenuItem());
        }
        return fileMenu;
    }

    private JMenuItem getOpenFileMenuItem()
    {
        if (openFileMenuItem == null)
        {
            openFileMenuItem = new JMenuItem();
            openFileMenuItem.setText("ファイルを開く");
            // Ctrl+O, fired on key release.
            openFileMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK,true));
            openFileMenuItem.addActionListener(
                new ActionListener()
                {
                    @SuppressWarnings({ "unchecked", "rawtypes" })
                    public void actionPerformed(ActionEvent e)
                    {
                        console.println("**** mainFrame.filemenu.openFileMenuItem selected ****");

                        // release runs before the chooser opens, so it takes effect even when the
                        // dialog is cancelled.
                        if(mp3FilePane.isDisplayed())
                        {
                            mp3FilePane.release();
                        }
                        // The chooser starts in the saved input folder and accepts a file or a
                        // folder. With the accept-all filter removed, only folders and .mp3 names
                        // are listed.
                        JFileChooser fileChooser = new JFileChooser(settingConstants.DEFAULT_INPUT_DIR);
                        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                        FileFilter  filter = new FileNameExtensionFilter("mp3ファイル","mp3");
                        fileChooser.addChoosableFileFilter(filter);
                        fileChooser.setAcceptAllFileFilterUsed(false);
                        if(fileChooser.showOpenDialog(openFileMenuItem) == JFileChooser.APPROVE_OPTION)
                        {
                            File    fl = fileChooser.getSelectedFile();
                            File[]  mp3Files = null;
                            boolean isErrorOccurred = false;

                            if (fl.isDirectory())
                            {
                                // A folder is read one level deep through the filter TagUtil
                                // returns for ".mp3". A folder with no matches yields an empty
                                // array, which is still passed to the reader.
                                mp3Files = fl.listFiles(TagUtil.getFileExtFilter(".mp3"));
                            }
                            else if (TagUtil.isMp3File(fl))
                            {
                                mp3Files = new File[1];
                                mp3Files[0] = fl;
                            }
                            else
                            {
                                // Anything else stops here: the start button, title text and title
                                // panel are reset, and the error goes to the bottom label.
                                isErrorOccurred = true;
                                startButton.setVisible(false);
                                titleField.setText("");
                                titlePanel.setVisible(false);
                                LogMsgUtil.printErrMsg("選択されたファイルはmp3形式ではありません。",MsgPositon.BOTTOM);
                            }

                            if (!isErrorOccurred)
                            {
                                // A fresh list replaces targetTagInfoList and is handed to the
                                // worker to fill, so the old tags are dropped even if this read
                                // fails.
                                targetTagInfoList = new ArrayList<ID3TagInfo>();
                                LogMsgUtil.printMsg("ID3タグの読み込み中…",MsgPositon.UPPER);
                                console.println("before thread start");
                                // The anonymous subclass overrides done, which SwingWorker runs on
                                // the event dispatch thread after the background work ends. The
                                // Swing updates inside it are therefore made on that thread.
                                SwingWorker<Object,Object>  readThread =
                                    new ReadID3TagThread(mp3Files,targetTagInfoList)
                                    {
                                        @SuppressWarnings("unchecked")
                                        public void done()
                                        {
                                            // The branch depends on whether ReadID3TagThread's
                                            // exception member is null.
                                            if (exception == null)
                                            {
                                                // Calls redisplay when the pane reports it is
                                                // displayed and display otherwise, both with a model
                                                // built from the tags just read.
                                                if(mp3FilePane.isDisplayed())
                                                {
                                                    mp3FilePane.redisplay(JListUtil.toDefaultListModel(targetTagInfoList));
                                                }
                                                else
                                                {
                                                    mp3FilePane.display(JListUtil.toDefaultListModel(targetTagInfoList));
                                                }
                                                titlePanel.setVisible(true);
                                                startButton.setVisible(true);
                                                StringBuffer msgBuffer = new StringBuffer();
                                                switch (thisMode)
                                                {
                                                case Simple:
                                                    msgBuffer.append("シンプルモード:");
                                                    // Simple mode fills the title from the tags and
                                                    // enables the button at once, since no typed title
                                                    // is needed.
                                                    titleField.setText(TagUtil.getSimpleDefaultTitle(targetTagInfoList));
                                                    startButton.setEnabled(true);
                                                    break;
                                                case Original:
                                                    msgBuffer.append("オリジナルモード:再び曲の追加を行うか、");
                                                    // Original mode keeps any title already typed. Only
                                                    // an empty title turns the warning red and blocks
                                                    // the button.
                                                    if(titleField.getText().equals(""))
                                                    {
                                                        titleMsgLabel.setForeground(Color.RED);
                                                        titleMsgLabel.setText("タイトルに文字を入力してください。");
                                                        startButton.setEnabled(false);
                                                    }
                                                    break;
                                                }
                                                msgBuffer.append("曲順を調整し「作成スタート」ボタンを押してください。");
                                                LogMsgUtil.printMsg(msgBuffer.toString(), MsgPositon.UPPER);
                                                LogMsgUtil.clearMsg(MsgPositon.BOTTOM);
                                            }
                                            else
                                            {
                                                // On failure the trace goes to errConsole and the
                                                // window returns to the current mode's prompt.
                                                exception.printStackTrace(errConsole);
                                                startButton.setVisible(false);
                                                titleField.setText("");
                                                titlePanel.setVisible(false);
                                                switch (thisMode)
                                                {
                                                case Simple:
                                                    LogMsgUtil.printMsg("シンプルモード:ファイルメニューからmp3ファイルのフォルダを選択してください。",MsgPositon.UPPER);
                                                    break;
                                                case Original:
                                                    LogMsgUtil.printMsg("オリジナルモード:ファイルメニューから又はドラッグにより、ファイルを追加してください。",MsgPositon.UPPER);
                                                    break;
                                                }
                                                LogMsgUtil.printErrMsg(exception.getShortMessage(),MsgPositon.BOTTOM);
                                            }

                                        }
                                    };
                                    // execute returns at once, so the next log line is printed
                                    // while the read may still be running, and done follows later.
                                    readThread.execute();
                                    console.println("after thread end");

                                }
                            }
                        }
                    }
            );
        }
        return openFileMenuItem;
    }

    private JMenuItem getAddFileMenuItem()
    {
        if (addFileMenuItem == null)
        {
            addFileMenuItem = new JMenuItem();
            addFileMenuItem.setText("ファイルを追加");
            // Ctrl+A, fired on key release.
            addFileMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.CTRL_MASK,true));
            // Needs mp3FilePane to exist already. getJJMenuBar reaches this getter through
            // getFileMenu after the content pane is built.
            mp3FilePane.setAddFileMenuItem(addFileMenuItem);
            addFileMenuItem.addActionListener(
                new ActionListener()
                {
                    @SuppressWarnings({ "unchecked", "rawtypes" })
                    public void actionPerformed(ActionEvent e)
                    {
                        console.println("**** mainFrame.filemenu.addFileMenuItem selected ****");
                        // Uses the same chooser setup as the open item: saved input folder, files
                        // or folders, .mp3 only.
                        JFileChooser fileChooser = new JFileChooser(settingConstants.DEFAULT_INPUT_DIR);
                        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                        FileFilter  filter = new FileNameExtensionFilter("mp3ファイル","mp3");
                        fileChooser.addChoosableFileFilter(filter);
                        fileChooser.setAcceptAllFileFilterUsed(false);
                        if(fileChooser.showOpenDialog(addFileMenuItem) == JFileChooser.APPROVE_OPTION)
                        {
                            File    fl = fileChooser.getSelectedFile();
                            File[]  mp3Files = null;
                            boolean isErrorOccurred = false;

                            if (fl.isDirectory())
                            {
                                mp3Files = fl.listFiles(TagUtil.getFileExtFilter(".mp3"));
                            }
                            else if (TagUtil.isMp3File(fl))
                            {
                                mp3Files = new File[1];
                                mp3Files[0] = fl;
                            }
                            else
                            {
                                isErrorOccurred = true;
                                LogMsgUtil.printErrMsg("選択されたファイルはmp3形式ではありません。",MsgPositon.BOTTOM);
                            }

                            if (!isErrorOccurred)
                            {
                                final ArrayList<ID3TagInfo> appendTagInfoList = new ArrayList<ID3TagInfo>();
                                LogMsgUtil.printMsg("ID3タグの読み込み中…",MsgPositon.UPPER);
                                console.println("before thread start");
                                SwingWorker<Object,Object>  readThread =
                                    new ReadID3TagThread(mp3Files,appendTagInfoList)
                                    {
                                        // done runs on the event dispatch thread. On success, the
                                        // add action is built with the pane and the title controls
                                        // and run, and then the title panel and start button are
                                        // shown.
                                        public void done()
                                        {
                                            if (exception == null)
                                            {
                                                AbsChangeMp3ListAction addAction = new AddMp3FilesToPanelAction(mp3FilePane,targetTagInfoList,titleField,titleMsgLabel,startButton);
                                                addAction.execute();
                                                titlePanel.setVisible(true);
                                                startButton.setVisible(true);
                                                String  msg = "オリジナルモード:再び曲の追加を行うか、曲順を調整し「作成スタート」ボタンを押してください。";
                                                LogMsgUtil.printMsg(msg,MsgPositon.UPPER);
                                                LogMsgUtil.clearMsg(MsgPositon.BOTTOM);
                                            }
                                            else
                                            {
                                                // Unlike the open path, the list already shown is
                                                // not released here; only the messages change.
                                                exception.printStackTrace();
                                                LogMsgUtil.printMsg("オリジナルモード:ファイルメニューから又はドラッグにより、ファイルを追加してください。",MsgPositon.UPPER);
                                                LogMsgUtil.printErrMsg(exception.getShortMessage(),MsgPositon.BOTTOM);
                                            }
                                        }
                                    };
                                    readThread.execute();
                                    console.println("after thread end");
                                }
                            }
                        }
                    }
            );
        }
        return addFileMenuItem;
    }

    private JMenu getToolMenu()
        {
            if (toolMenu == null)
            {
                toolMenu = new JMenu();
                toolMenu.setText("ツール");
                toolMenu.add(getOptionMenuItem());
            }
            return toolMenu;
        }

    private JMenuItem getOptionMenuItem()
    {
        if (optionMenuItem == null)
        {
            optionMenuItem = new JMenuItem();
            optionMenuItem.setText("オプション");
            // Ctrl+P, fired on key release.
            optionMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK,true));
            optionMenuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        console.println("**** mainFrame.toolmenu.optionMenuItem selected ****");
                        JDialog settingDialog = getSettingDialog();

                        //ダイアログをメインフレームから少しずらす
                        Point loc = mainFrame.getLocation();
                        // The dialog goes 15 pixels right and 100 down from the frame's corner.
                        // For example, a frame at (200, 150) puts it at (215, 250).
                        loc.translate(15, 100);
                        settingDialog.setLocation(loc);
                        // The dialog is modal, so setVisible blocks here until it is closed.
                        settingDialog.setVisible(true);
                    }
                }
            );
        }

        return optionMenuItem;
    }

    private JDialog getSettingDialog()
    {
        if (settingDialog == null)
        {
            // Modal and owned by the main frame.
            settingDialog = new JDialog(mainFrame,true);
            settingDialog.setTitle("PrintAlbumName設定画面");
            settingDialog.setSize(new Dimension(settingDialogXSize, settingDialogYSize));
            settingDialog.setContentPane(getSettingContentPane());
            settingDialog.addWindowListener(
                new WindowAdapter()
                {
                    // windowOpened fires only on a window's first showing. Both closing paths here
                    // null settingDialog, so every opening builds a new dialog and refreshes the
                    // fields from settingConstants.
                    public void windowOpened(WindowEvent e)
                    {
                        initSettingDialog(settingConstants);
                        createButtonGroup();
                    }

                    public void windowClosing(WindowEvent e)
                    {
                        console.println("**** settingDialog is closing ****");
                        // Dropping the reference makes the next open build a new dialog. The
                        // content pane and its components, cached in their own fields, are reused.
                        settingDialog = null;
                    }
                }
            );
            settingDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            settingDialog.setResizable(false);
        }
        return settingDialog;
    }

    private JPanel getSettingContentPane()
    {
    console.println("**** start mainFrame.getSettingContentPane ****");
    // Cached across dialogs: the same components go into each new dialog, so text left in a field
    // carries over unless initSettingDialog overwrites it.
    if (settingContentPane == null)
    {
        settingContentPane = new JPanel();
        settingContentPane.add(getInputDirLabel());
        settingContentPane.add(getInputDirField());
        settingContentPane.add(getInputDirRefButton());
        settingContentPane.add(getOutputDirLabel());
        settingContentPane.add(getOutputDirField());
        settingContentPane.add(getOutputDirRefButton());
        settingContentPane.add(getOutputFileNameLabel());
        settingContentPane.add(getOutputFileNamePrefixLabel());
        settingContentPane.add(getOutputFileNamePrefixField());
        settingContentPane.add(getOutputFileNamePostfixExtLabel());
        settingContentPane.add(getMakeLogFileLabel());
        settingContentPane.add(getLoggingToFileON());
        settingContentPane.add(getLoggingToFileOFF());
        settingContentPane.add(getLogDirLabel());
        settingContentPane.add(getLogDirField());
        settingContentPane.add(getLogDirRefButton());

        settingContentPane.add(getOptionOKButton());
        settingContentPane.add(getOptionDefaultButton());
        settingContentPane.add(getOptionCancelButton());

        GroupLayout layout = new GroupLayout(settingContentPane);
        settingContentPane.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);

        SequentialGroup hGroup = layout.createSequentialGroup();
        // Column one holds the labels. The gaps of settingDialogLabelXSize in parallel make it at
        // least that wide even if every label is narrower.
        hGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(inputDirLabel).addComponent(outputDirLabel).addComponent(outputFileNameLabel).addComponent(makeLogFileLabel).addComponent(logDirLabel).addGap(settingDialogLabelXSize).addGap(settingDialogLabelXSize));
        // Column two holds the fields, with the prefix row and the radio row as nested sequences
        // and the OK, default and cancel buttons below them. The gap of settingDialogFieldXSize
        // sets its minimum width.
        hGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(inputDirField).addComponent(outputDirField).addGroup(layout.createSequentialGroup().addComponent(outputFileNamePrefixLabel).addComponent(outputFileNamePrefixField).addComponent(outputFileNamePostfixExtLabel)).addGroup(layout.createSequentialGroup().addComponent(loggingToFileON).addComponent(loggingToFileOFF).addGap(15,30,45)).addComponent(logDirField).addGap(settingDialogFieldXSize).addGroup(layout.createSequentialGroup().addComponent(optionOKButton).addComponent(optionDefaultButton).addComponent(optionCancelButton)));
        // Column three holds the three browse buttons. Its 15/30/45 gaps give the column a minimum
        // width of 15 and a preferred width of 30 pixels.
        hGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(inputDirRefButton).addComponent(outputDirRefButton).addGap(15,30,45).addGap(15,30,45).addComponent(logDirRefButton).addGap(15,30,45).addGap(15,30,45));
        layout.setHorizontalGroup(hGroup);

        SequentialGroup vGroup = layout.createSequentialGroup();
        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(inputDirLabel).addComponent(inputDirField).addComponent(inputDirRefButton));
        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(outputDirLabel).addComponent(outputDirField).addComponent(outputDirRefButton));
        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(outputFileNameLabel).addComponent(outputFileNamePrefixLabel).addComponent(outputFileNamePrefixField).addComponent(outputFileNamePostfixExtLabel).addGap(10, 15, 20));
        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(makeLogFileLabel).addComponent(loggingToFileON).addComponent(loggingToFileOFF).addGap(10, 15, 20));
        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(logDirLabel).addComponent(logDirField).addComponent(logDirRefButton));
        // A fixed gap of the label height separates the log folder row from the button row.
        vGroup.addGap(settingDialogLabelYSize);
        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(optionOKButton).addComponent(optionDefaultButton).addComponent(optionCancelButton));
        layout.setVerticalGroup(vGroup);

    }
    console.println("**** end mainFrame.getSettingContentPane ****");
    return settingContentPane;
    }

    private JLabel getInputDirLabel()
    {
        if (inputDirLabel == null)
        {
            inputDirLabel = new JLabel();
            inputDirLabel.setText("入力フォルダ ");
            inputDirLabel.setHorizontalAlignment(SwingConstants.LEFT);
            inputDirLabel.setPreferredSize(new Dimension(settingDialogLabelXSize,settingDialogLabelYSize));
        }
        return inputDirLabel;
    }

    private JTextField getInputDirField()
    {
        if (inputDirField == null)
        {
            inputDirField = new JTextField();
            inputDirField.setPreferredSize(new Dimension(settingDialogFieldXSize,settingDialogFieldYSize));
        }
        return inputDirField;
    }

    private JButton getInputDirRefButton()
    {
        if (inputDirRefButton == null)
        {
            inputDirRefButton = new JButton();
            inputDirRefButton.setText("参照...");
            inputDirRefButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        doRefButtonAction(FolderType.INPUT);
                    }
                }
            );
        }

        return inputDirRefButton;
    }

    private JLabel getOutputDirLabel()
    {
        if (outputDirLabel == null)
        {
            outputDirLabel = new JLabel();
            outputDirLabel.setText("出力フォルダ ");
            outputDirLabel.setHorizontalAlignment(SwingConstants.LEFT);
            outputDirLabel.setPreferredSize(new Dimension(settingDialogLabelXSize,settingDialogLabelYSize));
        }
        return outputDirLabel;
    }

    private JTextField getOutputDirField()
    {
        if (outputDirField == null)
        {
            outputDirField = new JTextField();
            outputDirField.setPreferredSize(new Dimension(settingDialogFieldXSize,settingDialogFieldYSize));
        }
        return outputDirField;
    }

    private JButton getOutputDirRefButton()
    {
        if (outputDirRefButton == null)
        {
            outputDirRefButton = new JButton();
            outputDirRefButton.setText("参照...");
            outputDirRefButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        doRefButtonAction(FolderType.OUTPUT);
                    }
                }
            );
        }

        return outputDirRefButton;
    }

    private JLabel getOutputFileNameLabel()
    {
        if (outputFileNameLabel == null)
        {
            outputFileNameLabel = new JLabel();
            outputFileNameLabel.setText("出力ファイル名");
            outputFileNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
            outputFileNameLabel.setPreferredSize(new Dimension(settingDialogLabelXSize,settingDialogLabelYSize));
        }
        return outputFileNameLabel;
    }

    private JLabel getOutputFileNamePrefixLabel()
    {
        if (outputFileNamePrefixLabel == null)
        {
            outputFileNamePrefixLabel = new JLabel();
            outputFileNamePrefixLabel.setText("頭文字");
            // One third of the label width. For example, a 120-pixel label width gives 40.
            outputFileNamePrefixLabel.setPreferredSize(new Dimension(settingDialogLabelXSize/3,settingDialogLabelYSize));
            outputFileNamePrefixLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return outputFileNamePrefixLabel;
    }

    private JTextField getOutputFileNamePrefixField()
    {
        if (outputFileNamePrefixField == null)
        {
        outputFileNamePrefixField = new JTextField();
        // One third of the field width, so a 300-pixel field setting gives a 100-pixel prefix box.
        outputFileNamePrefixField.setPreferredSize(new Dimension(settingDialogFieldXSize/3,settingDialogFieldYSize));
        outputFileNamePrefixField.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return outputFileNamePrefixField;
    }

    private JLabel getOutputFileNamePostfixExtLabel()
    {
    if (outputFileNamePostfixExtLabel == null)
    {
        outputFileNamePostfixExtLabel = new JLabel();
        // Half the field width. It shows the fixed postfix and extension that initSettingDialog
        // writes.
        outputFileNamePostfixExtLabel.setPreferredSize(new Dimension(settingDialogFieldXSize/2,settingDialogLabelYSize));
        outputFileNamePostfixExtLabel.setHorizontalAlignment(SwingConstants.LEFT);
    }
    return outputFileNamePostfixExtLabel;
    }

    private JLabel getMakeLogFileLabel()
    {
    if (makeLogFileLabel == null)
    {
        makeLogFileLabel = new JLabel("ログファイル作成");
        makeLogFileLabel.setPreferredSize(new Dimension(settingDialogLabelXSize,settingDialogLabelYSize));
    }
    return makeLogFileLabel;
    }

    private JRadioButton getLoggingToFileON()
    {
    if (loggingToFileON == null)
    {
        loggingToFileON = new JRadioButton("する");
        loggingToFileON.setPreferredSize(new Dimension(settingDialogFieldXSize,settingDialogFieldYSize));
        // A change listener also fires on rollover and press changes, so it re-applies the state
        // each time; only isSelected decides the outcome.
        loggingToFileON.addChangeListener(
            new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    if (loggingToFileON.isSelected())
                    {
                        logDirLabel.setEnabled(true);
                        logDirField.setEditable(true);
                        logDirRefButton.setEnabled(true);
                    }
                    else
                    {
                        // Deselecting clears the log folder text. initSettingDialog sets that text
                        // after choosing the radio button, so a loaded folder is not lost to this
                        // clearing.
                        logDirLabel.setEnabled(false);
                        logDirField.setText("");
                        logDirField.setEditable(false);
                        logDirRefButton.setEnabled(false);
                    }
                }
            }
        );

    }
    return loggingToFileON;
    }


    private JRadioButton getLoggingToFileOFF()
    {
    if (loggingToFileOFF == null)
    {
        loggingToFileOFF = new JRadioButton("しない");
        loggingToFileOFF.setPreferredSize(new Dimension(settingDialogFieldXSize,settingDialogFieldYSize));
    }
    return loggingToFileOFF;
    }

    private JLabel getLogDirLabel()
    {
        if (logDirLabel == null)
        {
            logDirLabel = new JLabel();
            logDirLabel.setText("ログフォルダ ");
            logDirLabel.setHorizontalAlignment(SwingConstants.LEFT);
            logDirLabel.setPreferredSize(new Dimension(settingDialogLabelXSize,settingDialogLabelYSize));

        }
        return logDirLabel;
    }

    private JTextField getLogDirField()
    {
        if (logDirField == null)
        {
            logDirField = new JTextField();
        }
        // The preferred size is reapplied on every call, outside the null check.
        logDirField.setPreferredSize(new Dimension(settingDialogFieldXSize,settingDialogFieldYSize));

        return logDirField;
    }

    private JButton getLogDirRefButton()
    {
        if (logDirRefButton == null)
        {
            logDirRefButton = new JButton();
            logDirRefButton.setText("参照...");
            logDirRefButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        doRefButtonAction(FolderType.LOG);
                    }
                }
            );
        }
        return logDirRefButton;
    }

    private JButton getOptionOKButton()
    {
    if (optionOKButton == null)
    {
        optionOKButton = new JButton();
        optionOKButton.setText("OK");
        optionOKButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    console.println("**** settingDialog.optionOKButton pushed ****");
                    // Saves first, then closes. Cancel only closes, so nothing typed in the dialog
                    // reaches settingConstants.
                    saveSettingFromDialog();
                    closeSettingDialog();
                }
            }
        );
    }
    return optionOKButton;
    }

    private JButton getOptionDefaultButton()
    {
    if (optionDefaultButton == null)
    {
        optionDefaultButton = new JButton();
        optionDefaultButton.setText("デフォルト値に戻す");
        optionDefaultButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    console.println("**** settingDialog.optionDefaultButton pushed ****");
                    // The defaults only refill the fields. settingConstants changes only if OK is
                    // pressed afterwards.
                    Constants   defaultSetting = returnToDefaultSetting();
                    initSettingDialog(defaultSetting);
                }
            }
        );
    }
    return optionDefaultButton;
    }

    private JButton getOptionCancelButton()
    {
    if (optionCancelButton == null)
    {
        optionCancelButton = new JButton();
        optionCancelButton.setText("キャンセル");
        optionCancelButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    console.println("**** settingDialog.optionCancelButton pushed ****");
                    closeSettingDialog();
                }
            }
        );
    }
    return optionCancelButton;
    }

    private void initSettingDialog(Constants    constants)
    {
        // An empty string leaves its field untouched, so the field keeps text from an earlier
        // opening or from before the default button was pressed.
        if(!constants.DEFAULT_INPUT_DIR.equals(""))
        {
            inputDirField.setText(constants.DEFAULT_INPUT_DIR);
        }

        System.out.println(constants.DEFAULT_OUTPUT_DIR);
        if(!constants.DEFAULT_OUTPUT_DIR.equals(""))
        {
            outputDirField.setText(constants.DEFAULT_OUTPUT_DIR);
        }

        if(!constants.OUTPUT_FILE_NAME_PREFIX.equals(""))
        {
            outputFileNamePrefixField.setText(constants.OUTPUT_FILE_NAME_PREFIX);
        }
        // Shows the fixed end of the output file name, postfix then extension, next to the
        // editable prefix.
        outputFileNamePostfixExtLabel.setText(constants.OUTPUT_FILE_NAME_POSTFIX + constants.OUTPUT_FILE_NAME_EXT);

        // The log folder controls are set here directly, as well as by the change listener on the
        // on button.
        if(constants.LOGGING_TO_FILE)
        {
            loggingToFileON.setSelected(true);
            logDirLabel.setEnabled(true);
            logDirField.setEditable(true);
            logDirRefButton.setEnabled(true);
        }
        else
        {
            loggingToFileOFF.setSelected(true);
            logDirLabel.setEnabled(false);
            logDirField.setEditable(false);
            logDirRefButton.setEnabled(false);
        }
        System.out.println(constants.DEFAULT_LOG_DIR);
        // Set last and without the empty check, so an empty setting clears the field.
        logDirField.setText(constants.DEFAULT_LOG_DIR);
    }

    private void createButtonGroup()
    {
    // The group makes the two radio buttons exclusive. A new group is made each time the dialog
    // opens.
    ButtonGroup bg = new ButtonGroup();
    bg.add(loggingToFileON);
    bg.add(loggingToFileOFF);
    }

    /**
     * The chooser starts from the saved setting rather than the field's current text, and an empty
     * setting falls back to "C:".
     */
    private void doRefButtonAction(FolderType   fType)
    {
            String  defalt_dir = "";
            JButton refButton = null;
            JTextField  field = null;

            switch (fType)
            {
            case INPUT:
                defalt_dir = settingConstants.DEFAULT_INPUT_DIR;
                refButton = inputDirRefButton;
                field = inputDirField;
                break;
            case OUTPUT:
                defalt_dir = settingConstants.DEFAULT_OUTPUT_DIR;
                refButton = outputDirRefButton;
                field = outputDirField;
                break;
            case LOG:
                defalt_dir = settingConstants.DEFAULT_LOG_DIR;
                refButton = logDirRefButton;
                field = logDirField;

                break;
            }
            JFileChooser fileChooser = null;
            if(!defalt_dir.equals(""))
            {
                fileChooser = new JFileChooser(defalt_dir);
            }
            else
            {
                fileChooser = new JFileChooser("C:");
            }
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // A save-style dialog limited to directories. Cancelling leaves the field as it was,
            // and a chosen folder is only written to the field; it is not saved until OK.
            if(fileChooser.showSaveDialog(refButton) == JFileChooser.APPROVE_OPTION)
            {
                console.println("settingDialog." + fType + "folder is selected");
                File    file = fileChooser.getSelectedFile();
                field.setText(file.getAbsolutePath());
            }
    }

    /**
     * Each text setting is replaced only by non-empty trimmed text, so clearing a field keeps the
     * old value. For example, "  out " is saved as "out".
     */
    private void saveSettingFromDialog()
    {
    console.println("**** start mainFrame.saveSettingFromDialog ****");

    //入力ディレクトリに変更があれば保存（フィールドのはじっこに空白が入るかもしれないのでtrim）
    String newInputDir = inputDirField.getText().trim();
    if (newInputDir != null && !newInputDir.equals(""))
    {
        settingConstants.setDEFAULT_INPUT_DIR(newInputDir);
    }

    //出力ディレクトリ変更保存
    String newOutputDir = outputDirField.getText().trim();
    if (newOutputDir != null && !newOutputDir.equals(""))
    {
        settingConstants.setDEFAULT_OUTPUT_DIR(newOutputDir);
    }

    //出力ファイルの頭文字変更保存
    String newOutputFileNamePrefix = outputFileNamePrefixField.getText().trim();
    if (newOutputFileNamePrefix != null && !newOutputFileNamePrefix.equals(""))
    {
        settingConstants.setOUTPUT_FILE_NAME_PREFIX(newOutputFileNamePrefix);
    }

    //ログファイルの作成について変更保存
    if(loggingToFileON.isSelected())
    {
    settingConstants.setLOGGING_TO_FILE(true);
    }
    else
    {
        settingConstants.setLOGGING_TO_FILE(false);
    }

    //ログフォルダの変更保存
    String newLogDir = logDirField.getText().trim();
    if (newLogDir != null && !newLogDir.equals(""))
    {
        settingConstants.setDEFAULT_LOG_DIR(newLogDir);
    }

    //mainFrameのサイズを取得し保存
    settingConstants.setMAIN_FRAME_X_SIZE(mainFrame.getWidth());
    // The frame size is stored here too, as exit does, before the object is written to
    // pan_setting.ser in panOutputDir.
    settingConstants.setMAIN_FRAME_Y_SIZE(mainFrame.getHeight());

    try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(panOutputDir + "\\" + "pan_setting.ser")))
    {
    oos.writeObject(settingConstants);
    }
    catch (IOException e)
    {
    System.err.println("設定の保存に失敗しました。");
    e.printStackTrace();
    }
    console.println("**** end mainFrame.saveSettingFromDialog ****");
    }

    public Constants returnToDefaultSetting()
    {
    console.println("**** start mainFrame.returnToDefaultSetting ****");

        // A new Constants built for the same directory supplies the defaults. The current
        // settingConstants is not touched.
        Constants defaultSettingConstants = new Constants(panOutputDir);

    console.println("**** end mainFrame.returnToDefaultSetting ****");
    return defaultSettingConstants;
    }

    public void closeSettingDialog()
    {
    console.println("**** settingDialog is closed ****");
    // Nulling the field makes the next open build a new dialog, so windowOpened refreshes the
    // fields again.
    settingDialog.setVisible(false);
    settingDialog.dispose();
    settingDialog = null;
    }

    private JMenu getHelpMenu()
    {
        if (helpMenu == null)
        {
            helpMenu = new JMenu();
            helpMenu.setText("ヘルプ");
            helpMenu.add(getAboutMenuItem());
        }
        return helpMenu;
    }

    private JMenuItem getAboutMenuItem()
    {
        if (aboutMenuItem == null)
        {
            aboutMenuItem = new JMenuItem();
            aboutMenuItem.setText("PrintAlbumNameについて");
                aboutMenuItem.addActionListener(
                        new ActionListener()
                        {
                                public void actionPerformed(ActionEvent e)
                                {
                                    console.println("**** mainFrame.helpmenu.aboutMenuItem selected ****");
                                    JDialog aboutDialog = getAboutDialog();
                                    //ダイアログをメインフレームから少しずらす
                                    Point loc = mainFrame.getLocation();
                                    // The dialog goes 20 pixels right and down from the frame. For
                                    // example, a frame at (100, 100) puts it at (120, 120).
                                    loc.translate(20, 20);
                                    aboutDialog.setLocation(loc);
                                    aboutDialog.setVisible(true);
                                }
                        }
                );
        }
        return aboutMenuItem;
    }

    /**
    * This method initializes dialog
    * @return javax.swing.JDialog
    */
    private JDialog getAboutDialog()
    {
        if (aboutDialog == null)
        {
                // aboutDialog is assigned before its content pane is built, because
                // getAboutThisSoftPane reads aboutDialog's background.
                aboutDialog = new JDialog(mainFrame,true);
                aboutDialog.setTitle("PrintAlbumNameについて");
                aboutDialog.setSize(new Dimension(aboutDialogXSize, aboutDialogYSize));
                aboutDialog.setContentPane(getAboutContentPane());
                aboutDialog.addWindowListener(
                        new WindowAdapter()
                        {
                            public void windowClosing(WindowEvent e)
                            {

                            }
                        }
                );
                // Unlike the settings dialog, this one stays in its field after disposal and is
                // shown again on the next request; Swing lets a disposed window be made visible
                // again.
                aboutDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                aboutDialog.setResizable(false);
        }
        return aboutDialog;
    }

    /**
    * This method initializes aboutContentPane
    * @return javax.swing.JPanel
    */
    private JPanel getAboutContentPane()
    {
        if (aboutContentPane == null)
        {
            aboutContentPane = new JPanel();
            aboutContentPane.setLayout(new BorderLayout());
            aboutContentPane.add(getAboutVersionLabel(), java.awt.BorderLayout.NORTH);
            aboutContentPane.add(getAboutThisSoftPane(), java.awt.BorderLayout.CENTER);
        }
        return aboutContentPane;
    }

    /**
    * This method initializes aboutVersionLabel
    * @return javax.swing.JLabel
    */
    private JLabel getAboutVersionLabel()
    {
        if (aboutVersionLabel == null)
        {
            aboutVersionLabel = new JLabel();
            aboutVersionLabel.setText("Version 0.90β");
            aboutVersionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return aboutVersionLabel;
    }

    /**
    * This method initializes aboutThisSoftPane
    * @return javax.swing.JTextPane
    */
    private JTextPane getAboutThisSoftPane()
    {
        if (aboutThisSoftPane == null)
        {
                aboutThisSoftPane = new JTextPane();
                aboutThisSoftPane.setText("\nこのソフトはCDRの表紙を作成するソフトです。\n 詳細はReadMeファイルを参照してください。");
                aboutThisSoftPane.setEditable(false);
                // Takes the dialog's background colour. This works only because aboutDialog is set
                // before this getter runs.
                aboutThisSoftPane.setBackground(aboutDialog.getBackground());
        }

        return aboutThisSoftPane;
    }

    /**
    * スレッドで未捕捉の例外が発生したかを記録する
    */
    class UEHandler2 implements java.lang.Thread.UncaughtExceptionHandler
    {
    /**
     * Set when an uncaught exception reaches this handler and never reset, so isErrorOccurred
     * stays true from then on for this handler.
     */
    private boolean errorOccurred = false;

    /**
     * Only records that an error happened; the thread and the exception themselves are not logged.
     */
    public void uncaughtException(Thread t, Throwable e)
    {
        console.println("**** UEHandler2.uncaughtException start ****");
        errorOccurred = true;
        console.println("**** UEHandler2.uncaughtException end ****");
    }
    public boolean isErrorOccurred()
    {
        return errorOccurred;
    }

    }

    /**
     * Picks which saved folder, browse button and text field doRefButtonAction works with. Its
     * name is also printed in the log line when a folder is chosen.
     */
    enum FolderType
    {
        INPUT,
        OUTPUT,
        LOG
    }
}
