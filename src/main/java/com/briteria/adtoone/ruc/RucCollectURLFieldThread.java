/*
 * Runs on its own thread to gather the second tab-separated column of every file in the ruc
 * library folder whose name contains URLLIST, keeping first-seen order and dropping repeats. When
 * it is done it hands the field list and any caught exception to the process through
 * collectURLFieldFinished. That callback runs once at the end of run whether or not reading
 * failed, so a partly filled list can arrive together with an exception.
 */
package com.briteria.adtoone.ruc;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.sol1.io.CSVCRLFReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class RucCollectURLFieldThread extends Thread
{
	RucClickListDownloadProcess process;
	Exception exception;
	/**
	 * Holds distinct field names in the order they were first met across all matched files.
	 */
	Vector fieldList;
	
	public RucCollectURLFieldThread( RucClickListDownloadProcess process )
	{
		this.process = process;
		this.fieldList = new Vector();
		this.exception = null;
	}
	
	public void run()
	{
		CSVCRLFReader reader = null;
		try
		{
			Vector fileList = new Vector();
			File ruc = new File( PmlProperty.getLibFolder(), "ruc" );
			String[] items = ruc.list();
			
			// select URLLIST
			for( int i = 0; i < items.length; i++ )
				if( items[ i ].indexOf( "URLLIST" ) != -1 )
					fileList.addElement( new File( ruc, items[ i ] ) );
			
			for( int i = 0; i < fileList.size(); i++ )
			{
				File file = ( File ) fileList.elementAt( i );
				reader = new CSVCRLFReader(  
					new BufferedReader( new FileReader( file ) ), "\t", "\r\n" );
				boolean end = false;
				while( !end )
				{
					Vector line = reader.readOneLine();
					// A null or empty row ends reading of the current file, so rows after a blank
					// line are never read.
					if( line == null || line.size() == 0 )
						end = true;
					else
					{
						// Rows with a single column carry no field name and are skipped.
						if( line.size() > 1 )
						{
							String fieldName = ( String ) line.elementAt( 1 );
							if( !fieldList.contains( fieldName ) )
								fieldList.addElement( fieldName );
						}
					}
				}
				reader.close();
			}
		}
		catch( Exception e )
		{
			exception = e;
		}
		finally
		{
			if( reader != null )
			{
				try
				{
					reader.close();
				}
				catch( IOException e )
				{
					exception = e;
				}
			}
		}
		
		process.collectURLFieldFinished( fieldList, exception );
	}
}
