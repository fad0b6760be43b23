/*
 * Deletes, on a background thread, every JDBC address table row whose RUC_UNSUBSCRIBE column
 * equals '1', after a pause of up to one second. The dialog is hidden at the end, and a failure is
 * kept for getException rather than thrown.
 */
package com.briteria.adtoone;

import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogGenericFace;

import java.sql.Connection;
import java.sql.Statement;

/**
 * This class removes ruc-unsubscribed addresses from database.
 */
public class RemoveUnsubscribedThreadJDBC extends Thread{
	private DialogGenericFace dlog;
	private AddressTableJDBC addressTable;
	private Exception exception;

	public RemoveUnsubscribedThreadJDBC(DialogGenericFace dlog, AddressTableJDBC addressTable){
		setPriority(4);
		this.dlog = dlog;
		this.addressTable = addressTable;
	}
	
	public void run(){
		dlog.setMessage(Res.getLocalizedString("RemoveUnsubscribed"));
		try{
			synchronized(this){
				this.wait(1000);
			}
		}catch(Exception e){e.printStackTrace();}
		try{
			Connection conn = addressTable.getConnection();
			Statement state = conn.createStatement();
			// The table name is joined into the SQL text; the filter value is fixed.
			state.execute("delete from "
							.concat(addressTable.getTableName())
							.concat(" where RUC_UNSUBSCRIBE ='1'"));
		}catch(Exception e){
			exception = e;
		}finally{
			dlog.setVisible(false);
		}
	}
	
	public Exception getException(){
		return exception;
	}
}
