/*
 * Runs the reading step of ReadID3TagThread directly on the test thread, then inspects the list it
 * fills and its exception field. Files are written to a temporary folder; tagged ones carry an
 * ID3v1 block in their last 128 bytes with Shift_JIS text, so Japanese decoding is checked along
 * with the skipping of unusable files.
 */
package com.sytedex.mp3project.thread;

import static org.junit.jupiter.api.Assertions.*;

import com.sytedex.mp3project.exeption.NoMp3FilesException;
import com.sytedex.mp3project.exeption.NoValidMp3FilesException;
import com.sytedex.mp3project.model.ID3TagInfo;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReadID3TagThreadTest {

    @TempDir
    Path tmp;

    /**
     * Writes 256 bytes; untagged files stay all zero and so lack the TAG marker.
     */
    private File file(String name, boolean tagged) throws Exception {
        byte[] data = new byte[256];
        if (tagged) {
            int at = data.length - 128;
            System.arraycopy("TAG".getBytes("US-ASCII"), 0, data, at, 3);
            Charset sjis = Charset.forName("Shift_JIS");
            byte[] track = "夜明けの歌".getBytes(sjis);
            byte[] artist = "テスト歌手".getBytes(sjis);
            byte[] album = "Best Of".getBytes(sjis);
            // ID3v1 fields are 30 bytes each, starting at offsets 3 (title), 33 (artist) and 63
            // (album); the zero bytes after each name act as padding.
            System.arraycopy(track, 0, data, at + 3, track.length);
            System.arraycopy(artist, 0, data, at + 33, artist.length);
            System.arraycopy(album, 0, data, at + 63, album.length);
            // Byte 125 is still zero, which in ID3v1.1 marks byte 126 as the track number.
            data[at + 126] = 7;
        }
        return Files.write(tmp.resolve(name), data).toFile();
    }

    /**
     * doInBackground is called synchronously, so the list and exception are settled when this
     * returns.
     */
    private ReadID3TagThread read(File[] files, ArrayList<ID3TagInfo> into) {
        ReadID3TagThread thread = new ReadID3TagThread(files, into) {
        };
        thread.doInBackground();
        return thread;
    }

    @Test
    void badFilesAreSkippedAndShiftJisNamesDecode() throws Exception {
        ArrayList<ID3TagInfo> read = new ArrayList<>();
        File empty = Files.write(tmp.resolve("empty.mp3"), new byte[0]).toFile();
        // Only song.mp3 is readable: the empty file, the untagged one, the .wav and the missing
        // path must all be skipped without setting an exception.
        File[] files = {empty, file("untagged.mp3", false), file("song.mp3", true), file("song.wav", true),
            tmp.resolve("gone.mp3").toFile()};

        ReadID3TagThread thread = read(files, read);

        assertNull(thread.exception);
        assertEquals(1, read.size());
        assertEquals("夜明けの歌", read.get(0).getTrackName());
        assertEquals("テスト歌手", read.get(0).getArtistName());
        assertEquals("Best Of", read.get(0).getAlbumName());
        assertEquals(7, read.get(0).getTrackNumber());
    }

    @Test
    void noReadableTagAndNoFilesGiveTheirMessages() throws Exception {
        ReadID3TagThread allBad = read(new File[] {file("a.mp3", false), file("b.mp3", false)}, new ArrayList<>());
        assertInstanceOf(NoValidMp3FilesException.class, allBad.exception);
        assertEquals("入力されたフォルダにID3タグの読み込みに成功したmp3ファイルは存在しません。",
                allBad.exception.getShortMessage());

        ReadID3TagThread none = read(new File[0], new ArrayList<>());
        // An exact class check, unlike the assertInstanceOf above, so a subclass would not pass.
        assertEquals(NoMp3FilesException.class, none.exception.getClass());
        assertEquals("入力されたファイル一覧にmp3ファイルは存在しません。", none.exception.getShortMessage());
    }
}
