package com.briteria.adtoone;

import borland.jbcl.model.BasicMatrixContainer;

import com.briteria.adtoone.mail.MatrixData;
import com.briteria.adtoone2.IfThenOrder;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.io.CSVCRLFReader;
import com.briteria.sol1.io.CSVCRLFWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Static helpers that move conversion rules between tab-separated files and table models. Each
 * method opens and closes its own file.
 */
public class ConversionFile {
    /**
     * Static Method  reads a conversion file into a Swing table model.
     * @param conversionFile File to read the conversion data from
     * @param table DefaultTableModel the read rows are added to
     * @throws IOException
     */
    public static DefaultTableModel readConversionFileSwing(File conversionFile,
        DefaultTableModel table) throws IOException {
        CSVCRLFReader reader = new CSVCRLFReader(new BufferedReader(new
            FileReader(conversionFile)), "\t", null);
        boolean finished = false;
        int lineCount = 0;
        int maxColumn = 0;
        // Reading stops at the first null or empty line, so rows after a blank line are never
        // loaded. The lineCount and maxColumn values are not used afterwards.
        while (!finished) {
            Vector v = reader.readOneLine();
            int size;
            if (v != null && (size = v.size()) != 0) {
                table.addRow(v);
            }
            else {
                finished = true;
            }
            lineCount++;
        }
        reader.close();
        return table;
    }

    /**
     * Static Method  reads a conversion file into a BasicMatrixContainer.
     * @param conversionFile File to read the conversion data from
     * @throws IOException
     */
    public static BasicMatrixContainer readConversionFileAWT(File
        conversionFile) throws IOException {
        CSVCRLFReader reader = new CSVCRLFReader(new BufferedReader(new
            FileReader(conversionFile)), "\t", null);
        // This second reader only supplies maxColumn, and maxColumn is not used afterwards. It is
        // closed before the real pass starts.
        CSVCRLFReader preReader = new CSVCRLFReader(new BufferedReader(new
            FileReader(conversionFile)), "\t", null);
        int maxColumn = preReader.getColumnCount();
        preReader.close();
        BasicMatrixContainer table = new BasicMatrixContainer();
        // The column count is fixed at 7 whatever the file holds, a file with no rules included. A
        // wider row in the else branch can index past column 6.
        table.setColumnCount(7);

        boolean finished = false;
        int lineCount = 0;
        int columnNum = 0;

        while (!finished) {
            Vector v = reader.readOneLine();
            int size;
            if (v == null || (size = v.size()) == 0) {
                finished = true;
                continue;
            }
            table.addRow();
            // conversion
            if (size == 4) {
                table.set(lineCount, IfThenOrder.getOrder(IfThenOrder.IF_FIELD),
                          v.elementAt(0));
                table.set(lineCount, IfThenOrder.getOrder(IfThenOrder.COMPARISON),
                          Res.getLocalizedString("CONVERSION_EQUAL"));
                table.set(lineCount, IfThenOrder.getOrder(IfThenOrder.VALUE_THEN),
                          v.elementAt(1));
                table.set(lineCount, IfThenOrder.getOrder(IfThenOrder.REPLACE_FROM),
                          v.elementAt(2));
                table.set(lineCount, IfThenOrder.getOrder(IfThenOrder.REPLACE_TO),
                          v.elementAt(3));
                table.set(lineCount, IfThenOrder.getOrder(IfThenOrder.ELSE),
                          Res.getLocalizedString("CONVERSION_NOT_ELSE"));
                table.set(lineCount, IfThenOrder.getOrder(IfThenOrder.ELSE_REPLACE_TO),
                          null);
            }
            else {
                // Any line that is not 4 fields wide is copied position by position with no
                // reordering.
                for (int i = 0; i < size; i++) {
                    table.set(lineCount, i, v.elementAt(i));
                }
            }
            // lineCount only advances for stored rows, so it stays equal to the index of the next
            // row.
            lineCount++;
        }
        reader.close();
        return table;
    }

    /**
     *
     * Writing Destination data
     * @param conversionFile File
     * @param dest : destination matrix
     * @throws IOException
     */
    public static void writeConversionFile(File conversionFile, MatrixData dest) throws
        IOException {
        CSVCRLFWriter writer = new CSVCRLFWriter(new BufferedWriter(new
            FileWriter(conversionFile)), "\t");
        int rowCount = dest.getRowCount();
        int columnCount = dest.getColumnCount();
        // One array is reused for every row. This works because each row overwrites all
        // columnCount slots before writeLine is called.
        String []val = new String[columnCount];
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                val[columnIndex] = dest.
                    get(rowIndex, columnIndex);
            }
            writer.writeLine(val);
        }
        // The flush comes before close so that buffered rows reach the file. A zero-row matrix
        // produces an empty file.
        writer.flush();
        writer.close();
    }
}
