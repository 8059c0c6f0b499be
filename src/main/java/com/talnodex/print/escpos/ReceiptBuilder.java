/*
 * Turns PrintData into a single ESC/POS byte array using one PrintBuilder: the narrow layout for
 * paper width 58 and the wide layout for any other width. The title is printed centered, bold and
 * at double size. Each section then gets a dashed separator, its key/value couples, an optional
 * title row and its data rows, and rows of one to five cells go to the matching column method.
 * Every exception is printed and swallowed, so callers get an empty list on failure and a
 * one-element list on success.
 */
package com.talnodex.print.escpos;

import com.talnodex.print.model.PrintCouple;
import com.talnodex.print.model.PrintData;
import com.talnodex.print.model.PrintSection;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 构建小票数据
 */
public class ReceiptBuilder {

    /**
     * 构建小票
     *
     * @param paperWidth 打印纸宽度，58 使用窄纸布局，其余使用宽纸布局
     * @param data       打印的数据
     * @return 打印的字节数组
     */
    public static ArrayList<byte[]> buildReceipt(int paperWidth, PrintData data) {
        ArrayList<byte[]> printData = new ArrayList<>();

        try {
            PrintBuilder builder;
            if (58 == paperWidth) {
                // 100 lies inside the 1..255 range that PrintBuilder accepts, so it is kept.
                builder = new NarrowReceiptBuilder(100);
            } else {
                builder = new WideReceiptBuilder(100);
            }

            // first line Feed
            builder.newLine();
            builder.newLine();
            builder.newLine();

            // print title
            builder.alignCenter();
            builder.boldOn();
            // Scale 1 selects double width and height; size goes back to 0 before the sections.
            builder.setCharSize(1);
            builder.printText(data.getTitle());
            builder.newLine();

            builder.boldOff();
            builder.newLine();

            // print sections
            builder.setCharSize(0);
            builder.alignLeft();
            // A null section list throws NullPointerException, which the Throwable handler turns
            // into an empty result.
            for (PrintSection section : data.getSections()) {
                builder.printDashedLine();
                builder.newLine();


                if (!CollectionUtils.isEmpty(section.getCouples())) {
                    for (PrintCouple couple : section.getCouples()) {
                        // Each couple is a two-column row spanning columnWidth(0). printLeftRight
                        // returns 0 for any positive width, so the range test fails and every pair
                        // is followed by a line feed.
                        int width = builder.printLeftRight(couple.getKey(), couple.getValue(), 0);
                        if (!(width >= builder.columnWidth(0) && width <= builder.columnWidth(0) + 1)) {
                            builder.newLine();
                        }
                    }
                }

                // print section title
                if (!CollectionUtils.isEmpty(section.getTitle())) {
                    ArrayList<String> sectionTitle = section.getTitle();
                    if (sectionTitle.size() == 1) {
                        builder.printText(sectionTitle.get(0));
                        builder.newLine();
                    } else if (sectionTitle.size() == 2) {
                        builder.printLeftRight(sectionTitle.get(0), sectionTitle.get(1), 0);
                        builder.newLine();
                    } else if (sectionTitle.size() == 3) {
                        builder.printThreeColumns(sectionTitle.get(0), sectionTitle.get(1), sectionTitle.get(2), 0);
                        builder.newLine();
                    } else if (sectionTitle.size() == 4) {
                        // With tableMode true, the header is printed evenly spaced and its column
                        // ends are recorded, so four- and five-cell data rows align under it.
                        // Nothing here clears the mode, so it also governs four- and five-cell
                        // rows in later sections.
                        builder.printFourColumnsTable(sectionTitle.get(0), sectionTitle.get(1),
                                sectionTitle.get(2), sectionTitle.get(3), 0, true);
                        builder.newLine();
                    } else if (sectionTitle.size() == 5) {
                        builder.printFiveColumnsTable(sectionTitle.get(0), sectionTitle.get(1),
                                sectionTitle.get(2), sectionTitle.get(3), sectionTitle.get(4), 0, true);
                        builder.newLine();
                    } else {
                        // More than five cells are joined onto one line by StringUtils.join.
                        builder.printText(StringUtils.join(sectionTitle));
                        builder.newLine();
                    }
                    builder.printDashedLine();
                    builder.newLine();
                }

                // print datas
                if (!CollectionUtils.isEmpty(section.getDatas())) {
                    for (ArrayList<String> rowData : section.getDatas()) {
                        if (rowData.size() == 1) {
                            builder.printText(rowData.get(0));
                            builder.newLine();
                        } else if (rowData.size() == 2) {
                            builder.printLeftRight(rowData.get(0), rowData.get(1), 0);
                            builder.newLine();
                        } else if (rowData.size() == 3) {
                            builder.printThreeColumns(rowData.get(0), rowData.get(1), rowData.get(2), 0);
                            builder.newLine();
                        } else if (rowData.size() == 4) {
                            // Uses table alignment if an earlier four- or five-cell title turned
                            // table mode on, and even spacing otherwise; either way, the first
                            // cell prints on a line of its own.
                            builder.printFourColumns(rowData.get(0), rowData.get(1), rowData.get(2), rowData.get(3), 0);
                            builder.newLine();
                        } else if (rowData.size() == 5) {
                            builder.printFiveColumns(rowData.get(0), rowData.get(1),
                                    rowData.get(2), rowData.get(3), rowData.get(4), 0);
                            builder.newLine();
                        } else {
                            // Rows with more than five cells are joined onto one line.
                            builder.printText(StringUtils.join(rowData));
                            builder.newLine();
                        }
                    }
                }
            }

            // padding
            builder.newLine();
            builder.newLine();
            builder.newLine();
            builder.newLine();
            builder.newLine();
            builder.newLine();

            // cut paper
            builder.cutPaper();

            // collect print data
            byte[] cmds = builder.finish();
            // finish has already released the builder's buffer, and the builder is not used again.
            printData.add(cmds);
        } catch (IOException e) {
            // Both handlers only print the stack trace, so printData stays empty whenever anything
            // throws before the add.
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }


        return printData;
    }
}
