/*
 * A single-method contract implemented by both the list-changing and the file-writing actions.
 */
package com.sytedex.mp3project.action;

import java.io.IOException;

public interface ActionForPrintAlbumName {

    void execute()  throws IOException;

}
