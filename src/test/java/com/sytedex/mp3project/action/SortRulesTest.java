/*
 * Checks the multi-key sorts and the position swap of AbsSortMp3FileListAction on small lists
 * built by a helper. Each sort test puts ties on the first key and compares the resulting order of
 * track names, while the swap test compares entries by identity.
 */
package com.sytedex.mp3project.action;

import static org.junit.jupiter.api.Assertions.*;

import com.sytedex.mp3project.model.ID3TagInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The sorts of AbsSortMp3FileListAction and its swap, on lists that end with a group of equal names. */
class SortRulesTest {

    /**
     * Gets a null argument; only the sort and swap methods reached through the abstract base type
     * are called.
     */
    private final AbsSortMp3FileListAction sorter = new SortMp3FileListByAlbumNameAction(null);

    private static ID3TagInfo tag(String track, String artist, String album, int number) {
        ID3TagInfo info = new ID3TagInfo();
        info.setTrackName(track);
        info.setArtistName(artist);
        info.setAlbumName(album);
        info.setTrackNumber(number);
        return info;
    }

    private static List<String> tracks(List<ID3TagInfo> tags) {
        List<String> names = new ArrayList<>();
        for (ID3TagInfo info : tags) {
            names.add(info.getTrackName());
        }
        return names;
    }

    @Test
    void albumSortOrdersEveryAlbumByArtist() {
        // Album decides first, then artist: First gives w (Alpha), z (Mid), and Second gives y
        // (Alpha), x (Zeta).
        ArrayList<ID3TagInfo> tags = new ArrayList<>(List.of(tag("x", "Zeta", "Second", 1),
                tag("y", "Alpha", "Second", 2), tag("z", "Mid", "First", 1), tag("w", "Alpha", "First", 2)));
        sorter.sortByAlbumName(tags, 1);
        assertEquals(List.of("w", "z", "y", "x"), tracks(tags));
    }

    @Test
    void artistSortOrdersEveryArtistByAlbum() {
        // Artists compare without case, so Amy/amy and Zed/zed each form one group; album then
        // orders each group: d (Alpha) before b (Zulu), a (Beta) before c (Delta).
        ArrayList<ID3TagInfo> tags = new ArrayList<>(List.of(tag("a", "Zed", "Beta", 1),
                tag("b", "amy", "Zulu", 1), tag("c", "zed", "Delta", 1), tag("d", "Amy", "Alpha", 1)));
        sorter.sortByArtistName(tags, 1);
        assertEquals(List.of("d", "b", "a", "c"), tracks(tags));
    }

    @Test
    void trackNameSortOrdersEqualNamesByArtist() {
        // Song and song tie when case is ignored, so artist decides: Amy puts song before Zed's
        // Song.
        ArrayList<ID3TagInfo> tags = new ArrayList<>(List.of(tag("Song", "Zed", "x", 1),
                tag("Air", "Bob", "y", 1), tag("song", "Amy", "z", 1)));
        sorter.sortByTrackName(tags, 1);
        assertEquals(List.of("Air", "song", "Song"), tracks(tags));
    }

    @Test
    void trackNumberSortKeepsEachAlbumInItsPlaces() {
        // X holds slots 0 and 2, Y slots 1 and 3 and Other slot 4; each album is reordered by
        // number within its own slots, giving a1, b3, a2, b5, c9.
        List<ID3TagInfo> tags = new ArrayList<>(List.of(tag("a2", "P", "X", 2), tag("b5", "Q", "Y", 5),
                tag("a1", "P", "X", 1), tag("b3", "Q", "Y", 3), tag("c9", "P", "Other", 9)));
        sorter.sortByTrackNum(tags);
        assertEquals(List.of("a1", "b3", "a2", "b5", "c9"), tracks(tags));
    }

    @Test
    void swapMovesTheEntriesThemselvesEvenWithEqualTags() {
        ID3TagInfo first = tag("same", "A", "B", 1);
        ID3TagInfo other = tag("other", "A", "B", 2);
        ID3TagInfo twin = tag("same", "A", "B", 1);
        List<ID3TagInfo> tags = new ArrayList<>(List.of(first, other, twin));
        // twin matches first field by field, so assertSame is what shows the swap moved the object
        // itself.
        sorter.replaceID3TagInfoAtList(tags, 1, 2);
        assertSame(first, tags.get(0));
        assertSame(twin, tags.get(1));
        assertSame(other, tags.get(2));

        ID3TagInfo d = tag("d", "A", "B", 4);
        tags.add(d);
        sorter.replaceID3TagInfoAtList(tags, 0, 3);
        assertEquals(List.of(d, twin, other, first), tags);
    }
}
