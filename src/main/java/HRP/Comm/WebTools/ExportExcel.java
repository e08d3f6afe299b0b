/*
 * Builds a sheet of a POI workbook from an HrpDataTable, writes the workbook to an .xls file on
 * disk, and can stream a saved file back to an HTTP client. Both DoExportExcel overloads take the
 * same path. They parse the addition string into per-field settings and write a bold header row,
 * mapping each requested field to its table column. They then fill one sheet row per data row
 * according to each field's setting, optionally append SUM totals, and write the file. The
 * overload with excelTitle puts a merged title row and a blank row above the header, so every
 * later row moves down by two. Download is independent of the export and only needs the path of an
 * existing file.
 */
package HRP.Comm.WebTools;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DataBase.Helper.HrpDataTable;
import HRP.Comm.DotNet.HttpContext;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * * ExportExcel.java

 * 说    明：利用POI实现导出EXCEL功能模块

 *              注意:<br/>
 1.Poi导出的文件扩展名为.xls
 设置格式说明（每个字段的设置以%分隔）：
 1.对于数字类型，可设置ExcelNum类型。格式为ExcelNum%sum，第二项为sum时该列会有合计。
 不带文件标题的导出中，第二、三项可为AlignLeft或AlignRight指定对齐方式，默认居中。
 2.对于货币类型，可设置ExcelMoney类型。格式为ExcelMoney%#0.00%sum。#0.00为数据格式，第三项为sum时该列会有合计。
 3.日期类型设置：ExcelDate%yyyy-MM-dd。表示日期显示格式
 4.对齐方式
 AlignLeft:左对齐
 AlignRight:右对齐
 其余为居中
 5.若带前缀ExcelWidth%68%,则表示该列的宽度为68(单位为1/256个字符宽度)；前缀后的第三项(若有)作为该列的其余设置。
 6.数据转换：以,分隔的 值,显示文本 对，例如：1,男,2,女。
 7.设置中的@会被替换为,；其它设置以#1结尾时单元格自动换行。
 8.对于ExcelNum和ExcelMoney，如果数据为空，则显示0。对于其它类型，如果数据为空，则显示为空字符串。
 */

public class ExportExcel {
    /// <summary>
    /// 导出EXCEL公用函数
    /// </summary>
    /// <param name="dt">表数据源</param>
    /// <param name="title">标题字符串,以,分隔</param>
    /// <param name="field">表字段字符串,以,分隔</param>
    /// <param name="name">导出的EXCEL文件名</param>
    /// <param name="addition">附加项目字符串，用于设置字段的格式或对数据进行转义(数据，字符)，
    /// 各字段以;分隔。格式：field:设置;field:设置.......</param>
    /// <param name="pageNum">工作表序号</param>
    /// <param name="flag">为true时返回文件路径，否则返回空字符串</param>
    /// <param name="workbook">工作簿</param>
    /// <param name="suffix">文件后缀</param>
    /// <param name="filePath">文件路径</param>
    public final String DoExportExcel(HrpDataTable dt, String title, String field, String name, String addition, int pageNum, boolean flag, Workbook workbook, String suffix, String filePath)throws BaseBllException {
        HLogger.info("ExportExcel Function DoExportExcel start!");
        // An empty table is rejected before any sheet is created, so the caller's workbook is left
        // unchanged on this path.
        if (dt.DataTable.getRows().size() == 0) {
            HLogger.info("ExportExcel Function DoExportExcel end!");
            throw new BaseBllException("当前数据为空，无法导出");
        }

        int tableColumn;
        int i;
        // titleArray and fieldArray are paired by index: the header loop reads titleArray[i] for
        // every field, so title needs at least as many comma-separated entries as field.
        String[] titleArray = title.split(",");
        String[] fieldArray = field.split(",");
        String[] newStringList;

        Map<String, String> additionMap = new HashMap<String, String>();

        // Each entry is split on ';' and then on ':', and only the part after the first ':' is
        // kept. A setting therefore cannot contain ':', which is why the date branch accepts
        // HH/mm/ss. A repeated field name overwrites the earlier setting. For example,
        // "sex:1,男,2,女;amount:ExcelMoney%#0.00%sum" yields two entries.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(addition)) {
            String[] additionArray = addition.split(";");
            for (i = 0; i < additionArray.length; i++) {
                String[] keyValue = additionArray[i].split(":");
                additionMap.put(keyValue[0], keyValue[1]);
            }
        }
        //附加字段相关列号集合
        ArrayList<Integer> additionSite = new ArrayList<Integer>();
        //所有字段列号集合
        ArrayList<Integer> site = new ArrayList<Integer>();

        // The sheet is named "Sheet" plus pageNum, and POI refuses a second sheet with the same
        // name in one workbook. The next line freezes row 0 so the header stays visible while
        // scrolling.
        Sheet sheet = workbook.createSheet("Sheet" + pageNum);// 创建名为Sheet+序号的表格
        //冻结标题行，在移动滚动条时候标题行不移动
        sheet.createFreezePane(0, 1, 0, 1);

        //创建表头行,表格行、列都是从0开始
        Row row = sheet.createRow(0);
        // columnNum is the output column, and it always equals i in the header loop.
        int columnNum = 0;
        // 生成表头及样式
        for (i = 0; i < fieldArray.length; i++) {
            // Linear search for the table column whose string form equals the field name. Only
            // fields that are found get an entry in site, in field order, and the data loop later
            // runs over site rather than fieldArray.
            for (tableColumn = 0; tableColumn < dt.DataTable.Columns.size(); tableColumn++) {
                if (fieldArray[i].equals(dt.DataTable.Columns.get(tableColumn) + "")) {
                    site.add(tableColumn);
                    break;
                }
            }
            //默认列宽
            int width = (titleArray[i].length() + 4) * 2 * 256;
            sheet.setColumnWidth(i, width);
            // A column gets special handling only when addition names it. additionSite records i,
            // the field's position in fieldArray, and the data loop tests that list against its
            // own index j.
            if (additionMap.containsKey(fieldArray[i])) {
                String additionValue = additionMap.get(fieldArray[i]);
                //修改excel默认列宽，格式为ExcelWidth%宽度%其余设置
                if (additionValue.contains("ExcelWidth")) {
                    // "ExcelWidth%68%ExcelNum" splits into ExcelWidth, 68 and ExcelNum. The width
                    // becomes 68, and the map entry is replaced by the third item only. Any items
                    // after the third are dropped.
                    String[] tempWidth = additionValue.split("%");
                    String columnWidth = tempWidth[1];
                    int currrntWidth = Integer.parseInt(columnWidth);
                    sheet.setColumnWidth(i, currrntWidth);
                    //去掉宽度部分，安排格式
                    if (tempWidth.length > 2) {
                        additionMap.put(fieldArray[i], tempWidth[2]);
                        additionSite.add(i);
                    }
                } else {
                    additionSite.add(i);
                }
            }
            //创建单元格并放入数据
            Cell cell = row.createCell(columnNum);
            Font font = workbook.createFont();
            cell.setCellValue(titleArray[i]);
            font.setFontHeightInPoints((short) 12);
            font.setBoldweight(Font.BOLDWEIGHT_BOLD);
            font.setColor(IndexedColors.BLACK.getIndex());// 字体颜色
            CellStyle cs = workbook.createCellStyle();
            cs.setFont(font);
            //居中对齐
            cs.setAlignment(CellStyle.ALIGN_CENTER);
            SetCellStyle(cs, cell);
            columnNum++;
        }
        //金额、日期、数字列的样式：每列一个（以列号为键），各列的格式、对齐互不覆盖
        Map<Integer, CellStyle> columnStyles = new HashMap<Integer, CellStyle>();
        // csLeft, cs, csWarpText, csSum and csRight are each one style object shared by every cell
        // that uses them. Setting an alignment on one of them later changes all cells already
        // styled with it.
        CellStyle csLeft = workbook.createCellStyle();
        //如果单元格内容长，不换行
        CellStyle cs = workbook.createCellStyle();
        cs.setWrapText(false);
        //自动换行
        CellStyle csWarpText = workbook.createCellStyle();
        csWarpText.setWrapText(true);  //设置自动换行
        CellStyle csSum = workbook.createCellStyle();
        CellStyle csRight = workbook.createCellStyle();
        // Each sumList entry is "column,type", for example "3,ExcelMoney". Entries are added only
        // while i is 0, so each column appears once and in increasing column order.
        ArrayList<String> sumList = new ArrayList<String>();
        // 创建单元格并存入内容
        for (i = 0; i < dt.DataTable.getRows().size(); i++) {
            //创建行
            row = sheet.createRow(i + 1);
            // Data row i is written to sheet row i+1, directly below the header.
            columnNum = 0;
            for (int j = 0; j < site.size(); j++) {
                //创建行的单元格
                Cell cell = row.createCell(columnNum);
                if (additionSite.contains(j)) {
                    int k = 0;

                    String formatSpec;
                    formatSpec = additionMap.get(fieldArray[j]);
                    // The -1 limit keeps trailing empty items, so "1,男,2," maps 2 to an empty
                    // text. More than one item means the setting is a value-to-text list. A
                    // setting without a comma goes to the format branch, where '@' later stands
                    // for a comma.
                    newStringList = formatSpec.split(",", -1);

                    if (newStringList.length > 1) {
                        //按 值,显示文本 成对转换
                        for (k = 0; 2 * k < newStringList.length; k++) {
                            // The pairs are tested in order. With "1,男,2,女" and value 2, k=0
                            // compares 1 and fails, then k=1 matches and writes 女. A non-empty
                            // value that matches no pair leaves the cell with no value and no
                            // style.
                            String tempData = dt.DataTable.getRows().get(i).getCol().get(site.get(j)).getValue() + "";
                            if (tempData.equals(newStringList[2 * k])) {
                                cell.setCellValue(newStringList[2 * k + 1]);
                                //居中对齐
                                cs.setAlignment(CellStyle.ALIGN_CENTER);
                                SetCellStyle(cs, cell);
                                break;
                            }
                            // An empty value matches no pair, so the cell only gets the centered
                            // bordered style.
                            if (DotNetToJavaStringHelper.isNullOrEmpty(tempData)) {
                                //居中对齐
                                cs.setAlignment(CellStyle.ALIGN_CENTER);
                                SetCellStyle(cs, cell);
                            }
                        }
                    } else {
                        // '@' becomes ',' before splitting on '%'. For example,
                        // "ExcelMoney%#@##0.00%sum" gives the items ExcelMoney, #,##0.00 and sum.
                        formatSpec = formatSpec.replaceAll("@", ",");
                        String[] strArray = formatSpec.split("%");
                        DataFormat format = workbook.createDataFormat();
                        // A null value concatenated with "" becomes the text "null", which is why
                        // the branches below test for "null" as well as for empty.
                        String cellText = dt.DataTable.getRows().get(i).getCol().get(site.get(j)).getValue() + "";
                        Date value;
                        Boolean warpText = false;
                        // The check looks at the whole setting, but only the default branch uses
                        // it. A setting such as "Note#1" matches no keyword, falls to default, and
                        // wraps the text.
                        if (formatSpec.endsWith("#1")) {
                            warpText = true;
                        }
                        // The first %-item selects the handling. Any unknown keyword falls to the
                        // default branch, which writes plain text.
                        switch (strArray[0]) {
                            case "ExcelDate":
                                // Each date, number and money column gets its own style from
                                // ColumnStyle, keyed by j. The same object is reused for every row
                                // of that column, and the total cell reuses it too.
                                CellStyle csDate = ColumnStyle(workbook, columnStyles, j);
                                if (!DotNetToJavaStringHelper.isNullOrEmpty(cellText) && !"null".equalsIgnoreCase(cellText)) {
                                    // The HH/mm/ss form is accepted, in any case, and rewritten to
                                    // colons, since ':' cannot survive the split of the addition
                                    // string.
                                    if ("yyyy-MM-dd HH/mm/ss".equalsIgnoreCase(strArray[1])) {
                                        strArray[1] = "yyyy-MM-dd HH:mm:ss";
                                    }
                                    SimpleDateFormat date = new SimpleDateFormat(strArray[1]);
                                    value = null;
                                    try {
                                        // Everything from the last '.' on is cut before parsing,
                                        // so a trailing fraction such as ".0" is dropped. The date
                                        // is then reformatted with the same pattern and stored as
                                        // text, not as a date number. A parse failure aborts the
                                        // whole export before any file is written.
                                        value = date.parse(cellText.contains(".") ? cellText.substring(0, cellText.lastIndexOf(".")) : cellText);
                                        cellText = date.format(value);
                                    } catch (ParseException e) {
                                        throw new BaseBllException(e.getMessage());
                                    }
                                    cell.setCellValue(cellText);
                                    csDate.setDataFormat(format.getFormat(strArray[1]));
                                } else {
                                    cell.setCellValue("");
                                }
                                //居中对齐
                                csDate.setAlignment(CellStyle.ALIGN_CENTER);
                                SetCellStyle(csDate, cell);
                                break;
                            case "ExcelNum":
                                // An empty or "null" value is written as 0. Text that is not a
                                // number makes Double.parseDouble throw an unchecked
                                // NumberFormatException, which this method does not catch.
                                CellStyle csNum = ColumnStyle(workbook, columnStyles, j);
                                if (!DotNetToJavaStringHelper.isNullOrEmpty(cellText) && !"null".equalsIgnoreCase(cellText)) {
                                    cell.setCellValue(Double.parseDouble(cellText));
                                } else {
                                    cell.setCellValue(0.0);
                                }
                                // "###0" shows no decimals, so 12.6 is displayed as 13 while the
                                // cell keeps 12.6.
                                csNum.setDataFormat(format.getFormat("###0"));
                                //默认居中对齐
                                csNum.setAlignment(CellStyle.ALIGN_CENTER);
                                if (strArray.length > 1) {
                                    if ("AlignLeft".equalsIgnoreCase(strArray[1])) {
                                        csNum.setAlignment(CellStyle.ALIGN_LEFT);
                                    }
                                    if ("AlignRight".equalsIgnoreCase(strArray[1])) {
                                        csNum.setAlignment(CellStyle.ALIGN_RIGHT);
                                    }
                                }
                                //第三项也可指定对齐方式
                                if (strArray.length > 2) {
                                    if ("AlignLeft".equalsIgnoreCase(strArray[2])) {
                                        csNum.setAlignment(CellStyle.ALIGN_LEFT);
                                    }
                                    if ("AlignRight".equalsIgnoreCase(strArray[2])) {
                                        csNum.setAlignment(CellStyle.ALIGN_RIGHT);
                                    }
                                }

                                SetCellStyle(csNum, cell);
                                // The sum flag counts only as the second item.
                                // "ExcelNum%AlignLeft%sum" is therefore aligned left but gets no
                                // total.
                                if (strArray.length > 1 && i == 0 && "sum".equalsIgnoreCase(strArray[1])) {
                                    sumList.add(j + "," + "ExcelNum");
                                }
                                break;
                            case "AlignLeft":
                                // Values here are stored as text, and the shared left or right
                                // style is applied.
                                if (!DotNetToJavaStringHelper.isNullOrEmpty(cellText) && !"null".equalsIgnoreCase(cellText)) {
                                    cell.setCellValue(cellText);
                                } else {
                                    cell.setCellValue("");
                                }
                                csLeft.setAlignment(CellStyle.ALIGN_LEFT);
                                SetCellStyle(csLeft, cell);
                                break;
                            case "AlignRight":
                                if (!DotNetToJavaStringHelper.isNullOrEmpty(cellText) && !"null".equalsIgnoreCase(cellText)) {
                                    cell.setCellValue(cellText);
                                } else {
                                    cell.setCellValue("");
                                }
                                csRight.setAlignment(CellStyle.ALIGN_RIGHT);
                                SetCellStyle(csRight, cell);
                                break;
                            case "ExcelMoney":
                                // The second item is required and is used as the display format.
                                // "ExcelMoney%#0.00%sum" shows 1234.5 as 1234.50, right-aligned,
                                // and registers a total because the third item is sum.
                                CellStyle csMoney = ColumnStyle(workbook, columnStyles, j);
                                if (!DotNetToJavaStringHelper.isNullOrEmpty(cellText) && !"null".equalsIgnoreCase(cellText)) {
                                    cell.setCellValue(Double.parseDouble(cellText));
                                } else {
                                    cell.setCellValue(0.0);
                                }
                                //默认向右对齐
                                csMoney.setAlignment(CellStyle.ALIGN_RIGHT);
                                csMoney.setDataFormat(format.getFormat(strArray[1]));
                                SetCellStyle(csMoney, cell);
                                if (strArray.length >= 3 && i == 0 && "sum".equalsIgnoreCase(strArray[2])) {
                                    sumList.add(j + "," + "ExcelMoney");
                                }
                                break;
                            default:
                                // Only an empty value is blanked here, so a null value appears as
                                // "null". Wrapping uses csWarpText, while every other cell of this
                                // kind shares cs.
                                cell.setCellValue(DotNetToJavaStringHelper.isNullOrEmpty(cellText) ? "" : cellText);
                                if (warpText == true) {
                                    //单元格自动换行
                                    csWarpText.setAlignment(CellStyle.ALIGN_CENTER);
                                    SetCellStyle(csWarpText, cell);
                                } else {
                                    //居中对齐
                                    cs.setAlignment(CellStyle.ALIGN_CENTER);
                                    SetCellStyle(cs, cell);
                                }
                                break;
                        }
                    }
                } else {
                    // A field without a setting is written as centered text of its value, using
                    // the shared cs style.
                    cell.setCellValue(DotNetToJavaStringHelper.isNullOrEmpty(dt.DataTable.getRows().get(i).getCol().get(site.get(j)).getValue() + "") ? ""
                            : dt.DataTable.getRows().get(i).getCol().get(site.get(j)).getValue() + "");
                    //居中对齐
                    cs.setAlignment(CellStyle.ALIGN_CENTER);
                    SetCellStyle(cs, cell);
                }
                columnNum++;
            }
        }
        if (sumList.size() > 0) {
            // The total row comes right after the last data row. For 10 data rows, that is sheet
            // row 11.
            row = sheet.createRow(dt.DataTable.getRows().size() + 1);
            //给合计行的各单元格设置边框样式
            SetNullCellStyle(cs, row, fieldArray.length);
            // Because sumList is in column order, its first entry is the leftmost summed column.
            // "3,ExcelMoney" gives 3.
            int firstPos = Integer.parseInt(sumList.get(0).substring(0, sumList.get(0).indexOf(",")));
            // The label goes just left of the first total. With firstPos 3, 合计 sits in column 2
            // and the totals share its row.
            if (firstPos > 0) {
                Cell cell = row.createCell(firstPos - 1);
                cell.setCellValue("合计");
                Font font = workbook.createFont();
                font.setBoldweight(Font.BOLDWEIGHT_BOLD);
                font.setColor(IndexedColors.BLACK.getIndex());// 黑色
                csSum.setFont(font);
                SetCellStyle(csSum, cell);
                //居中对齐
                csSum.setAlignment(CellStyle.ALIGN_CENTER);
                for (i = 0; i < sumList.size(); i++) {
                    String[] info = sumList.get(i).split(",");
                    int sumColumn = Integer.parseInt(info[0]);
                    cell = row.createCell(sumColumn);
                    String col = ChangeInt2Letter(sumColumn);
                    //合计，用SUM公式计算该列的和
                    cell.setCellType(Cell.CELL_TYPE_FORMULA);
                    // Excel rows are 1-based, so row 1 is the header text, which SUM ignores, and
                    // rows 2 to n+1 hold the data. For column 3 and 10 rows, this gives
                    // SUM(D1:D11).
                    String strFormula = "SUM(" + col + "1:" + col + (dt.DataTable.getRows().size() + 1) + ")";
                    cell.setCellFormula(strFormula);
                    //增加合计之后单元格格式变化处理
                    switch (info[1]) {
                        case "ExcelMoney":
                            SetCellStyle(ColumnStyle(workbook, columnStyles, sumColumn), cell);
                            break;
                        case "ExcelNum":
                            SetCellStyle(ColumnStyle(workbook, columnStyles, sumColumn), cell);
                            break;
                        default:
                            SetCellStyle(cs, cell);
                            break;
                    }
                }
            } else {
                //给合计行的各单元格设置边框样式
                SetNullCellStyle(cs, row, fieldArray.length);
                // When the first summed column is column 0 there is no room to its left. The label
                // takes column 0, and the totals go one row lower, at data count + 2.
                Cell cell = row.createCell(0);
                cell.setCellValue("合计");
                Font font = workbook.createFont();
                font.setBoldweight(Font.BOLDWEIGHT_BOLD);
                font.setColor(IndexedColors.BLACK.getIndex());// 黑色
                csSum.setFont(font);
                SetCellStyle(csSum, cell);
                //居中对齐
                csSum.setAlignment(CellStyle.ALIGN_CENTER);
                //合计标签占用了第一列，合计值放到下一行
                row = sheet.createRow(dt.DataTable.getRows().size() + 2);
                SetNullCellStyle(cs, row, fieldArray.length);
                for (i = 0; i < sumList.size(); i++) {
                    String[] info = sumList.get(i).split(",");
                    int sumColumn = Integer.parseInt(info[0]);
                    cell = row.createCell(sumColumn);
                    String col = ChangeInt2Letter(sumColumn);
                    //合计，用SUM公式计算该列的和
                    cell.setCellType(Cell.CELL_TYPE_FORMULA);
                    // The range matches the other branch, covering the header and data rows, even
                    // though the totals sit one row lower.
                    String strFormula = "SUM(" + col + "1:" + col + (dt.DataTable.getRows().size() + 1) + ")";
                    cell.setCellFormula(strFormula);
                    //增加合计之后单元格格式变化处理
                    switch (info[1]) {
                        case "ExcelMoney":
                            SetCellStyle(ColumnStyle(workbook, columnStyles, sumColumn), cell);
                            break;
                        case "ExcelNum":
                            SetCellStyle(ColumnStyle(workbook, columnStyles, sumColumn), cell);
                            break;
                        default:
                            SetCellStyle(cs, cell);
                            break;
                    }
                }
            }
        }
        // For filePath "out", name "report" and suffix "_1", the file is "out/report_1.xls".
        name = filePath + "/" + name + suffix + ".xls";
        try {
            File f = new File(filePath);
            // mkdirs also creates missing parent directories. Its result is not checked, so a
            // failure shows up when the stream is opened.
            if (!f.exists()) {
                f.mkdirs();
            }
            FileOutputStream file = new FileOutputStream(name);
            workbook.write(file);
            // Only the local parameter is cleared; the caller's workbook reference is unaffected.
            workbook = null;
            file.close();
        } catch (Exception e) {
            HLogger.error("找不到指定的文件" + e.getMessage());
            throw new BaseBllException("找不到文件 !" + e.getMessage());
        }
        HLogger.info("ExportExcel Function DoExportExcel end!");
        // flag only controls the return value; the file is written either way.
        if (flag) {
            return name;
        } else {
            return "";
        }
    }

    /// <summary>
    /// 导出EXCEL公用函数
    /// </summary>
    /// <param name="dt">表数据源</param>
    /// <param name="title">标题字符串,以,分隔</param>
    /// <param name="field">表字段字符串,以,分隔</param>
    /// <param name="name">导出的EXCEL文件名</param>
    /// <param name="addition">附加项目字符串，用于设置字段的格式或对数据进行转义(数据，字符)，
    /// 各字段以;分隔。格式：field:设置;field:设置.......</param>
    /// <param name="pageNum">工作表序号</param>
    /// <param name="flag">为true时返回文件路径，否则返回空字符串</param>
    /// <param name="workbook">工作簿</param>
    /// <param name="suffix">文件后缀</param>
    /// <param name="filePath">文件路径</param>
    /// <param name="excelTitle">文件标题</param>
    public final String DoExportExcel(HrpDataTable dt, String title, String field, String name, String addition, int pageNum, boolean flag, Workbook workbook, String suffix, String filePath, String excelTitle)throws BaseBllException {
        // Same steps as the overload without excelTitle, except that the sheet starts with a title
        // row and a blank row. The header is sheet row 2, and data starts at sheet row 3.
        HLogger.info("ExportExcel Function DoExportExcel start!");
        if (dt.DataTable.getRows().size() == 0) {
            HLogger.info("ExportExcel Function DoExportExcel end!");
            throw new BaseBllException("当前数据为空，无法导出");
        }

        int tableColumn;
        int i;
        // The same pairing holds here: title needs an entry for every field.
        String[] titleArray = title.split(",");
        String[] fieldArray = field.split(",");
        String[] newStringList;

        Map<String, String> additionMap = new HashMap<String, String>();

        // The settings are parsed exactly as in the other overload, so a setting still cannot
        // contain ':'.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(addition)) {
            String[] additionArray = addition.split(";");
            for (i = 0; i < additionArray.length; i++) {
                String[] keyValue = additionArray[i].split(":");
                additionMap.put(keyValue[0], keyValue[1]);
            }
        }

        //附加字段相关列号集合
        ArrayList<Integer> additionSite = new ArrayList<Integer>();
        //所有字段列号集合
        ArrayList<Integer> site = new ArrayList<Integer>();

        //创建名为Sheet+序号的表格
        Sheet sheet = workbook.createSheet("Sheet" + pageNum);
        //冻结前三行，在移动滚动条时候标题行不移动
        sheet.createFreezePane(0, 3, 0, 3);

        //创建文件标题行
        Row row = sheet.createRow(0);
        // The title cell is 14 pt bold and left-aligned. It is then merged across columns 0 to
        // fieldArray.length - 1 of row 0.
        Cell cellHeader = row.createCell(0);
        Font headerFont = workbook.createFont();
        cellHeader.setCellValue(excelTitle);
        headerFont.setFontHeightInPoints((short) 14);
        headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        CellStyle csHeader = workbook.createCellStyle();
        csHeader.setFont(headerFont);
        csHeader.setAlignment(CellStyle.ALIGN_LEFT);
        cellHeader.setCellStyle(csHeader);
        //文件标题合并
        SetCellRangeAddress(sheet, 0, 0, 0, fieldArray.length - 1);

        //生成空的第二行
        row = sheet.createRow(1);

        //第三行为列标题行
        row = sheet.createRow(2);
        //表格行、列都是从0开始
        int columnNum = 0;

        // 生成表头及样式
        for (i = 0; i < fieldArray.length; i++) {
            // Same field-to-column search as before, with site holding only fields that were
            // found.
            for (tableColumn = 0; tableColumn < dt.DataTable.Columns.size(); tableColumn++) {
                if (fieldArray[i].equals(dt.DataTable.Columns.get(tableColumn) + "")) {
                    site.add(tableColumn);
                    break;
                }
            }
            //默认列宽
            int width = (titleArray[i].length() + 4) * 2 * 256;
            sheet.setColumnWidth(i, width);
            if (additionMap.containsKey(fieldArray[i])) {
                String additionValue = additionMap.get(fieldArray[i]);
                //修改excel默认列宽，格式为ExcelWidth%宽度%其余设置
                if (additionValue.contains("ExcelWidth")) {
                    String[] tempWidth = additionValue.split("%");
                    String columnWidth = tempWidth[1];
                    int currrntWidth = Integer.parseInt(columnWidth);
                    sheet.setColumnWidth(i, currrntWidth);
                    //去掉宽度部分，安排格式
                    if (tempWidth.length > 2) {
                        additionMap.put(fieldArray[i], tempWidth[2]);
                        additionSite.add(i);
                    }
                } else {
                    additionSite.add(i);
                }
            }
            //表头
            //创建单元格并放入数据
            Cell cell = row.createCell(columnNum);
            Font font = workbook.createFont();
            cell.setCellValue(titleArray[i]);
            font.setFontHeightInPoints((short) 12);
            font.setBoldweight(Font.BOLDWEIGHT_BOLD);
            font.setColor(IndexedColors.BLACK.getIndex());// 字体颜色
            CellStyle cs = workbook.createCellStyle();
            cs.setFont(font);
            //居中对齐
            cs.setAlignment(CellStyle.ALIGN_CENTER);
            SetCellStyle(cs, cell);
            columnNum++;
        }
        //金额、日期、数字列的样式：每列一个（以列号为键），各列的格式、对齐互不覆盖
        Map<Integer, CellStyle> columnStyles = new HashMap<Integer, CellStyle>();
        // The shared styles behave as in the other overload: changing one of them restyles every
        // cell that uses it.
        CellStyle csLeft = workbook.createCellStyle();
        //如果单元格内容长，不换行
        CellStyle cs = workbook.createCellStyle();
        cs.setWrapText(false);
        //自动换行
        CellStyle csWarpText = workbook.createCellStyle();
        //设置自动换行
        csWarpText.setWrapText(true);
        CellStyle csSum = workbook.createCellStyle();
        CellStyle csRight = workbook.createCellStyle();
        ArrayList<String> sumList = new ArrayList<String>();

        // 创建单元格并存入内容
        for (i = 0; i < dt.DataTable.getRows().size(); i++) {
            //创建行
            row = sheet.createRow(i + 3);
            // Data row i is written to sheet row i+3, below the title, blank row and header.
            columnNum = 0;
            for (int j = 0; j < site.size(); j++) {
                //创建行的单元格
                Cell cell = row.createCell(columnNum);
                if (additionSite.contains(j)) {
                    int k = 0;

                    String formatSpec;
                    formatSpec = additionMap.get(fieldArray[j]);
                    // The -1 limit keeps empty trailing items, so value lists and format settings
                    // are told apart by whether a comma is present.
                    newStringList = formatSpec.split(",", -1);

                    if (newStringList.length > 1) {
                        //按 值,显示文本 成对转换
                        for (k = 0; 2 * k < newStringList.length; k++) {
                            String tempData = dt.DataTable.getRows().get(i).getCol().get(site.get(j)).getValue() + "";
                            if (tempData.equals(newStringList[2 * k])) {
                                cell.setCellValue(newStringList[2 * k + 1]);
                                //居中对齐
                                cs.setAlignment(CellStyle.ALIGN_CENTER);
                                SetCellStyle(cs, cell);
                                break;
                            }
                            if (DotNetToJavaStringHelper.isNullOrEmpty(tempData)) {
                                //居中对齐
                                cs.setAlignment(CellStyle.ALIGN_CENTER);
                                SetCellStyle(cs, cell);
                            }
                        }
                    } else {
                        formatSpec = formatSpec.replaceAll("@", ",");
                        String[] strArray = formatSpec.split("%");
                        DataFormat format = workbook.createDataFormat();
                        // A null value becomes the text "null" here too.
                        String cellText = dt.DataTable.getRows().get(i).getCol().get(site.get(j)).getValue() + "";
                        Date value;
                        Boolean warpText = false;
                        if (formatSpec.endsWith("#1")) {
                            warpText = true;
                        }
                        switch (strArray[0]) {
                            case "ExcelDate":
                                CellStyle csDate = ColumnStyle(workbook, columnStyles, j);
                                if (!DotNetToJavaStringHelper.isNullOrEmpty(cellText) && !"null".equalsIgnoreCase(cellText)) {
                                    if ("yyyy-MM-dd HH/mm/ss".equalsIgnoreCase(strArray[1])) {
                                        strArray[1] = "yyyy-MM-dd HH:mm:ss";
                                    }
                                    SimpleDateFormat date = new SimpleDateFormat(strArray[1]);
                                    value = null;
                                    try {
                                        // Same date handling: everything after the last '.' is
                                        // dropped, the value is reformatted as text, and a parse
                                        // error aborts the export.
                                        value = date.parse(cellText.contains(".") ? cellText.substring(0, cellText.lastIndexOf(".")) : cellText);
                                        cellText = date.format(value);
                                    } catch (ParseException e) {
                                        throw new BaseBllException(e.getMessage());
                                    }
                                    cell.setCellValue(cellText);
                                    csDate.setDataFormat(format.getFormat(strArray[1]));
                                } else {
                                    cell.setCellValue("");
                                }
                                //居中对齐
                                csDate.setAlignment(CellStyle.ALIGN_CENTER);
                                SetCellStyle(csDate, cell);
                                break;
                            // Unlike the other overload, any AlignLeft or AlignRight items are not
                            // read here, so number columns are always centered.
                            case "ExcelNum":
                                CellStyle csNum = ColumnStyle(workbook, columnStyles, j);
                                if (!DotNetToJavaStringHelper.isNullOrEmpty(cellText) && !"null".equalsIgnoreCase(cellText)) {
                                    cell.setCellValue(Double.parseDouble(cellText));
                                } else {
                                    cell.setCellValue(0.0);
                                }
                                csNum.setDataFormat(format.getFormat("###0"));
                                //默认居中对齐
                                csNum.setAlignment(CellStyle.ALIGN_CENTER);
                                SetCellStyle(csNum, cell);
                                // A total is registered only when the second item is sum, checked
                                // on the first data row.
                                if (strArray.length > 1 && i == 0 && "sum".equalsIgnoreCase(strArray[1])) {
                                    sumList.add(j + "," + "ExcelNum");
                                }
                                break;
                            case "AlignLeft":
                                if (!DotNetToJavaStringHelper.isNullOrEmpty(cellText) && !"null".equalsIgnoreCase(cellText)) {
                                    cell.setCellValue(cellText);
                                } else {
                                    cell.setCellValue("");
                                }
                                csLeft.setAlignment(CellStyle.ALIGN_LEFT);
                                SetCellStyle(csLeft, cell);
                                break;
                            case "AlignRight":
                                if (!DotNetToJavaStringHelper.isNullOrEmpty(cellText) && !"null".equalsIgnoreCase(cellText)) {
                                    cell.setCellValue(cellText);
                                } else {
                                    cell.setCellValue("");
                                }
                                csRight.setAlignment(CellStyle.ALIGN_RIGHT);
                                SetCellStyle(csRight, cell);
                                break;
                            case "ExcelMoney":
                                CellStyle csMoney = ColumnStyle(workbook, columnStyles, j);
                                if (!DotNetToJavaStringHelper.isNullOrEmpty(cellText) && !"null".equalsIgnoreCase(cellText)) {
                                    cell.setCellValue(Double.parseDouble(cellText));
                                } else {
                                    cell.setCellValue(0.0);
                                }
                                //默认向右对齐
                                csMoney.setAlignment(CellStyle.ALIGN_RIGHT);
                                // The second item is the display format, and a third item of sum
                                // registers a total.
                                csMoney.setDataFormat(format.getFormat(strArray[1]));
                                SetCellStyle(csMoney, cell);
                                if (strArray.length >= 3 && i == 0 && "sum".equalsIgnoreCase(strArray[2])) {
                                    sumList.add(j + "," + "ExcelMoney");
                                }
                                break;
                            default:
                                cell.setCellValue(DotNetToJavaStringHelper.isNullOrEmpty(cellText) ? "" : cellText);
                                if (warpText == true) {
                                    //单元格自动换行
                                    csWarpText.setAlignment(CellStyle.ALIGN_CENTER);
                                    SetCellStyle(csWarpText, cell);
                                } else {
                                    //居中对齐
                                    cs.setAlignment(CellStyle.ALIGN_CENTER);
                                    SetCellStyle(cs, cell);
                                }
                                break;
                        }
                    }
                } else {
                    cell.setCellValue(DotNetToJavaStringHelper.isNullOrEmpty(dt.DataTable.getRows().get(i).getCol().get(site.get(j)).getValue() + "") ? ""
                            : dt.DataTable.getRows().get(i).getCol().get(site.get(j)).getValue() + "");
                    //居中对齐
                    cs.setAlignment(CellStyle.ALIGN_CENTER);
                    SetCellStyle(cs, cell);
                }
                columnNum++;
            }
        }
        if (sumList.size() > 0) {
            // The total row follows the data. With 10 rows, the data fills sheet rows 3 to 12, and
            // the totals go in sheet row 13.
            row = sheet.createRow(dt.DataTable.getRows().size() + 3);
            //给合计行的各单元格设置边框样式
            SetNullCellStyle(cs, row, fieldArray.length);
            int firstPos = Integer.parseInt(sumList.get(0).substring(0, sumList.get(0).indexOf(",")));
            if (firstPos > 0) {
                Cell cell = row.createCell(firstPos - 1);
                cell.setCellValue("合计");
                Font font = workbook.createFont();
                font.setBoldweight(Font.BOLDWEIGHT_BOLD);
                font.setColor(IndexedColors.BLACK.getIndex());// 黑色
                csSum.setFont(font);
                SetCellStyle(csSum, cell);
                //居中对齐
                csSum.setAlignment(CellStyle.ALIGN_CENTER);
                for (i = 0; i < sumList.size(); i++) {
                    String[] info = sumList.get(i).split(",");
                    int sumColumn = Integer.parseInt(info[0]);
                    cell = row.createCell(sumColumn);
                    String col = ChangeInt2Letter(sumColumn);
                    //合计，用SUM公式计算该列的和
                    cell.setCellType(Cell.CELL_TYPE_FORMULA);
                    // The range starts at Excel row 3, the header text, which SUM skips, and ends
                    // at row n+3, the last data row. For column 0 and 10 rows, this gives
                    // SUM(A3:A13).
                    String strFormula = "SUM(" + col + "3:" + col + (dt.DataTable.getRows().size() + 3) + ")";
                    cell.setCellFormula(strFormula);
                    //增加合计之后单元格格式变化处理
                    switch (info[1]) {
                        case "ExcelMoney":
                            SetCellStyle(ColumnStyle(workbook, columnStyles, sumColumn), cell);
                            break;
                        case "ExcelNum":
                            SetCellStyle(ColumnStyle(workbook, columnStyles, sumColumn), cell);
                            break;
                        default:
                            SetCellStyle(cs, cell);
                            break;
                    }
                }
            } else {
                //给合计行的各单元格设置边框样式
                SetNullCellStyle(cs, row, fieldArray.length);
                // When column 0 is summed, the label takes column 0 and the totals move down to
                // data count + 4.
                Cell cell = row.createCell(0);
                cell.setCellValue("合计");
                Font font = workbook.createFont();
                font.setBoldweight(Font.BOLDWEIGHT_BOLD);
                font.setColor(IndexedColors.BLACK.getIndex());// 黑色
                csSum.setFont(font);
                SetCellStyle(csSum, cell);
                //居中对齐
                csSum.setAlignment(CellStyle.ALIGN_CENTER);
                //合计标签占用了第一列，合计值放到下一行
                row = sheet.createRow(dt.DataTable.getRows().size() + 4);
                SetNullCellStyle(cs, row, fieldArray.length);
                for (i = 0; i < sumList.size(); i++) {
                    String[] info = sumList.get(i).split(",");
                    int sumColumn = Integer.parseInt(info[0]);
                    cell = row.createCell(sumColumn);
                    String col = ChangeInt2Letter(sumColumn);
                    //合计，用SUM公式计算该列的和
                    cell.setCellType(Cell.CELL_TYPE_FORMULA);
                    String strFormula = "SUM(" + col + "3:" + col + (dt.DataTable.getRows().size() + 3) + ")";
                    cell.setCellFormula(strFormula);
                    //增加合计之后单元格格式变化处理
                    switch (info[1]) {
                        case "ExcelMoney":
                            SetCellStyle(ColumnStyle(workbook, columnStyles, sumColumn), cell);
                            break;
                        case "ExcelNum":
                            SetCellStyle(ColumnStyle(workbook, columnStyles, sumColumn), cell);
                            break;
                        default:
                            SetCellStyle(cs, cell);
                            break;
                    }
                }
            }
        }
        // The file is written exactly as in the other overload, and flag again decides whether the
        // path is returned.
        name = filePath + "/" + name + suffix + ".xls";
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                f.mkdirs();
            }
            FileOutputStream file = new FileOutputStream(name);
            workbook.write(file);
            workbook = null;
            file.close();
        } catch (Exception e) {
            HLogger.error("找不到指定的文件" + e.getMessage());
            throw new BaseBllException("找不到文件 !" + e.getMessage());
        }
        HLogger.info("ExportExcel Function DoExportExcel end!");
        if (flag) {
            return name;
        } else {
            return "";
        }
    }

    /// <summary>
    /// Excel下载
    /// </summary>
    /// <param name="fullFileName">下载excel文件所在路径</param>
    /// <param name="context">HttpContext</param>
    public void Download(String fullFileName, HttpContext context) throws BaseBllException {
        // The file name is taken from the last path element, and the response is reset first, so
        // headers or buffered output set earlier are dropped.
        HLogger.info("ExportExcel Function Download start!");
        File file = new File(fullFileName);
        String fileName = file.getName();
        try {
            context.getResponse().reset();
            context.getResponse().setContentType("application/octet-stream");
            // The name is turned into bytes with the platform default charset, and those bytes are
            // read back as ISO8859-1, so each byte becomes one header character. The result then
            // goes through encodeURL before it is placed in Content-Disposition.
            fileName = context.getResponse().encodeURL(new String(fileName.getBytes(), "ISO8859-1"));
            context.getResponse().setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            OutputStream out = context.getResponse().getOutputStream();

            // 打开要下载的文件
            InputStream inStream = new FileInputStream(file);
            // 边读边写
            byte[] b = new byte[inStream.available()];
            int len = 0;
            while ((len = inStream.read(b)) > 0) {
                out.write(b, 0, len);
            }

            // The status and flush come after the body has been written, and the output stream is
            // closed before the file stream. Any failure is printed, logged and rethrown as
            // BaseBllException without the cause's message.
            context.getResponse().setStatus(HttpServletResponse.SC_OK);
            context.getResponse().flushBuffer();
            out.close();
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            HLogger.error("文件下载错误:" + e.getMessage());
            throw new BaseBllException("文件下载错误");
        }
        HLogger.info("ExportExcel Function Download end!");
    }

    /**
     * 机能描述:给单元格设置样式
     */
    private void SetCellStyle(CellStyle cs, Cell cell) {
        // 四周细边框
        cs.setBorderTop(CellStyle.BORDER_THIN);
        // This changes the style object itself, adding thin black borders on all sides and
        // vertical centering. Every cell that shares the object gets the same frame, so calling it
        // again on a shared style changes nothing new.
        cs.setTopBorderColor(IndexedColors.BLACK.getIndex());
        cs.setBorderBottom(CellStyle.BORDER_THIN);
        cs.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        cs.setBorderLeft(CellStyle.BORDER_THIN);
        cs.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        cs.setBorderRight(CellStyle.BORDER_THIN);
        cs.setRightBorderColor(IndexedColors.BLACK.getIndex());
        //垂直居中
        cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        cell.setCellStyle(cs);
    }

    /**
     * 机能描述:取第column列的样式，没有时新建
     */
    private CellStyle ColumnStyle(Workbook workbook, Map<Integer, CellStyle> columnStyles, int column) {
        // Styles are created lazily, one per key. Data cells use j and total cells use the same
        // column index, so a total always gets the exact style object of its column.
        if (!columnStyles.containsKey(column)) {
            columnStyles.put(column, workbook.createCellStyle());
        }
        return columnStyles.get(column);
    }

    /**
     * 机能描述:把列号转换为Excel列字母，超过26列时使用两个或以上的字母表示
     */
    private String ChangeInt2Letter(int n) {
        // Converts a 0-based index to letters. 0 gives A and 25 gives Z. 26 gives num 1 and value
        // 0, so "A", then num becomes 0 and adds a leading A, giving "AA". 702 gives "AAA".
        String result = null;
        int num = n / 26;
        int value = n % 26;
        char pos = (char) (value + 65);
        result = String.valueOf(pos);
        if (num > 0) {
            //高位字母从A起对应1，所以先减1再转换
            num--;
            result = ChangeInt2Letter(num) + result;
        }
        return result;
    }

    /**
     * 机能描述:为一行的前colLength个单元格创建空单元格并设置样式
     */
    private void SetNullCellStyle(CellStyle cs, Row row, int colLength) {
        // Creates cells 0 to colLength - 1 in the row, all sharing cs. Cells created later at the
        // same indexes take their place.
        for (int i = 0; i < colLength; i++) {
            Cell cell = row.createCell(i);
            SetCellStyle(cs, cell);
        }
    }

    /**
     * 机能描述:合并单元格
     */
    public void SetCellRangeAddress(Sheet sheet, int rowstart, int rowend, int colstart, int colend) {
        //合并单元格
        CellRangeAddress cellRangeAddress = new CellRangeAddress(rowstart, rowend, colstart, colend); //起始行号，结束行号，起始列号，结束列号
        //在sheet里增加合并单元格
        sheet.addMergedRegion(cellRangeAddress);
    }
}
