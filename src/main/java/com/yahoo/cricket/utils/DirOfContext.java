/*
 * Holds one process-wide directory in a lazily created singleton; ImageLoadingThread reads it when
 * creating its temporary image files.
 */
package com.yahoo.cricket.utils;

import java.io.File;

public class DirOfContext {
	private DirOfContext()
	{
		
	}
	static DirOfContext iInstance = null;
	public static DirOfContext Instance()
	{
		if(iInstance == null)
			iInstance = new DirOfContext();
		
		return iInstance;
	}
	
	public void SetMyDir(File aMyDir)
	{
		iMyDir = aMyDir;
	}
	
	public File MyDir()
	{
		return iMyDir;	
	}
	File iMyDir;
}
