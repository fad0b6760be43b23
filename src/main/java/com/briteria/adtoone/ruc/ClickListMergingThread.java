/*
 * Base class for threads that merge click records into an address table; createInstance picks the
 * file or database subclass from the table's type. run calls the subclass's merge, keeps any
 * exception and reports it, or null on success, to the process through mergingFinished. The
 * helpers find columns in the table caption, read the mail SN from the id list file name, gather
 * one address's sent and click records, and fold those records into the tab-separated RUC_DATA
 * text. rucIndex is looked up once in the constructor, so the caption is read before the thread
 * starts.
 */
package com.briteria.adtoone.ruc;

import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.AddressTableFile;
import com.briteria.adtoone.AddressTableJDBC;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public abstract class ClickListMergingThread extends Thread {
    protected RucClickListDownloadProcess process;
    /**
     * May be null; getUserClicked and the database merge then skip it.
     */
    protected Vector clickList;
    protected String idListFileName;
    protected AddressTable addressTable;
    protected int emailIndex;
    /**
     * Column of RUC_DATA in the caption, or -1; the file subclass sets it when it adds the column.
     */
    protected int rucIndex;
    /**
     * Set by run when merge throws, and null otherwise.
     */
    protected Exception exception;

    public static ClickListMergingThread createInstance(
            final RucClickListDownloadProcess process, final Vector clickList, 
            final String idListFileName, final AddressTable addressTable, final int emailIndex) {
        
        ClickListMergingThread merger = null;
        
        // For any other table type a message is printed and null is returned.
        if (addressTable instanceof AddressTableFile) {
            merger = new ClickListMergingFile(process, clickList, idListFileName, 
                    addressTable, emailIndex);
        } else if (addressTable instanceof AddressTableJDBC) {
            merger = new ClickListMergingJDBC(process, clickList, idListFileName, 
                    addressTable, emailIndex);
        } else {
        	System.out.println("not found");
        }
        
        return merger;
    }

    
    public ClickListMergingThread(final RucClickListDownloadProcess process, final Vector clickList,
                                final String idListFileName, final AddressTable addressTable,
                                final int emailIndex) {
        
        this.process = process;
        this.clickList = clickList;
        this.idListFileName = idListFileName;
        this.addressTable = addressTable;
        this.emailIndex = emailIndex;
        
        // -1 when the caption has no RUC_DATA column.
        this.rucIndex = getColumnIndex("RUC_DATA");
        
    }
    
    public void run() {
        try {
            // Exceptions are caught instead of thrown because the process learns the outcome
            // through mergingFinished, or through getException when process is null.
            merge();
        } catch (Exception e) {
            this.exception = e;
        }
        
        if (process != null) {
            process.mergingFinished(this.exception);
        }
    }
    
    public abstract void merge() throws Exception;
    
    /**
     * if the line do not have element to set, fill the list with string ''.
     */
    protected void setElementAtWithFill(final Vector list, final Object element, final int index) {
        // Pads with empty strings until index fits: a list of size 2 with index 4 gets three ""
        // added, and the last of them is then replaced by element.
        while (index >= list.size()) {
            list.addElement("");
        }
        
        list.setElementAt(element, index);
    }
    
    /**
     * format the click data in the usable format.
     */
    protected String getData(final String srcRucString, final RucClickInfo[] addInfo) {
        // get the click info from the old information
        Vector addedInfoList = null;
        
        try {
            // An old value that cannot be parsed is dropped, and merging starts from an empty
            // list.
            addedInfoList = RucClickInfo.parse(srcRucString);
        } catch (Exception e) {
            addedInfoList = new Vector();
        }
        
        // merging click info.
        for (int idx=0; idx<addInfo.length; idx++) {
            int index = contains(addedInfoList, addInfo[idx]);
            if (index == -1) {
                addedInfoList.addElement(addInfo[idx]);
            } else {
                addedInfoList.setElementAt(addInfo[idx], index);
            }
        }
        
        // put the info in the vector in StringBuffer.
        StringBuffer newStr = new StringBuffer();
        // Entries are joined by tabs: an undated entry writes only its SN, while a dated one
        // writes SN, date, URL, field and mail type. Example: a sent record for 10 replaced by a
        // click becomes 10, date, URL, field and type; a sent record for 11 then adds a tab and
        // 11.
        for (int idx=0; idx<addedInfoList.size(); idx++) {
            RucClickInfo clickInfo = (RucClickInfo) addedInfoList.elementAt(idx);
            if (newStr.length() > 0) {
                newStr.append("\t");
            }
            newStr.append(clickInfo.getMailSN());
            if (clickInfo.getDate() != null) {
                newStr.append("\t" + clickInfo.getDate().toString() + "\t");
                newStr.append(clickInfo.getUrl() + "\t");
                newStr.append(clickInfo.getField() + "\t");
                newStr.append(clickInfo.getMailType());
            }
        }
        return newStr.toString();
    }
    
    /**
     * Finds the first entry with the same SN that is also undated, or has the same non-null field,
     * or is a bare sent record with no field and no date; the last case lets a click replace the
     * sent record of its mail. Returns -1 when nothing matches.
     */
    private int contains(final Vector list, final RucClickInfo clickInfo) {
        int resultIndex = -1;
        int targetMailSN = clickInfo.getMailSN();
        String targetField = clickInfo.getField();
        Date targetDate = clickInfo.getDate();

        for (int index=0; resultIndex == -1 && index<list.size(); index++) {
            
            RucClickInfo info = (RucClickInfo) list.elementAt(index);
            int mailSN = info.getMailSN();
            Date date = info.getDate();
            String field = info.getField();
            
            if (mailSN == targetMailSN) {
                if (date == null && targetDate == null) {
                    resultIndex = index;
                } else if (field != null && targetField != null && field.equals(targetField)) {
                    resultIndex = index;
                } else if (field == null && date == null) {
                    // add information.
                    resultIndex = index;
                }
            }
        }
        
        return resultIndex;
    }
    
    /**
     * Scans the id list file for the first line whose text before the tab equals the address
     * exactly, case included, and adds one undated sent record with the SN from the file name.
     * Reading stops at that match, at the first empty line or at the end of the file.
     */
    private void getUserSent(final Vector clickList, 
                             final String targetAddress, final String idListFileName) 
        throws IOException {
        
        if (idListFileName != null) {
            boolean finished = false;
            int mailSN = parseMailSN(idListFileName);
            String tsv = null;
            BufferedReader reader = new BufferedReader(new FileReader(idListFileName));
            while (!finished) {
                tsv = reader.readLine();
                if (tsv == null || tsv.length() == 0) {
                    finished = true;
                } else {
                    int tabIndex = tsv.indexOf("\t");
                    if (tabIndex != -1) {
                        String tsvAddress = tsv.substring(0, tabIndex);
                        
                        // if it was included in the id list 
                        if (tsvAddress.equals(targetAddress)) {
                            RucClickInfo clickInfo = new RucClickInfo();
                            clickInfo.setMailSN(mailSN);
                            clickInfo.setMailAddress(tsvAddress);
                            clickList.addElement(clickInfo);
                            finished = true;
                        }
                    }
                }
            }
            reader.close();
        }
    }
    
    /**
     * Returns the address's sent record first, then each click whose address matches regardless of
     * case, in list order. Because of that order getData lets the clicks replace the sent record.
     * The id list file is read again on every call.
     */
    RucClickInfo[] getUserClicked(final String targetAddress, final Vector clickList,
                                 final String idListFileName) throws IOException {
        Vector userClicked = new Vector();
        
        if (idListFileName != null) {
            getUserSent(userClicked, targetAddress, idListFileName);
        }
        
        if (clickList != null) {
            for (int i=0; i<clickList.size(); i++) {
                RucClickInfo clickInfo = (RucClickInfo) clickList.elementAt(i);
                String address = clickInfo.getMailAddress();
                if (address != null && address.equalsIgnoreCase(targetAddress)) {
                    userClicked.addElement(clickInfo);
                }
            }
        }

        RucClickInfo[] userClickedArray = new RucClickInfo[userClicked.size()];
        userClicked.copyInto(userClickedArray);
        
        return userClickedArray;
    }
    
    /**
     * The text between "IDLIST" and the last dot is read as hex: "IDLIST1A.txt" gives 26. Without
     * both markers the result is -1, and text that is not hex throws NumberFormatException.
     */
    protected int parseMailSN(final String idListFileName) {
        int sn = -1;
        int prefixIndex = idListFileName.indexOf("IDLIST");
        int dotIndex = idListFileName.lastIndexOf(".");
        if (prefixIndex != -1 && dotIndex != -1) {
            String hex = idListFileName.substring(prefixIndex+6, dotIndex);
            sn = Integer.parseInt(hex, 16);
        }
        return sn;
    }
    
    /**
     * The table is closed right after its caption is read. Returns the first exact, case-sensitive
     * match, or -1 when nothing matches, the caption is empty or reading fails.
     */
    protected int getColumnIndex(final String columnName) {
        int index = -1;
        
        try {
            Vector caption = addressTable.readCaption();
            addressTable.close();
            if (caption == null || caption.size() == 0) return -1;

            for (int idx=0; index == -1 && idx<caption.size(); idx++) {
                String columnString = (String) caption.elementAt(idx);
                if (columnString.equals(columnName)) {
                    index = idx;
                }
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return index;
    }
    
    /**
     * Null unless run caught an exception from merge.
     */
    public Exception getException() {
        return exception;
    }
}
