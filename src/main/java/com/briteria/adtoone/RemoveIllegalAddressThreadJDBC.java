/*
 * Deletes, on a background thread, the JDBC address table rows whose email column matches a key of
 * emailList, then hides the dialog. One statement is prepared and run per key: the email is bound
 * as a parameter, while the table and column names are joined into the SQL text. A failure is kept
 * for getException to read after the thread ends.
 */
package com.briteria.adtoone;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogGenericFace;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class removes unnecessary email addresses from database.
 */
public class RemoveIllegalAddressThreadJDBC extends Thread{
	private DialogGenericFace dlog;
	private AddressTableJDBC addressTable;
	private String emailColumn;
	private Hashtable emailList;
	private Exception exception;

	public RemoveIllegalAddressThreadJDBC(DialogGenericFace dlog, 
										AddressTableJDBC addressTable, 
										String emailColumn,
										Hashtable emailList){
		setPriority(4);
		this.dlog = dlog;
		this.addressTable = addressTable;
		this.emailColumn = emailColumn;
		this.emailList = emailList;
	}
	
	public void run(){
		try{
			dlog.setMessage(Res.getLocalizedString("RemovingInvalidAddress"));
			try{
				synchronized(this){
					// Pauses up to one second on its own monitor before touching the table.
					this.wait(1000);
				}
			}catch(Exception e){e.printStackTrace();}			
			
			Connection conn = addressTable.getConnection();
			Enumeration keys = emailList.keys();
			int deleted = 0;
						
			while(keys.hasMoreElements()){
				// Each key is cast to String, so a key of any other type ends the run with an
				// exception.
				String emailToBeDeleted = (String)keys.nextElement();
				PreparedStatement statement = conn.prepareStatement("delete from "
									.concat(addressTable.getTableName())
									.concat(" where ")
									.concat(emailColumn)
									.concat(" =?"));
				statement.setString(1, emailToBeDeleted);
				statement.execute();
				statement.close();
			}
			dlog.setMessage(Res.getLocalizedString("RemovingInvalidAddress")
								.concat("(")
								.concat(String.valueOf(++deleted))
								.concat("/")
								.concat(String.valueOf(emailList.size()))
								.concat(")"));
		}catch(Exception e){
			exception = e;
			e.printStackTrace();
		}finally{
			dlog.setVisible(false);
		}
	}
	
	public Exception getException(){
		return exception;
	}
}
