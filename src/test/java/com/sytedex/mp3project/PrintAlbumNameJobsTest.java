/*
 * Exercises the program end to end: each test starts it with java.application.path set to a fresh
 * temp app folder, presses buttons and answers file choosers through GuiTestSupport, then checks
 * labels, list contents, the .xls sheet written under the output folder and the serialized
 * settings in pan_setting.ser. Paths are joined with a backslash exactly as the program joins
 * them, so test and program name the same file whatever the platform's separator. The message
 * labels are static fields of LogMsgUtil shared across starts, and closeWindows disposes every
 * window after each test so the next start finds a clean screen.
 */
package com.sytedex.mp3project;

import static com.sytedex.mp3project.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sytedex.mp3project.util.Constants;
import com.sytedex.mp3project.util.LogMsgUtil;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of ../shared/JOBS.md but drag and drop, through the program's own start. */
class PrintAlbumNameJobsTest {

    @TempDir
    Path tmp;

    @AfterEach
    void closeWindows() throws Exception {
        closeAll();
    }

    /**
     * The program's folder; a new temp tree per test, so no settings or output leak between tests.
     */
    private Path app() {
        return tmp.resolve("app");
    }

    private String upper() throws Exception {
        return onEdt(() -> LogMsgUtil.UPPER_LABEL.getText());
    }

    private JLabel bottom() throws Exception {
        return onEdt(() -> LogMsgUtil.BOTTOM_LABEL);
    }

    @Test
    void startOpensTheWindowAtTheSavedSizeWithFoldersAndLog() throws Exception {
        // Writes a settings object sized 700 by 520 where the program looks for it, so the start
        // must restore that size rather than a default.
        Constants saved = new Constants(app().toString());
        saved.setMAIN_FRAME_X_SIZE(700);
        saved.setMAIN_FRAME_Y_SIZE(520);
        app().toFile().mkdirs();
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(app() + "\\pan_setting.ser"))) {
            oos.writeObject(saved);
        }

        JFrame frame = start(app());

        assertEquals(700, frame.getWidth());
        assertEquals(520, frame.getHeight());
        // Collects only visible menus; exactly Mode, Tools and Help must show before any mode is
        // chosen.
        List<String> menus = onEdt(() -> {
            List<String> shown = new java.util.ArrayList<>();
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
                JMenu menu = frame.getJMenuBar().getMenu(i);
                if (menu.isVisible()) {
                    shown.add(menu.getText());
                }
            }
            return shown;
        });
        assertEquals(List.of("モード", "ツール", "ヘルプ"), menus);
        assertEquals("モードを選択してください。", upper());
        assertTrue(new File(app() + "\\log").isDirectory());
        assertTrue(new File(app() + "\\output").isDirectory());
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The start writes something into today's log, named pan_log plus the yyyyMMdd date.
        assertTrue(new File(app() + "\\log\\pan_log" + today + ".log").length() > 0);
    }

    @Test
    void simpleModeWritesTheAlbumToXlsAndRejectsANonMp3File() throws Exception {
        Path music = tmp.resolve("music");
        // Two tagged files of one album plus c.mp3 with no ID3 block, which must not reach the
        // list.
        mp3(music, "a.mp3", "夜明け", "テスト歌手", "テストアルバム", 1);
        mp3(music, "b.mp3", "Second", "テスト歌手", "テストアルバム", 2);
        noTag(music, "c.mp3");
        JFrame frame = start(app());

        click(button(frame, "シンプルモード"));
        click(button(frame, "ファイルを開く"));
        choose(music.toFile());
        waitFor(() -> list(frame).getModel().getSize() == 2);
        // The title is built from the tags as album/artist.
        assertEquals("テストアルバム/テスト歌手", onEdt(() -> titleField(frame).getText()));
        // Captured because the list order is set by the program and not asserted here.
        List<String> names = trackNames(frame);

        click(button(frame, "作成スタート"));
        HSSFSheet sheet = xls(app(), app() + "\\output", "Album");
        // The sheet name joins album and artist with a hyphen, while row 0 of column 2 keeps the
        // slash.
        assertEquals("テストアルバム-テスト歌手", sheet.getSheetName());
        assertEquals("テストアルバム/テスト歌手", cell(sheet, 0));
        // Track lines start at row 2 with two-digit display numbers, "01 " and "02 " for the two
        // entries, and no row 4 exists, so the untagged file is absent.
        assertEquals("01 " + names.get(0), cell(sheet, 2));
        assertEquals("02 " + names.get(1), cell(sheet, 3));
        assertNull(sheet.getRow(4));

        click(button(frame, "ファイルを開く"));
        // notes.txt is never created; choosing it must give the red not-mp3 message.
        choose(new File(music.toFile(), "notes.txt"));
        waitFor(() -> "選択されたファイルはmp3形式ではありません。".equals(bottom().getText()));
        assertEquals(Color.RED, bottom().getForeground());

        // A folder whose only mp3 has no tag yields the no-readable-mp3 message and hides the
        // start button.
        noTag(tmp.resolve("empty"), "d.mp3");
        click(button(frame, "ファイルを開く"));
        choose(tmp.resolve("empty").toFile());
        waitFor(() -> "入力されたフォルダにID3タグの読み込みに成功したmp3ファイルは存在しません。".equals(bottom().getText()));
        assertFalse(onEdt(() -> button(frame, "作成スタート").isVisible()));
    }

    @Test
    void originalModeAppendsFilesAndWritesTheTypedTitle() throws Exception {
        File first = mp3(tmp.resolve("one"), "a.mp3", "Opening", "Amy", "First", 1);
        mp3(tmp.resolve("more"), "b.mp3", "Middle", "Bob", "Second", 1);
        mp3(tmp.resolve("more"), "c.mp3", "Closing", "Cy", "Third", 1);
        JFrame frame = start(app());

        click(button(frame, "オリジナルモード"));
        click(button(frame, "ファイルを開く"));
        choose(first);
        waitFor(() -> list(frame).getModel().getSize() == 1);
        // In Original mode the title starts empty, so the title label asks for text and the start
        // button stays disabled.
        assertEquals("タイトルに文字を入力してください。", onEdt(() -> titleMsgLabel(frame).getText()));
        assertFalse(onEdt(() -> button(frame, "作成スタート").isEnabled()));

        click(button(frame, "ファイルを追加"));
        choose(tmp.resolve("more").toFile());
        // Adding a folder appends both of its files after the first entry; their order is left to
        // the program, so the loop below looks the artist up by name.
        waitFor(() -> list(frame).getModel().getSize() == 3);
        List<String> names = trackNames(frame);
        assertEquals("Opening", names.get(0));

        onEdt(() -> { titleField(frame).setText("My Mix"); return null; });
        assertTrue(onEdt(() -> button(frame, "作成スタート").isEnabled()));
        assertEquals("", onEdt(() -> titleMsgLabel(frame).getText()));
        click(button(frame, "作成スタート"));

        HSSFSheet sheet = xls(app(), app() + "\\output", "Album");
        assertEquals("My Mix", sheet.getSheetName());
        assertEquals("My Mix", cell(sheet, 0));
        assertEquals("01 Opening / Amy", cell(sheet, 2));
        for (int i = 1; i < 3; i++) {
            String name = names.get(i);
            String artist = name.equals("Middle") ? "Bob" : "Cy";
            // For i = 1 with "Middle" this expects "02 Middle / Bob" in row 3.
            assertEquals(String.format("%02d %s / %s", i + 1, name, artist), cell(sheet, i + 2));
        }
        assertNull(onEdt(() -> frame.getTransferHandler()));
        assertNull(onEdt(() -> list(frame).getTransferHandler()));
    }

    @Test
    void editButtonsMoveDeleteAndSortTheList() throws Exception {
        Path music = tmp.resolve("music");
        // Mixed-case names: the expected orders put "alpha"/"Alpha" before "bravo" and "amy"
        // before "Bob" and "Zed", which a case-sensitive compare would not, since uppercase sorts
        // first there.
        mp3(music, "a.mp3", "Song", "amy", "bravo", 1);
        mp3(music, "b.mp3", "Tune", "Zed", "Alpha", 1);
        mp3(music, "c.mp3", "Air", "Bob", "alpha", 1);
        JFrame frame = start(app());
        click(button(frame, "オリジナルモード"));
        click(button(frame, "ファイルを開く"));
        choose(music.toFile());
        waitFor(() -> list(frame).getModel().getSize() == 3);
        JList<?> list = list(frame);
        List<String> loaded = trackNames(frame);
        // No row is selected after loading, so Delete starts disabled.
        assertFalse(onEdt(() -> button(frame, "削除").isEnabled()));

        onEdt(() -> { list.setSelectedIndex(2); return null; });
        assertTrue(onEdt(() -> button(frame, "上へ移動").isEnabled()));
        assertFalse(onEdt(() -> button(frame, "下へ移動").isEnabled()));
        button(frame, "上へ移動").doClick();
        // Moving up keeps the moved entry selected, taking it from index 2 to 1 and swapping the
        // last two rows; moving down then restores the loaded order.
        waitFor(() -> list.getSelectedIndex() == 1);
        assertEquals(List.of(loaded.get(0), loaded.get(2), loaded.get(1)), trackNames(frame));
        click(button(frame, "下へ移動"));
        waitFor(() -> list.getSelectedIndex() == 2);
        assertEquals(loaded, trackNames(frame));

        click(button(frame, "アルバム名ソート"));
        waitFor(() -> List.of("Air", "Tune", "Song").equals(trackNames(frame)));
        click(button(frame, "歌手名ソート"));
        waitFor(() -> List.of("Song", "Air", "Tune").equals(trackNames(frame)));
        click(button(frame, "曲名ソート"));
        waitFor(() -> List.of("Air", "Song", "Tune").equals(trackNames(frame)));

        // Deletes row 0 three times; size copies left because the lambda needs an effectively
        // final value.
        for (int left = 2; left >= 0; left--) {
            onEdt(() -> { list.setSelectedIndex(0); return null; });
            click(button(frame, "削除"));
            int size = left;
            waitFor(() -> list.getModel().getSize() == size);
        }
        // With the list empty, start is disabled, the title panel hidden, sorting disabled and the
        // bottom label asks for new files.
        assertFalse(onEdt(() -> button(frame, "作成スタート").isEnabled()));
        assertFalse(onEdt(() -> titleField(frame).getParent().isVisible()));
        assertFalse(onEdt(() -> button(frame, "曲名ソート").isEnabled()));
        assertEquals("mp3ファイルがなくなったので追加処理を行ってください。", bottom().getText());
    }

    @Test
    void optionsOkSavesSettingsThatTheNextStartUses() throws Exception {
        JFrame frame = start(app());
        click(button(frame, "オプション"));
        JDialog dialog = openDialog("PrintAlbumName設定画面");
        List<JTextField> fields = onEdt(() -> fields(dialog));
        // Default settings: input C:\, output and log inside the app folder, prefix Album, the
        // file name pattern shown as a label, and logging to file turned on.
        assertEquals("C:\\", onEdt(() -> fields.get(0).getText()));
        assertEquals(app() + "\\output", onEdt(() -> fields.get(1).getText()));
        assertEquals("Album", onEdt(() -> fields.get(2).getText()));
        assertEquals(app() + "\\log", onEdt(() -> fields.get(3).getText()));
        assertNotNull(onEdt(() -> find(dialog, JLabel.class, l -> "yyyyMMddHHmmssSSS.xls".equals(l.getText()))));
        assertTrue(onEdt(() -> ((JRadioButton) button(dialog, "する")).isSelected()));

        File newOutput = tmp.resolve("covers").toFile();
        newOutput.mkdirs();
        // The three 参照... buttons stand in the order input, output, log.
        click((javax.swing.JButton) onEdt(() -> java.util.Arrays.stream(dialog.getContentPane().getComponents())
                .filter(c -> c instanceof javax.swing.JButton && "参照...".equals(((javax.swing.JButton) c).getText()))
                .skip(1).findFirst().get()));
        choose(newOutput);
        // The chooser's folder lands in the output field before OK is pressed.
        waitFor(() -> newOutput.getPath().equals(fields.get(1).getText()));
        onEdt(() -> { fields.get(2).setText("Cover"); return null; });
        click(button(dialog, "OK"));
        waitFor(() -> !dialog.isShowing());

        // OK writes the settings file at once, holding the new prefix and output folder.
        Constants stored = readSettings();
        assertEquals("Cover", stored.OUTPUT_FILE_NAME_PREFIX);
        assertEquals(newOutput.getPath(), stored.DEFAULT_OUTPUT_DIR);

        // A second start in the same app folder reads those settings, so the sheet appears under
        // the chosen folder with the Cover prefix.
        closeAll();
        mp3(tmp.resolve("music"), "a.mp3", "Song", "Amy", "Best", 1);
        JFrame next = start(app());
        click(button(next, "シンプルモード"));
        click(button(next, "ファイルを開く"));
        choose(tmp.resolve("music").toFile());
        waitFor(() -> list(next).getModel().getSize() == 1);
        click(button(next, "作成スタート"));
        assertEquals("01 Song", cell(xls(app(), newOutput.getPath(), "Cover"), 2));
    }

    @Test
    void optionsDefaultRefillsTheFieldsAndCancelKeepsTheSettings() throws Exception {
        // Saved settings with prefix Mine and file logging off, which the dialog must show on
        // opening.
        Constants saved = new Constants(app().toString());
        saved.setOUTPUT_FILE_NAME_PREFIX("Mine");
        saved.setLOGGING_TO_FILE(false);
        app().toFile().mkdirs();
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(app() + "\\pan_setting.ser"))) {
            oos.writeObject(saved);
        }
        JFrame frame = start(app());
        click(button(frame, "オプション"));
        JDialog dialog = openDialog("PrintAlbumName設定画面");
        List<JTextField> fields = onEdt(() -> fields(dialog));
        assertEquals("Mine", onEdt(() -> fields.get(2).getText()));
        assertTrue(onEdt(() -> ((JRadioButton) button(dialog, "しない")).isSelected()));

        // Restoring defaults refills the dialog's fields and radio buttons only.
        button(dialog, "デフォルト値に戻す").doClick();
        assertEquals("Album", onEdt(() -> fields.get(2).getText()));
        assertTrue(onEdt(() -> ((JRadioButton) button(dialog, "する")).isSelected()));
        assertEquals(app() + "\\log", onEdt(() -> fields.get(3).getText()));

        click(button(dialog, "キャンセル"));
        waitFor(() -> !dialog.isShowing());
        // Cancel keeps the stored prefix, and reopening the dialog still shows Mine.
        assertEquals("Mine", readSettings().OUTPUT_FILE_NAME_PREFIX);
        click(button(frame, "オプション"));
        JDialog again = openDialog("PrintAlbumName設定画面");
        assertEquals("Mine", onEdt(() -> fields(again).get(2).getText()));
    }

    @Test
    void aboutShowsTheVersionInAModal300By200Dialog() throws Exception {
        JFrame frame = start(app());
        click(button(frame, "PrintAlbumNameについて"));
        JDialog dialog = openDialog("PrintAlbumNameについて");
        assertTrue(dialog.isModal());
        assertEquals(300, dialog.getWidth());
        assertEquals(200, dialog.getHeight());
        assertNotNull(onEdt(() -> find(dialog, JLabel.class, l -> "Version 0.90β".equals(l.getText()))));
        String text = onEdt(() -> find(dialog, JTextPane.class, p -> true).getText());
        assertTrue(text.contains("このソフトはCDRの表紙を作成するソフトです。"));
    }

    @Test
    void closingTheWindowStoresItsSizeAndEndsTheProgram() throws Exception {
        // A settings file naming a class that can't be loaded: the start falls back to defaults.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) {
            oos.writeObject(new Constants(app().toString()));
        }
        // Reading the bytes as ISO-8859-1 maps each byte to one char and back unchanged, and
        // Constantz has the same length as Constants, so the stream stays well formed but names a
        // class that cannot be found.
        String unknown = bytes.toString("ISO-8859-1").replace("util.Constants", "util.Constantz");
        app().toFile().mkdirs();
        java.nio.file.Files.write(Path.of(app() + "\\pan_setting.ser"), unknown.getBytes("ISO-8859-1"));

        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs CloseWindowMain in a child JVM because closing the window ends the whole process;
        // exit value 0 means the program ended it, since the child exits with 3 only if it is
        // still alive after 30 seconds.
        Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Djava.application.path=" + app(), CloseWindowMain.class.getName())
                .redirectErrorStream(true).redirectOutput(tmp.resolve("child.log").toFile()).start();
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, child.exitValue());
        Constants stored = readSettings();
        // The size the child set just before closing is what the settings file now holds.
        assertEquals(CloseWindowMain.WIDTH, stored.MAIN_FRAME_X_SIZE);
        assertEquals(CloseWindowMain.HEIGHT, stored.MAIN_FRAME_Y_SIZE);
    }

    /**
     * Polls up to 20 seconds for a showing dialog with this title.
     */
    private JDialog openDialog(String title) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** The dialog's text fields from top to bottom: input, output, prefix, log. */
    private static List<JTextField> fields(JDialog dialog) {
        // Only direct children of the content pane, in component order.
        List<JTextField> fields = new java.util.ArrayList<>();
        for (java.awt.Component c : dialog.getContentPane().getComponents()) {
            if (c instanceof JTextField) {
                fields.add((JTextField) c);
            }
        }
        return fields;
    }

    private Constants readSettings() throws Exception {
        // Reads the same backslash-joined path the program writes.
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(app() + "\\pan_setting.ser"))) {
            return (Constants) ois.readObject();
        }
    }
}
