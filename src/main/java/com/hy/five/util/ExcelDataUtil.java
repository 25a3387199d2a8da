/*
 * One shared instance appends tab-separated rows to whatever file each call names, opening and
 * closing the file every time.
 */
package com.hy.five.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends rows of flight test data to a table file: one line per row, cells separated by tabs,
 * which spreadsheet programs open as columns.
 */
public class ExcelDataUtil {
    private static ExcelDataUtil excelDataUtil;

    public static synchronized ExcelDataUtil getInstance() {
        if (excelDataUtil == null) {
            excelDataUtil = new ExcelDataUtil();
        }
        return excelDataUtil;
    }

    public void WriteInExcel(File file, String[] row) {
        try (FileWriter writer = new FileWriter(file, true)) {
            // Every line starts with TimeUtil.getTime() as its first column. Cells must hold no
            // tabs or line breaks, or the later columns shift. A missing folder makes FileWriter
            // fail, which is logged, not thrown.
            writer.write(TimeUtil.getTime() + "\t" + String.join("\t", row) + "\n");
        } catch (IOException e) {
            Log.e("ExcelDataUtil", "WriteInExcel " + file, e);
        }
    }
}
