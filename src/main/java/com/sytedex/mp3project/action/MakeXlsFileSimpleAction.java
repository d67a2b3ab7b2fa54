/*
 * Writes the tag list to a single-sheet .xls workbook through Apache POI. After the superclass's
 * preExecute, the sheet is named after a title derived from the list, the title goes in row 0, and
 * each track's simple output string fills one row from row 2 down, all in column 2. The output
 * path is outputDir and outputFileName joined with a backslash. Any IOException is printed to
 * err_console and rethrown as Write2OutputFileFailedException.
 */
package com.sytedex.mp3project.action;

import com.sytedex.mp3project.exeption.Write2OutputFileFailedException;
import com.sytedex.mp3project.model.ID3TagInfo;
import com.sytedex.mp3project.util.Constants;
import com.sytedex.mp3project.util.TagUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class MakeXlsFileSimpleAction extends AbsMakeFileByPoiAction {

	public MakeXlsFileSimpleAction(ArrayList<ID3TagInfo> targetTagInfoList, String outputDir, String outputFileName,
			Constants settingConstants) {
		super(targetTagInfoList, outputDir, outputFileName, settingConstants);
	}

	@Override
	public void execute() throws Write2OutputFileFailedException {
		console.println("**** start MakeXlsFileSimpleAction.execute() ****");
		FileOutputStream fos = null;
		try {
			super.preExecute();

			//ワークブック作成
			HSSFWorkbook wb = new HSSFWorkbook();

			//ファイル出力ストリーム作成
			fos = new FileOutputStream(outputDir + "\\" + outputFileName);

			//シート作成
			HSSFSheet sheet1 = wb.createSheet();
			//シート名を変更（「/」はシート名に使えないため「-」に置換）
			String title = TagUtil.getSimpleDefaultTitle(targetTagInfoList);
			// Index 0 is the sheet just created, since the workbook was empty. A title such as
			// "A/B" names the sheet "A-B", while the heading cell keeps "A/B".
			wb.setSheetName(0, title.replace("/", "-"));

			//見出し行
			HSSFRow row1 = sheet1.createRow(0);
			HSSFCell c0 = row1.createCell(2);
			c0.setCellValue(title);

			//トラック行
			for (int i = 0; i < targetTagInfoList.size(); i++) {
				ID3TagInfo tagInfo = targetTagInfoList.get(i);
				// Row 1 stays empty, so track i lands in row i + 2. An empty list gives a sheet
				// holding only the title.
				HSSFRow rowX = sheet1.createRow(i + 2);
				HSSFCell cX = rowX.createCell(2);
				cX.setCellValue(tagInfo.getOutputStringForSimple());
			}

			//自動列幅調整
			sheet1.autoSizeColumn(2); //該当列の文字列の量に従って、列幅を自動的に調整する

			//ワークブック出力
			wb.write(fos);

		} catch (IOException e) {
			e.printStackTrace(err_console);
			throw new Write2OutputFileFailedException(outputFileName, outputDir);
		} finally {
			// fos is still null when preExecute, the title lookup or the stream open throws first.
			// A close failure is only printed, so it never replaces the exception already thrown
			// from the catch block.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace(err_console);
			}
		}
		console.println("**** end MakeXlsFileSimpleAction.execute() ****");
	}

}
