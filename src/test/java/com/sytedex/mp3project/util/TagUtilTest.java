/*
 * Checks TagUtil helpers on a two-entry list: sorting by track number, zero-padded display
 * numbers, the text export read back from a temporary folder, a width count, and the output file
 * name built from Constants.
 */
package com.sytedex.mp3project.util;

import static org.junit.jupiter.api.Assertions.*;

import com.sytedex.mp3project.action.SortMp3FileListByTrackNameAction;
import com.sytedex.mp3project.model.ID3TagInfo;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TagUtilTest {

    @TempDir
    Path tmp;

    private static ID3TagInfo tag(String track, int number) {
        ID3TagInfo info = new ID3TagInfo();
        info.setTrackName(track);
        info.setArtistName("Amy");
        info.setAlbumName("Best");
        info.setTrackNumber(number);
        return info;
    }

    @Test
    void tagHelpersComputeFromTheGivenTags() throws Exception {
        ID3TagInfo late = tag("Late", 12);
        ID3TagInfo early = tag("Early", 3);
        List<ID3TagInfo> tags = new ArrayList<>(List.of(late, early));

        new SortMp3FileListByTrackNameAction(null).sortByTrackNum(tags);
        assertEquals(List.of(early, late), tags);

        // Display numbers pad to two digits: 3 becomes 03, while 12 stays 12.
        TagUtil.setDisplayNumFromTrackNumForList(tags);
        assertEquals("03", early.getDisplayNumber());
        assertEquals("12", late.getDisplayNumber());

        TagUtil.write2OutputTxtFileForList(tags, tmp.toString(), "list.txt");
        List<String> lines = Files.readAllLines(new File(tmp + "\\list.txt").toPath(), Charset.defaultCharset());
        // Each exported line keeps the raw track number and the padded display number side by
        // side.
        assertEquals(List.of(
                "*トラック名* Early *アーティスト名* Amy *アルバム名* Best *トラック番号* 3* *表示順* 03",
                "*トラック名* Late *アーティスト名* Amy *アルバム名* Best *トラック番号* 12* *表示順* 12"), lines);

        // a and b count one each, あ two and ｱ one: 1+1+2+1 = 5.
        assertEquals(5, TagUtil.getHankakuLength("abあｱ"));
    }

    @Test
    void outputFileNameIsPrefixDateAndExtension() {
        Constants settings = new Constants(tmp.toString());
        settings.setOUTPUT_FILE_NAME_PREFIX("Cover");
        String name = TagUtil.createOutputFileName(settings);
        // Only the shape is checked: the prefix, exactly 17 digits, then .xls.
        assertTrue(name.matches("Cover\\d{17}\\.xls"), name);
    }
}
