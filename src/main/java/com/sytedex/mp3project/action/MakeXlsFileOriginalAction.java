/*
 * Writes the tag list to a one-sheet .xls workbook with Apache POI HSSF. After preExecute sets
 * display numbers, the sheet is named after the title, the title goes in column C of the first
 * row, and each tag's getOutputStringForOriginal text fills column C from the third row on. An
 * IOException is printed to the error stream and rethrown as Write2OutputFileFailedException, and
 * the stream is closed in finally.
 */
package com.sytedex.mp3project.action;

import com.sytedex.mp3project.exeption.Write2OutputFileFailedException;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.util.Constants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class MakeXlsFileOriginalAction extends AbsMakeFileByPoiAction {

    private String title;

    public MakeXlsFileOriginalAction(ArrayList<ID3TagInfo> targetTagInfoList,
            String outputDir,
            String outputFileName,
            Constants settingConstants,
            String title) {
        super(targetTagInfoList,
                outputDir,
                outputFileName,
                settingConstants
                );
        this.title = title;
    }

    /**
     * 　エクセルファイルの作成を行う。
     */
    @Override
    public void execute() throws Write2OutputFileFailedException {
        console.println("**** start MakeXlsFileOriginalAction.execute() ****");

        // 以下　エクセル作成に必要な情報を持つ
        FileOutputStream fos = null;

        // エクセル作成に必要な処理を行う
        try {
            super.preExecute();
            final HSSFWorkbook wb = new HSSFWorkbook();

            // ファイルの作成
            fos =
                    new FileOutputStream(this.outputDir + "\\"
                            + this.outputFileName);

            // シートを作成
            final HSSFSheet sheet1 = wb.createSheet();
            // POI rejects '/' in sheet names, so "Best/Live" becomes "Best-Live".
            wb.setSheetName(0, this.title.replace("/", "-"));

            // 表題行を作成する
             HSSFRow row1 = sheet1.createRow(0);
            // Cell index 2 is column C; the title sits in row 0.
            HSSFCell c0 = row1.createCell(2);
            c0.setCellValue(this.title);

            // 各行を順次作成していく
            for (int i = 0; i < this.targetTagInfoList.size(); i++) {
                ID3TagInfo tagInfo = this.targetTagInfoList.get(i);

                // Using i + 2 leaves row 1 blank, so the first tag lands in the third row.
                HSSFRow rowX = sheet1.createRow(i+2);
                HSSFCell cX = rowX.createCell(2);
                cX.setCellValue(tagInfo.getOutputStringForOriginal());
            }

            // Sizing runs once every row exists, so the width fits the longest text.
            sheet1.autoSizeColumn(2);

            wb.write(fos);

        } catch (IOException e) {
            e.printStackTrace(this.err_console);
            // The exception carries the file name and directory, so the caller can tell which
            // write failed.
            throw new Write2OutputFileFailedException(this.outputFileName, this.outputDir);
        } finally {
            if (fos != null) {

                try {
                    // A close error is only logged, so the write is not reported as failed.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace(this.err_console);
                }
            }
        }
        console.println("**** end MakeXlsFileOriginalAction.execute() ****");
    }
}
