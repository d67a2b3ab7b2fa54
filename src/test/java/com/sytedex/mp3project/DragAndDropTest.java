/*
 * Drives real drag-and-drop gestures with java.awt.Robot against the running program. dragSource
 * opens a tiny window whose label exports the files held in dragged, and drag presses on that
 * label, glides to a screen point and releases there. Each drag needs dragged set first, and the
 * list is then polled through waitFor because the drop arrives later on the event thread.
 */
package com.sytedex.mp3project;

import static com.sytedex.mp3project.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sytedex.mp3project.util.LogMsgUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 4: real drops made by java.awt.Robot from a small drag-source window that exports a file
 * list, onto the main window and onto a row of its list in Original mode.
 */
class DragAndDropTest {

    @TempDir
    Path tmp;

    /**
     * Files the next drag exports; createTransferable reads it at the moment a drag begins.
     */
    private List<File> dragged;

    @AfterEach
    void closeWindows() throws Exception {
        closeAll();
    }

    @Test
    void droppedMp3FilesAreAppendedOrInsertedAtTheRow() throws Exception {
        // Two albums' worth of tags; notes.txt is only named and never written, so the third drop
        // carries a File that is not an mp3.
        Path music = tmp.resolve("music");
        File a = mp3(music, "a.mp3", "Alpha", "Amy", "One", 1);
        File b = mp3(music, "b.mp3", "Beta", "Bob", "One", 2);
        File c = mp3(music, "c.mp3", "Gamma", "Cy", "Two", 1);
        File text = music.resolve("notes.txt").toFile();
        JFrame frame = start(tmp.resolve("app"));
        click(button(frame, "オリジナルモード"));
        JLabel source = dragSource();
        Robot robot = new Robot();
        // Each Robot event is followed by a 20 ms pause.
        robot.setAutoDelay(20);

        dragged = List.of(a, b);
        drag(robot, source, onEdt(() -> centre(LogMsgUtil.UPPER_LABEL)));
        waitFor(() -> List.of("Alpha", "Beta").equals(trackNames(frame)));

        dragged = List.of(c);
        JList<?> list = list(frame);
        // Aims at row 1 (Beta after the first drop), centred horizontally and 2 pixels below the
        // cell's top, in screen coordinates; the expected order Alpha, Gamma, Beta shows the drop
        // inserts before that row.
        Point row1 = onEdt(() -> {
            Rectangle cell = list.getCellBounds(1, 1);
            Point p = new Point(cell.x + cell.width / 2, cell.y + 2);
            javax.swing.SwingUtilities.convertPointToScreen(p, list);
            return p;
        });
        drag(robot, source, row1);
        waitFor(() -> List.of("Alpha", "Gamma", "Beta").equals(trackNames(frame)));

        dragged = List.of(text);
        drag(robot, source, onEdt(() -> centre(LogMsgUtil.UPPER_LABEL)));
        // A drop with no mp3 only posts this message on the bottom label; the list keeps its three
        // entries.
        waitFor(() -> "ドラッグデータの中にmp3ファイルは存在しません。".equals(LogMsgUtil.BOTTOM_LABEL.getText()));
        assertEquals(List.of("Alpha", "Gamma", "Beta"), trackNames(frame));
    }

    private static Point centre(JComponent c) {
        Point p = c.getLocationOnScreen();
        p.translate(c.getWidth() / 2, c.getHeight() / 2);
        return p;
    }

    /** A small window in the top left corner whose label drags the files in the field dragged. */
    private JLabel dragSource() throws Exception {
        return onEdt(() -> {
            JFrame window = new JFrame("source");
            JLabel label = new JLabel("drag");
            label.setTransferHandler(new TransferHandler() {
                @Override
                public int getSourceActions(JComponent c) {
                    return COPY;
                }

                @Override
                protected Transferable createTransferable(JComponent c) {
                    // Captured once per drag, so later changes to dragged do not alter a drag
                    // already under way.
                    List<File> files = dragged;
                    return new Transferable() {
                        public DataFlavor[] getTransferDataFlavors() {
                            return new DataFlavor[] {DataFlavor.javaFileListFlavor};
                        }

                        public boolean isDataFlavorSupported(DataFlavor flavor) {
                            return DataFlavor.javaFileListFlavor.equals(flavor);
                        }

                        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                            if (!isDataFlavorSupported(flavor)) {
                                throw new UnsupportedFlavorException(flavor);
                            }
                            return files;
                        }
                    };
                }
            });
            // A JLabel starts no drag by itself, so every mouse drag on it hands the event to
            // exportAsDrag to begin the gesture.
            label.addMouseMotionListener(new MouseAdapter() {
                @Override
                public void mouseDragged(MouseEvent e) {
                    label.getTransferHandler().exportAsDrag(label, e, TransferHandler.COPY);
                }
            });
            window.add(label);
            window.setBounds(0, 0, 150, 100);
            window.setVisible(true);
            return label;
        });
    }

    /**
     * Moves in 20 steps where step i lands at from + (target - from) * i / 20 with integer
     * division; from x 75 to x 575 the first step is x 100. The final move repeats the exact
     * target, and the 200 ms pause lets the drop target see the pointer before release.
     */
    private void drag(Robot robot, JLabel source, Point target) throws Exception {
        Point from = onEdt(() -> centre(source));
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(from.x + (target.x - from.x) * i / 20, from.y + (target.y - from.y) * i / 20);
        }
        robot.mouseMove(target.x, target.y);
        robot.delay(200);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }
}
