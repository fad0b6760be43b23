/*
 * Serializable holder for one mailing's upload data: the URL list, an ID list file, a password,
 * the mail serial number and a starting line count. URL lookups and additions are forwarded to the
 * held RucURLList, so setRucURLList must be called before isValid, getURLSN or addRucURL.
 */
package com.briteria.adtoone.ruc;

import java.io.File;
import java.io.Serializable;

public class RucData implements Serializable
{
	private RucURLList rucURLList;
	private File rucIDList;
	private String password;
	/**
	 * Backs getMailSN and setMailSN.
	 */
	private int msilSN;
	private int lineCountStart;
	
	public RucData()
	{
		// The password starts as a single space rather than null.
		setPassword( " " );
	}
	
	/**
	 * True only when the URL list holds at least one entry.
	 */
	public boolean isValid()
	{
		boolean valid = false;
		if( rucURLList.getList().size() > 0 )
			valid = true;
		return valid;
	}
	
	public int getURLSN( RucStyleURL rucURL )
	{
		return rucURLList.getSN( rucURL );
	}
	
	public int addRucURL( RucStyleURL rucURL )
	{
		return rucURLList.add( rucURL );
	}
	
	public int getMailSN()
	{
		return msilSN;
	}
	
	public void setMailSN( int mailSN )
	{
		this.msilSN = mailSN;
	}
	
	public void setRucURLList( RucURLList list )
	{
		this.rucURLList = list;
	}

	public RucURLList getRucURLList()
	{
		return rucURLList;
	}

	public void setRucIDList( File idList )
	{
		this.rucIDList = idList;
	}

	public File getRucIDList()
	{
		return rucIDList;
	}

	public void setPassword( String password )
	{
		this.password = password;
	}

	public String getPassword()
	{
		return password;
	}

	public void setLineCountStart( int lineCountStart )
	{
		this.lineCountStart = lineCountStart;
	}

	public int getLineCountStart()
	{
		return lineCountStart;
	}
}
