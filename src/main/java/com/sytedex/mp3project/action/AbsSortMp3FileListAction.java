/*
 * Sorts ID3TagInfo lists in place for the list-changing actions, either by track number within one
 * album and artist, or by album, artist or track name with case ignored. Each sort is a
 * selection-style pass: for every position i it scans the later entries, and when one should come
 * first it swaps that entry into i through replaceID3TagInfoAtList. With mode 1, each name sort
 * then finds runs of equal names and orders each run by a second key, calling another sort with
 * mode 0 so the recursion stops after one level. Every comparison is logged to the console.
 */
package com.sytedex.mp3project.action;

import com.sytedex.mp3project.Mp3FilePane;
import com.sytedex.mp3project.model.ID3TagInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSortMp3FileListAction extends AbsChangeMp3ListAction {

    public AbsSortMp3FileListAction(Mp3FilePane mp3FilePane) {
        super(mp3FilePane);
    }
    /**
     * mp3ファイルリストをトラック順で並び替えるメソッド
     *
     * @param List<ID3Taginfo> targetTagInfoList
     */
    public void sortByTrackNum(List<ID3TagInfo> targetTagInfoList) {
        this.console.println("**** start AbsSortMp3FileListAction.sortByTrackNum ****");

        // A list of zero or one entry skips the loop, since size() - 1 is then at most 0.
        for (int i = 0; i < (targetTagInfoList.size() - 1); i++) {
            ID3TagInfo orgInfo = targetTagInfoList.get(i);
            for (int j = i + 1; j < targetTagInfoList.size(); j++) {
                ID3TagInfo indexInfo = targetTagInfoList.get(j);
                int comparedTrackNumResult = compareTrackNum(orgInfo, indexInfo);
                int comparedAlbumNameResult = compareAlbumName(orgInfo, indexInfo);
                int comparedArtistNameResult = compareArtistName(orgInfo, indexInfo);

                // compareTrackNum is negative when the entry at i has the higher number, so track
                // 3 found after track 5 of the same album and artist (case ignored) is swapped
                // into i. Entries from another album or artist are left where they are.
                if (comparedTrackNumResult < 0 && comparedAlbumNameResult == 0 && comparedArtistNameResult == 0) {
                    replaceID3TagInfoAtList(targetTagInfoList, i, j);
                    // orgInfoも更新しておく。
                    orgInfo = indexInfo;
                }

            }

        }

        this.console.println("**** end AbsSortMp3FileListAction.sortByTrackNum ****");
    }

    /**
     * ２個の要素間でトラック順を比較するメソッド
     * orgTrackNumがnextTrackNumより小さい場合は正の数
     * orgTrackNumがnextTrackNumより大きい場合は負の数
     * orgTrackNumとnextTrackNumが等しい場合は0
     *
     * @param ID3TagInfo orgInfo
     * @param ID3TagInfo nextInfo
     * @return int retVal 比較した結果
     */
    private int compareTrackNum(ID3TagInfo orgInfo, ID3TagInfo nextInfo) {
        this.console.println("**** start AbsSortMp3FileListAction.compareTrackNum ****");
        this.console.println("orgTrackNum:" + orgInfo.getTrackNumber() + " nextTrackNum" + nextInfo.getTrackNumber());
        // The sign is the reverse of compareTo: 5 against 3 gives -1, and 3 against 5 gives 1, so
        // sortByTrackNum tests for a value below zero.
        int retVal = 0;
        if (orgInfo.getTrackNumber() < nextInfo.getTrackNumber()) {
            retVal = 1;
        } else if (orgInfo.getTrackNumber() > nextInfo.getTrackNumber()) {
            retVal = -1;
        }
        this.console.println("**** end AbsSortMp3FileListAction.compareTrackNum ****");
        return retVal;
    }

   /**
    * mp3ファイルリストをアルバムの名前順で並び替えるメソッド
    *
    */
    protected void sortByAlbumName(ArrayList<ID3TagInfo> targetTagInfoList, int mode) {
        this.console.println("**** start AbsSortMp3FileListAction.sortByAlbumName ****");

        // 各アルバムの集合をＯＫとする
        for (int i = 0; i < (targetTagInfoList.size() - 1); i++) {
            ID3TagInfo orgInfo = targetTagInfoList.get(i);
            for (int j = i + 1; j < targetTagInfoList.size(); j++) {
                ID3TagInfo indexInfo = targetTagInfoList.get(j);
                int comparedResult = compareAlbumName(orgInfo, indexInfo);

                // A positive result means the entry at i sorts after the one at j, for example
                // "beta" against "Alpha", so j is swapped in. Once the inner scan ends, position i
                // holds the smallest remaining album name.
                if (comparedResult > 0) {
                    // indexOf returns the first equal entry, which is i as long as no earlier
                    // entry equals orgInfo.
                    int startIndex = targetTagInfoList.indexOf(orgInfo);
                    replaceID3TagInfoAtList(targetTagInfoList, startIndex, j);

                    // orgInfoも更新しておく。
                    orgInfo = indexInfo;
                }
            }
        }

        // mode == 1　なら各アルバムの中でアーティスト名順にする。
        if (mode == 1) {
            // Set once an entry after startIndex shares its album name, so runs of a single entry
            // are left alone.
            boolean replaceFlg = false;
            for (int i = 0; i < targetTagInfoList.size() - 1; i++) {
                ID3TagInfo startInfo = targetTagInfoList.get(i);
                int startIndex = i;
                for (int j = i + 1; j <= targetTagInfoList.size(); j++) {
                    this.console.println("i:"+i+" j:"+j);
                    int endIndex = j;
                    // The end of the list closes a run like a differing name does.
                    ID3TagInfo endInfo = endIndex < targetTagInfoList.size() ? targetTagInfoList.get(endIndex) : null;

                    if (endInfo != null && compareAlbumName(startInfo, endInfo) == 0) {
                        replaceFlg = true;
                    } else {
                        if (replaceFlg == true) {
                            // subList is a view of the backing list, so it is copied first; the
                            // copy stays usable after removeAll changes that list structurally.
                            List<ID3TagInfo> subList = targetTagInfoList.subList(startIndex, endIndex);
                            ArrayList<ID3TagInfo> subArrayList = new ArrayList<ID3TagInfo>();
                            subArrayList.addAll(subList);
                            targetTagInfoList.removeAll(subArrayList);

                                 // Mode 0 keeps sortByArtistName from regrouping by album.
                                 sortByArtistName(subArrayList, 0);

                            // The sorted run goes back where it was taken from; a run at indices 2
                            // to 4 returns to 2 to 4.
                            targetTagInfoList.addAll(startIndex, subArrayList);

                            // Clearing the flag readies the next run, and the jump below turns a
                            // three-entry run at i = 2 into i = 4, so the loop's i++ resumes at 5.
                            replaceFlg = false;
                            // 次の周回でグループの直後の要素から再開する
                            i = i + subArrayList.size() - 1;
                        }
                        // A differing name or the end of the list ends the run.
                        break;
                    }
                }
            }
        }
        this.console.println("**** end AbsSortMp3FileListAction.sortByAlbumName ****");
    }


    /**
     * ２個の要素間でアルバム名順を比較するメソッド
     * orgAlbumNameがnextAlbumNameの後の場合は正の数
     * orgAlbumNameがnextAlbumNameの前の場合は負の数
     * orgAlbumNameとnextAlbumNameが等しい場合は0
     *
     * @param ID3TagInfo orgInfo
     * @param ID3TagInfo nextInfo
     * @return int retVal 比較した結果
     */
    private int compareAlbumName(ID3TagInfo orgInfo, ID3TagInfo nextInfo) {
        this.console.println("**** start AbsSortMp3FileListAction.compareAlbumName ****");
        this.console.println("orgAlbumName:" + orgInfo.getAlbumName() + " nextAlbumName:" + nextInfo.getAlbumName());
        // compareToIgnoreCase makes "abc" and "ABC" equal, so they fall into one run. A null name
        // on either side throws NullPointerException.
        int retVal = orgInfo.getAlbumName().compareToIgnoreCase(nextInfo.getAlbumName());
        this.console.println("**** end AbsSortMp3FileListAction.compareAlbumName ****");
        return retVal;
    }

    /**
     * mp3ファイルリストをアーティスト名順で並び替えるメソッド
     *
     * @param targetTagInfoList 対象のID3Taglistのarraylist
     * @param mode 通常は１だが、メソッドの再帰呼び出しでこのメソッドを呼び出すときは０にすること。
     */
     protected void sortByArtistName(ArrayList<ID3TagInfo> targetTagInfoList, int mode) {
        this.console.println("**** start AbsSortMp3FileListAction.sortByArtistName ****");

        // 各アーティストの集合をＯＫとする
        for (int i = 0; i < (targetTagInfoList.size() - 1); i++) {
            ID3TagInfo orgInfo = targetTagInfoList.get(i);
            for (int j = i + 1; j < targetTagInfoList.size(); j++) {
                ID3TagInfo indexInfo = targetTagInfoList.get(j);
                int comparedResult = compareArtistName(orgInfo, indexInfo);

                // The same pass as the album sort, keyed on artist name: a positive result swaps
                // the artist that sorts earlier into i.
                if (comparedResult > 0) {
                    int startIndex = targetTagInfoList.indexOf(orgInfo);
                    replaceID3TagInfoAtList(targetTagInfoList, startIndex, j);

                    // orgInfoも更新しておく。
                    orgInfo = indexInfo;
                }
            }

        }

        // mode == 1　なら各アーティストの中でアルバム名順にする。
        if (mode == 1) {
            // Groups equal artist names and orders each group by album through sortByAlbumName
            // with mode 0.
            boolean replaceFlg = false;
            for (int i = 0; i < targetTagInfoList.size() - 1; i++) {
                ID3TagInfo startInfo = targetTagInfoList.get(i);
                int startIndex = i;
                for (int j = i + 1; j <= targetTagInfoList.size(); j++) {
                    int endIndex = j;
                    // The end of the list closes a run like a differing name does.
                    ID3TagInfo endInfo = endIndex < targetTagInfoList.size() ? targetTagInfoList.get(endIndex) : null;
                    if (endInfo != null && compareArtistName(startInfo, endInfo) == 0) {
                        replaceFlg = true;
                    } else {
                        // ここまで来ると同じアーティスト名の連続が終わった状態になっているという事
                        if (replaceFlg == true) {
                            // The run is copied for the same reason as in sortByAlbumName.
                            List<ID3TagInfo> subList = targetTagInfoList.subList(startIndex, endIndex);
                            ArrayList<ID3TagInfo> subArrayList = new ArrayList<ID3TagInfo>();
                            subArrayList.addAll(subList);
                            targetTagInfoList.removeAll(subArrayList);

                            // Mode 0 keeps sortByAlbumName from grouping by artist again, which
                            // ends the mutual recursion.
                            sortByAlbumName(subArrayList, 0);

                            targetTagInfoList.addAll(startIndex, subArrayList);
                            // i is not moved past the group here, so the next round starts at the
                            // group's second entry.
                            replaceFlg = false;
                        }
                        // Each round for i stops at the first differing entry or at the end of the
                        // list.
                        break;
                    }
                }

            }
        }

        this.console.println("**** end AbsSortMp3FileListAction.sortByArtistName ****");
    }

    /**
     * ２個の要素間でアーティスト名順を比較するメソッド
     * orgArtistNameがnextArtistNameの後の場合は正の数
     * orgArtistNameがnextArtistNameの前の場合は負の数
     * orgArtistNameとnextArtistNameが等しい場合は0
     *
     * @param ID3TagInfo orgInfo
     * @param ID3TagInfo nextInfo
     * @return int retVal 比較した結果
     */
    private int compareArtistName(ID3TagInfo orgInfo, ID3TagInfo nextInfo) {
        this.console.println("**** start AbsSortMp3FileListAction.compareArtistName ****");
        this.console.println("orgArtistName:" + orgInfo.getArtistName() + " nextArtistName:" + nextInfo.getArtistName());
        // Case is ignored, so "Band" and "band" count as one artist.
        int retVal = orgInfo.getArtistName().compareToIgnoreCase(nextInfo.getArtistName());
        this.console.println("**** end AbsSortMp3FileListAction.compareArtistName ****");
        return retVal;
    }

    /**
     * mp3ファイルリストをトラック名順で並び替えるメソッド
     *
     * @param targetTagInfoList 対象のID3Taglistのarraylist
     * @param mode 通常は１だが、メソッドの再帰呼び出しでこのメソッドを呼び出すときは０にすること。
     */
    protected void sortByTrackName(ArrayList<ID3TagInfo> targetTagInfoList, int mode) {
        this.console.println("**** start AbsSortMp3FileListAction.sortByTrackName ****");

        // 各トラック名の集合をＯＫとする
        for (int i = 0; i < (targetTagInfoList.size() - 1); i++) {
            ID3TagInfo orgInfo = targetTagInfoList.get(i);
            for (int j = i + 1; j < targetTagInfoList.size(); j++) {
                ID3TagInfo indexInfo = targetTagInfoList.get(j);
                int comparedResult = compareTrackName(orgInfo, indexInfo);

                // The same selection pass, keyed on track name: the name that sorts earlier is
                // swapped into i.
                if (comparedResult > 0) {
                    int startIndex = targetTagInfoList.indexOf(orgInfo);
                    replaceID3TagInfoAtList(targetTagInfoList, startIndex, j);

                    // orgInfoも更新しておく。
                    orgInfo = indexInfo;
                }
            }
        }

        // mode == 1　なら同じトラック名の中でアーティスト名順にする。
        if (mode == 1) {
            // Groups equal track names and orders each group by artist name through
            // sortByArtistName with mode 0.
            boolean replaceFlg = false;
            for (int i = 0; i < targetTagInfoList.size() - 1; i++) {
                ID3TagInfo startInfo = targetTagInfoList.get(i);
                int startIndex = i;
                for (int j = i + 1; j <= targetTagInfoList.size(); j++) {
                    this.console.println("i:"+i+" j:"+j);
                    int endIndex = j;
                    // The end of the list closes a run like a differing name does.
                    ID3TagInfo endInfo = endIndex < targetTagInfoList.size() ? targetTagInfoList.get(endIndex) : null;

                    if (endInfo != null && compareTrackName(startInfo, endInfo) == 0) {
                        replaceFlg = true;
                    } else {
                        if (replaceFlg == true) {
                            List<ID3TagInfo> subList = targetTagInfoList.subList(startIndex, endIndex);
                            ArrayList<ID3TagInfo> subArrayList = new ArrayList<ID3TagInfo>();
                            subArrayList.addAll(subList);
                            targetTagInfoList.removeAll(subArrayList);

                                 sortByArtistName(subArrayList, 0);

                            targetTagInfoList.addAll(startIndex, subArrayList);

                            replaceFlg = false;
                            // 次の周回でグループの直後の要素から再開する
                            i = i + subArrayList.size() - 1;
                        }
                        break;
                    }
                }
            }
        }

        this.console.println("**** end AbsSortMp3FileListAction.sortByTrackName ****");
    }

    /**
     * ２個の要素間でトラック名順を比較するメソッド
     * orgTrackNameがnextTrackNameの後の場合は正の数
     * orgTrackNameがnextTrackNameの前の場合は負の数
     * orgTrackNameとnextTrackNameが等しい場合は0
     *
     * @param ID3TagInfo orgInfo
     * @param ID3TagInfo nextInfo
     * @return int retVal 比較した結果
     */
    private int compareTrackName(ID3TagInfo orgInfo, ID3TagInfo nextInfo) {
        this.console.println("**** start AbsSortMp3FileListAction.compareTrackName ****");
        this.console.println("orgTrackName:" + orgInfo.getTrackName() + " nextTrackName:" + nextInfo.getTrackName());
        // Case is ignored, so "Intro" and "intro" form one run in the mode 1 phase.
        int retVal = orgInfo.getTrackName().compareToIgnoreCase(nextInfo.getTrackName());
        this.console.println("**** end AbsSortMp3FileListAction.compareTrackName ****");
        return retVal;
    }
}
