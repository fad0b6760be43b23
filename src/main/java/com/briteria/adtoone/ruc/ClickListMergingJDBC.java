/*
 * Merges click and sent records into a database click table linked to the address table. merge
 * first checks that RUC_MAILTYPE is a column. It then writes a sent record for every address in
 * the id list file, and after that each click record, all through addClickInfo on one connection
 * that is closed at the end. For each record addClickInfo either updates a row or inserts one,
 * using getClickInfo to find rows by e-mail, SN and field. Sent records go first, so a later click
 * on the same mail can fill in the row the sent record created.
 */
package com.briteria.adtoone.ruc;

import com.briteria.adtoone.AddressTable;
import com.briteria.adtoone.AddressTableJDBC;
import com.briteria.adtoone2.Res;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

public class ClickListMergingJDBC extends ClickListMergingThread {
    private String emailCaption;
    
    public ClickListMergingJDBC(final RucClickListDownloadProcess process, final Vector clickList,
        final String idListFileName, final AddressTable addressTable,
        final int emailIndex) {

        super(process, clickList, idListFileName, addressTable, emailIndex);
    }
    
    public void merge() throws Exception {
        // get the column index of RUC.
        if (super.getColumnIndex("RUC_MAILTYPE") == -1) {
            throw new Exception(Res.getLocalizedString("CouldNotFoundRucColumn") + "RUC_MAILTYPE" + "'.");
        }
        
        AddressTableJDBC addressTableJDBC = (AddressTableJDBC) addressTable;
        AddressTableJDBC clickTable = addressTableJDBC.getClickList();
        
        Connection con = clickTable.getConnection();
        // The caption of the e-mail column, found by its index in the address table, is kept in
        // emailCaption.
        emailCaption = (String) addressTable.readCaption().elementAt(emailIndex);

        if (idListFileName != null) {
            // The mail SN comes from the id list file's name and applies to every address in it.
            int mailSN = parseMailSN(idListFileName);
            String tsv = null;
            boolean finished = false;
            BufferedReader reader = new BufferedReader(new FileReader(idListFileName));
            while (!finished) {
                tsv = reader.readLine();
                // Reading stops at the end of the file or at the first empty line; a line with no
                // tab is skipped, and the text before the first tab is the address.
                if (tsv == null || tsv.length() == 0) {
                    finished = true;
                } else {
                    int tabIndex = tsv.indexOf("\t");
                    if (tabIndex != -1) {
                        String tsvAddress = tsv.substring(0, tabIndex);
                        RucClickInfo clickInfo = new RucClickInfo();
                        clickInfo.setMailSN(mailSN);
                        clickInfo.setMailAddress(tsvAddress);
                        // A sent record has no field and no date, so it becomes a "0" row or
                        // leaves an existing row for the mail unchanged.
                        addClickInfo(con, clickTable.getTableName(), clickInfo);
                    }
                }
            }
            reader.close();
        }
        
        if (this.clickList != null) {
            for (int i=0; i<clickList.size(); i++) {
                RucClickInfo clickInfo = (RucClickInfo) clickList.elementAt(i); 
                addClickInfo(con, clickTable.getTableName(), clickInfo);
            }
        }

        con.close();
    }
    
    /**
     * Lookup order: a row for the same field is updated in place. Otherwise a sent-only row,
     * stored with FIELD "0", is filled in. Otherwise a new row is inserted. A null field (a sent
     * record) matches any FIELD in the first lookup, and then the mail is already recorded.
     */
    private void addClickInfo(final Connection con, final String tableName,
                    final RucClickInfo clickInfo) throws Exception {
        String address = clickInfo.getMailAddress();
        int mailSN = clickInfo.getMailSN();
        String field = clickInfo.getField();

        // Example: a sent record for mail 12 inserts a row with FIELD "0"; a later click on field
        // F for mail 12 finds no F row, finds the "0" row and overwrites it with F, its time and
        // URL; a click on field G then inserts a new row.
        RucClickInfo[] info = getClickInfo(con, tableName, address, mailSN, field);
        if (info.length > 0) {
            if (field != null) {
                updateClickInfo(con, tableName, clickInfo, field);
            }
        } else {
            info = getClickInfo(con, tableName, address, mailSN, "0");
            if (info.length > 0) {
                // set the field
                updateClickInfo(con, tableName, clickInfo, null);
            } else {
                appendClickInfo(con, tableName, clickInfo);
            }
        }
    }
    
    private void appendClickInfo(final Connection con, final String tableName,
                    final RucClickInfo clickInfo) throws Exception {
        // A missing date, URL or field is stored as "0", which is what the "0" lookup in
        // addClickInfo finds; a set date is stored as its Date.toString text.
        Date date = clickInfo.getDate();
        String clickDate = "0";
        if (date != null) {
            clickDate = date.toString();
        }
        
        String url = clickInfo.getUrl();
        if (url == null) url = "0";
        
        String field = clickInfo.getField();
        if (field == null) field = "0";
        
        PreparedStatement stmt = con.prepareStatement("insert into " + tableName
                        + "(EMAIL, SN, CLICKTIME, URL, FIELD, MAILTYPE) values(?, ?, ?, ?, ?, ?)");
        stmt.setString(1, String.valueOf(clickInfo.getMailAddress()));
        stmt.setString(2, String.valueOf(clickInfo.getMailSN()));
        stmt.setString(3, clickDate);
        stmt.setString(4, url);
        stmt.setString(5, field);
        stmt.setString(6, String.valueOf(clickInfo.getMailType()));
        stmt.execute();
        stmt.close();
    }
    
    private void updateClickInfo(final Connection con, final String tableName,
                    final RucClickInfo clickInfo, final String field) throws Exception {
        
        // With a null field the WHERE clause has no FIELD condition, so every row for that e-mail
        // and SN is updated; the FIELD column is set only when the record has a field.
        String sql = "update " + tableName + " set " +
                     "CLICKTIME=?, " +
                     "URL=?,";
        
        
        if (clickInfo.getField() != null) {
           sql += "FIELD=?, ";
        }
        
        sql += "MAILTYPE=? " +
               " WHERE EMAIL=? and " + 
               "SN=? ";
        
        if (field != null) {
            sql +=  " and FIELD= ? ";
        }
        
        PreparedStatement stmt = con.prepareStatement(sql);
        // Values are bound in the order the placeholders were appended: CLICKTIME, URL, optional
        // FIELD, MAILTYPE, EMAIL, SN, optional FIELD filter; a new column must change both lists
        // together.
        int param = 1;
        // String.valueOf turns a null date or URL into the text "null".
        stmt.setString(param++, String.valueOf(clickInfo.getDate()));
        stmt.setString(param++, String.valueOf(clickInfo.getUrl()));
        if (clickInfo.getField() != null) {
            stmt.setString(param++, clickInfo.getField());
        }
        stmt.setString(param++, String.valueOf(clickInfo.getMailType()));
        stmt.setString(param++, String.valueOf(clickInfo.getMailAddress()));
        stmt.setString(param++, String.valueOf(clickInfo.getMailSN()));
        if (field != null) {
            stmt.setString(param++, field);
        }
        
        stmt.execute();
        
        stmt.close();
    }
    
    private RucClickInfo[] getClickInfo(final Connection con, final String tableName, 
                    final String emailAddress, final int mailSN,
                    final String field) throws Exception {
        
        // Only the conditions whose arguments are set are added: an SN of -1 or a null field drops
        // that condition. All values are bound as strings.
        String sql = "SELECT * FROM " + tableName + " WHERE EMAIL=? ";
        
        if (mailSN != -1) {
            sql += " AND SN=? ";
        }
        
        if (field != null) {
            sql += " AND FIELD=?";
        }
        
        PreparedStatement stmt = con.prepareStatement(sql);
        int param = 1;
        stmt.setString(param++, String.valueOf(emailAddress));
        if (mailSN != -1) {
            stmt.setString(param++, String.valueOf(mailSN));
        }
        if (field != null) {
            stmt.setString(param++, field);
        }
        
        ResultSet set = stmt.executeQuery();
        Vector clickInfoList = new Vector();
        // Only the first matching row is read, so the array holds zero or one entry; addClickInfo
        // uses only its length.
        if (set.next()) {
            RucClickInfo info = new RucClickInfo();
            info.setMailAddress(emailAddress);
            String sn = set.getString("SN");
            // The SN column must hold integer text, or parseInt throws NumberFormatException.
            info.setMailSN(Integer.parseInt(sn));
            
            String date = set.getString("CLICKTIME");
            info.setDate(date);
            
            String url = set.getString("URL");
            info.setUrl(url);
            
            String fi = set.getString("FIELD");
            info.setField(fi);
            
            String mailType = set.getString("MAILTYPE");
            info.setMailType(mailType);
            
            clickInfoList.addElement(info);
        }
        
        RucClickInfo[] infoList = new RucClickInfo[clickInfoList.size()];
        clickInfoList.copyInto(infoList);

        set.close();
        stmt.close();
        
        return infoList;
    }
    
}
