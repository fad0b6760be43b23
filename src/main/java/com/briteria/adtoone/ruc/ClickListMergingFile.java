/*
 * Merges click and sent records into a file-based address table by rewriting the table row by row.
 * The merged rows go into a.tmp in the table's directory; afterwards the old file is kept as a
 * .bak and the copy is moved into its place. Each data row's e-mail cell selects that address's
 * records through getUserClicked, and getData folds them into the row's existing RUC_DATA value.
 */
package com.briteria.adtoone.ruc;

import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.AddressTableFile;
import com.briteria.sol1.io.CSVCRLFReader;
import com.briteria.sol1.io.CSVCRLFWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class ClickListMergingFile extends ClickListMergingThread {

    public ClickListMergingFile(final RucClickListDownloadProcess process, final Vector clickList,
                                final String idListFileName, final AddressTable addressTable,
                                final int emailIndex) {
        
        super(process, clickList, idListFileName, addressTable, emailIndex);
    }
    
    public void merge() throws Exception {
        CSVCRLFReader reader = null;
        CSVCRLFWriter writer = null;
        
        final AddressTableFile table = (AddressTableFile) addressTable;
        final String filePath = table.getFile().toString();
        final String delimiter = table.getDelimiter();
        
        final String fs = System.getProperty("file.separator");
        // The temporary file sits in the same directory as the table, so the renames at the end
        // stay within one directory.
        final String tempPath = filePath.substring(0, filePath.lastIndexOf(fs)) +
           fs + "a.tmp";
        
        reader = new CSVCRLFReader(new BufferedReader(new FileReader(filePath)), delimiter, "\r\n");
        writer = new CSVCRLFWriter(new BufferedWriter(new FileWriter(tempPath)), delimiter);

        //Column name.
        Vector line = reader.readOneLine();
        if (rucIndex == -1) {
            line.addElement("RUC_DATA");
            rucIndex = line.size() - 1;
        }
        writer.writeLine(line);

        boolean finished = false;
        while (!finished) {
            line = reader.readOneLine();
            // The reader gives null for a blank line as well as at the end of the file: a blank line
            // is copied as it is and the rows after it are merged too.
            if (line == null && !reader.isNextLine()) {
                finished = true;
            } else if (line == null || line.size() == 0) {
                writer.writeLine(new Vector());
            } else {
                // A row too short to hold an e-mail cell matches no click and is copied padded.
                String addressString = emailIndex < line.size() ? (String) line.elementAt(emailIndex) : "";
                String rucString = "";

                RucClickInfo[] userClicked =    getUserClicked(addressString, 
                                                               clickList, idListFileName);
                
                // A row shorter than the RUC column counts as having an empty RUC value.
                try {
                    rucString = (String) line.elementAt(rucIndex);
                } catch (ArrayIndexOutOfBoundsException e) {
                    rucString = "";
                }

                // The value is written back even with no records, so short rows are padded with
                // empty cells up to the RUC column.
                if (userClicked.length == 0) {
                    // nothing clicked.
                    super.setElementAtWithFill(line, rucString, rucIndex);
                } else {
                    super.setElementAtWithFill(line, getData(rucString, userClicked), rucIndex);
                }
                writer.writeLine(line);                        
            }
        }
        reader.close();
        writer.flush();
        writer.close();

        // The extension is replaced: "list.csv" gives "list.bak", and a name with no dot gets
        // ".bak" appended.
        int index = filePath.lastIndexOf(".");
        String backupFilePath = null;
        if (index == -1) {
            backupFilePath = filePath + ".bak";
        } else {
            backupFilePath = filePath.substring(0, index) + ".bak";
        }

        File backup = new File(backupFilePath);
        // An existing backup is deleted first so the original can take its name.
        if (backup.exists()) {
            backup.delete();
        }
        File original = new File(filePath);
        File temporary = new File(tempPath);
        // The original is moved aside before the copy takes its name; if either rename fails an
        // IOException is thrown, and a failure of the second leaves the original under the backup
        // name.
        if (!original.renameTo(backup) || !temporary.renameTo(original)) {
            throw new IOException("failed to rename file");
        }
    }

}
