package com.briteria.adtoone.ruc;

import java.io.File;
import java.io.Serializable;

public class RucData implements Serializable
{
	private RucURLList rucURLList;
	private File rucIDList;
	private String password;
	private int msilSN;
	private int lineCountStart;
	
	public RucData()
	{
		setPassword( " " );
	}
	
	public boolean isValid()
	{
		boolean valid = false;
		if( rucURLList.getList().size() > 0 )
			valid = true;
		return valid;
	}
	
	public int getURLSN( RucStyleURL rsuRL )
	{
		return rucURLList.getSN( rsuRL );
	}
	
	public int addRucURL( RucStyleURL rsuRL )
	{
		return rucURLList.add( rsuRL );
	}
	
	public int getMailSN()
	{
		return msilSN;
	}
	
	public void setMailSN( int msilSN )
	{
		this.msilSN = msilSN;
	}
	
	public void setRucURLList( RucURLList List )
	{
		this.rucURLList = List;
	}

	public RucURLList getRucURLList()
	{
		return rucURLList;
	}

	public void setRucIDList( File IDList )
	{
		this.rucIDList = IDList;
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
