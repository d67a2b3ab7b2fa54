/*
 * Checks the button states the list pane shows in each mode while it holds a single entry. open
 * starts the program, picks a mode, loads one mp3 through the file chooser and waits for the list
 * to hold it; each test then reads visibility and enablement on the event thread.
 */
package com.sytedex.mp3project;

import static com.sytedex.mp3project.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules by which valueChanged and controlButtons show, enable and disable the list's buttons. */
class Mp3FilePaneRulesTest {

    @TempDir
    Path tmp;

    @AfterEach
    void closeWindows() throws Exception {
        closeAll();
    }

    private JFrame open(String mode, File file) throws Exception {
        JFrame frame = start(tmp.resolve("app"));
        click(button(frame, mode));
        click(button(frame, "ファイルを開く"));
        choose(file);
        waitFor(() -> list(frame).getModel().getSize() == 1);
        return frame;
    }

    @Test
    void simpleModeHidesTheOriginalSortsAndOneEntryNeitherMovesNorSorts() throws Exception {
        JFrame frame = open("シンプルモード", mp3(tmp, "a.mp3", "Song", "Amy", "Best", 1));
        assertFalse(onEdt(() -> button(frame, "アルバム名ソート").isVisible()));
        assertFalse(onEdt(() -> button(frame, "歌手名ソート").isVisible()));
        assertTrue(onEdt(() -> button(frame, "曲名ソート").isVisible()));
        // With one entry there is nothing to order, so the remaining sort button shows but stays
        // disabled.
        assertFalse(onEdt(() -> button(frame, "曲名ソート").isEnabled()));

        JList<?> list = list(frame);
        onEdt(() -> { list.setSelectedIndex(0); return null; });
        assertTrue(onEdt(() -> button(frame, "削除").isEnabled()));
        // Index 0 is both the first and the last row, so neither move applies while Delete does.
        assertFalse(onEdt(() -> button(frame, "上へ移動").isEnabled()));
        assertFalse(onEdt(() -> button(frame, "下へ移動").isEnabled()));
    }

    @Test
    void originalModeOffersAddFileOnlyWhileTheListHoldsEntries() throws Exception {
        JFrame frame = open("オリジナルモード", mp3(tmp, "a.mp3", "Song", "Amy", "Best", 1));
        assertTrue(onEdt(() -> button(frame, "ファイルを追加").isEnabled()));
        assertFalse(onEdt(() -> button(frame, "アルバム名ソート").isEnabled()));

        JList<?> list = list(frame);
        onEdt(() -> { list.setSelectedIndex(0); return null; });
        click(button(frame, "削除"));
        waitFor(() -> list.getModel().getSize() == 0);
        // Once the list is empty, Add file is disabled again, alongside Delete.
        assertFalse(onEdt(() -> button(frame, "ファイルを追加").isEnabled()));
        assertFalse(onEdt(() -> button(frame, "削除").isEnabled()));
    }
}
