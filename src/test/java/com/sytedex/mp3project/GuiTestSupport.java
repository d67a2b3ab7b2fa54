package com.sytedex.mp3project;

import com.sytedex.mp3project.model.ID3TagInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Test helpers: start the program as its main does, find and press its components in the window
 * tree, answer its file choosers, make small mp3 files and read back the .xls it writes.
 */
final class GuiTestSupport {

    private GuiTestSupport() {
    }

    /** Starts PrintAlbumName.main with java.application.path = dir and returns its main window. */
    static JFrame start(Path dir) throws Exception {
        System.setProperty("java.application.path", dir.toString());
        PrintAlbumName.main(new String[0]);
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isShowing() && "PrintAlbumName".equals(((JFrame) w).getTitle())) {
                    return (JFrame) w;
                }
            }
            return null;
        });
    }

    /** Disposes every window, so that the next test starts on a clean screen. */
    static void closeAll() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Polls the condition on the event thread until it gives a value other than null or false. */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            T value = onEdt(condition);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(50);
        }
    }

    /** Presses a button or menu item later on the event thread, as a modal dialog may follow. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        List<Component> children = new ArrayList<>();
        if (root instanceof JMenu) {
            children.addAll(List.of(((JMenu) root).getMenuComponents()));
        }
        if (root instanceof Container) {
            children.addAll(List.of(((Container) root).getComponents()));
        }
        if (root instanceof JFrame && ((JFrame) root).getJMenuBar() != null) {
            children.add(((JFrame) root).getJMenuBar());
        }
        for (Component child : children) {
            T found = find(child, type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static AbstractButton button(Component root, String text) throws Exception {
        return onEdt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
    }

    static JTextField titleField(JFrame frame) throws Exception {
        return onEdt(() -> find(frame, JTextField.class, f -> true));
    }

    /** The message label above the title field (third child of the title panel). */
    static JLabel titleMsgLabel(JFrame frame) throws Exception {
        JTextField field = titleField(frame);
        return onEdt(() -> (JLabel) field.getParent().getComponent(2));
    }

    static JList<?> list(JFrame frame) throws Exception {
        return onEdt(() -> find(frame, Mp3FilePane.class, p -> true).getMp3FileJList());
    }

    static List<ID3TagInfo> entries(JFrame frame) throws Exception {
        JList<?> list = list(frame);
        return onEdt(() -> {
            List<ID3TagInfo> entries = new ArrayList<>();
            ListModel<?> model = list.getModel();
            for (int i = 0; i < model.getSize(); i++) {
                entries.add((ID3TagInfo) model.getElementAt(i));
            }
            return entries;
        });
    }

    static List<String> trackNames(JFrame frame) throws Exception {
        List<String> names = new ArrayList<>();
        for (ID3TagInfo info : entries(frame)) {
            names.add(info.getTrackName());
        }
        return names;
    }

    /** Waits for a JFileChooser to open and approves the given file or folder in it. */
    static void choose(File file) throws Exception {
        JFileChooser chooser = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JFileChooser c = w.isShowing() ? find(w, JFileChooser.class, x -> true) : null;
                if (c != null) {
                    return c;
                }
            }
            return null;
        });
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** Writes some bytes and a 128-byte ID3v1 block with Shift_JIS names and the track number. */
    static File mp3(Path dir, String fileName, String track, String artist, String album, int trackNumber)
            throws IOException {
        byte[] data = new byte[300];
        byte[] tag = new byte[128];
        System.arraycopy("TAG".getBytes("US-ASCII"), 0, tag, 0, 3);
        Charset sjis = Charset.forName("Shift_JIS");
        put(tag, 3, track.getBytes(sjis));
        put(tag, 33, artist.getBytes(sjis));
        put(tag, 63, album.getBytes(sjis));
        tag[126] = (byte) trackNumber;
        System.arraycopy(tag, 0, data, data.length - 128, 128);
        Files.createDirectories(dir);
        return Files.write(dir.resolve(fileName), data).toFile();
    }

    private static void put(byte[] tag, int offset, byte[] field) {
        System.arraycopy(field, 0, tag, offset, Math.min(field.length, 30));
    }

    /** A file with an .mp3 name but no "TAG" block. */
    static File noTag(Path dir, String fileName) throws IOException {
        Files.createDirectories(dir);
        return Files.write(dir.resolve(fileName), new byte[300]).toFile();
    }

    /**
     * The program joins its paths with a backslash, so DIR\output\NAME.xls lies beside DIR: waits
     * for the one .xls whose name starts with the joined folder and returns its first sheet.
     */
    static HSSFSheet xls(Path appDir, String outputFolder, String prefix) throws Exception {
        String start = outputFolder + "\\" + prefix;
        File file = waitFor(() -> {
            File[] found = appDir.toFile().getParentFile().listFiles(
                    f -> f.getPath().startsWith(start) && f.getName().endsWith(".xls") && f.length() > 0);
            return found != null && found.length == 1 ? found[0] : null;
        });
        Thread.sleep(200);
        try (FileInputStream in = new FileInputStream(file); HSSFWorkbook wb = new HSSFWorkbook(in)) {
            return wb.getSheetAt(0);
        }
    }

    static String cell(HSSFSheet sheet, int row) {
        return sheet.getRow(row).getCell(2).getStringCellValue();
    }
}
