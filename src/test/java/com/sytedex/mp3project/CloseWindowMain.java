package com.sytedex.mp3project;

import java.awt.event.WindowEvent;
import java.nio.file.Path;

import javax.swing.JFrame;

/** Run in a child JVM by the close test: starts the program, resizes its window and closes it. */
public class CloseWindowMain {

    static final int WIDTH = 710;
    static final int HEIGHT = 530;

    public static void main(String[] args) throws Exception {
        JFrame frame = GuiTestSupport.start(Path.of(System.getProperty("java.application.path")));
        GuiTestSupport.onEdt(() -> {
            frame.setSize(WIDTH, HEIGHT);
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        Thread.sleep(30000);
        System.exit(3);
    }
}
