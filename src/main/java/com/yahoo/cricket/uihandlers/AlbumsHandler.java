/*
 * Pages album items to an observer in blocks of ten, up to twenty in all, caching each block in a
 * ".dat" file in the app directory and asking AlbumsDatabase only when that block's file is
 * missing or empty. StartThread must run first: the worker thread builds its Handler inside run(),
 * and FetchNext, FetchPrev and the purge calls post to that Handler or move the offset it reads.
 * Each loaded block replaces iAlbumItems, which GetAlbumItem indexes, and is reported through
 * AlbumsObserver.NextAlbumsAvailable with flags for paging back and forward. A map of album ids,
 * seeded from the stored blocks, skips database albums already seen.
 */
package com.yahoo.cricket.uihandlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yahoo.cricket.database.AlbumsDatabase;
import com.yahoo.cricket.database.AlbumsDatabase.NextBlockAlbumsFetchListener;
import com.yahoo.cricket.engine.NowonArrayList;
import com.yahoo.cricket.model.AlbumItem;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.utils.DirOfContext;
import com.yahoo.cricket.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AlbumsHandler
{
	private final String TAG = "AlbumsHandler";
	
	/**
	 * Block files are named this base plus the block index plus ".dat", so block 1 is
	 * NowOnYahooAlbumItemsBlockStore1.dat.
	 */
	private final String ALBUM_ITEM_STORE_BASE_FILE = "NowOnYahooAlbumItemsBlockStore";
	
	AlbumsDatabase iAlbumsDatabase;
	
	/**
	 * Holds only the most recently loaded block; each load clears or replaces it.
	 */
	private NowonArrayList< AlbumInfo > iAlbumItems;
	
	/**
	 * Cap on iAlbumsOffset; once the offset reaches it, the Handler refuses further forward loads.
	 */
	private int iMaxAlbumItems;
	/**
	 * Item position, in albums, where the next block load starts.
	 */
	private int iAlbumsOffset;
	private int iAlbumsCount;
	private AlbumsObserver iAlbumsObserver;

	/**
	 * Filled by UpdateAlbumIdMap and read by RemoveAlbumItemFiles.
	 */
	private NowonArrayList< String > iAlbumItemsStorageFiles;
	
	/**
	 * Used as a set of album ids; every value put here is null.
	 */
	private Map< String, Object > iAlbumIdMap;
	
	/**
	 * The function takes the currently albums local data storage blocks
	 * and populates the album id map
	 */
	private void UpdateAlbumIdMap()
	{
		// Runs iMaxAlbumItems / iAlbumsCount times, 2 with the constructor values, so blocks 0 and
		// 1; each path is recorded even when its file does not exist yet, so RemoveAlbumItemFiles
		// can delete blocks written later.
		for( int i = 0; i < iMaxAlbumItems / iAlbumsCount; i++ )
		{
			File directory = new File( DirOfContext.Instance().MyDir().getAbsolutePath() );
			File lFile = new File( directory, ALBUM_ITEM_STORE_BASE_FILE + i + ".dat" );		
			iAlbumItemsStorageFiles.Add( lFile.getAbsolutePath() );
			
			if ( lFile != null )
			{
				// File.length() returns 0 for a missing file, so missing and empty files are both
				// skipped.
				if ( lFile.length() > 0 )
				{
					Object lObject = Utils.GetObjectFromFile( lFile.getAbsolutePath() );
					if( null != lObject )
					{
						NowonArrayList< AlbumInfo > lAlbumInfoList = (NowonArrayList< AlbumInfo >) lObject;
						
						for ( int j = 0; j < lAlbumInfoList.Size(); j++ )
						{
							iAlbumIdMap.put( lAlbumInfoList.Get( j ).GetId(), null );
						}
					}
				}
			}
		}
	}
	
	/**
	 * This function returns the Albumitems which are stored to a local file
	 * @return local Album items obtained form file
	 */
	@SuppressWarnings("unchecked")
	private NowonArrayList< AlbumInfo > ReadAlbumItemsFromsFile( int aBlockNum )
	{
		NowonArrayList< AlbumInfo > lAlbumInfoList = null;
		
		try
		{
			// Out-of-range blocks, missing or empty files and read failures all return null, which
			// callers treat as a cue to fetch from the database.
			if( aBlockNum < iMaxAlbumItems / iAlbumsCount )
			{
				File directory = new File( DirOfContext.Instance().MyDir().getAbsolutePath() );
				File lFile = new File( directory, ALBUM_ITEM_STORE_BASE_FILE + aBlockNum + ".dat" );
				
				if ( lFile != null )
				{
					if ( lFile.length() > 0 )
						lAlbumInfoList = (NowonArrayList< AlbumInfo >) Utils.GetObjectFromFile( lFile.getAbsolutePath() );
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return lAlbumInfoList;
	}
	
	public AlbumsHandler( AlbumsObserver aObserver )
	{
		iAlbumsDatabase = new AlbumsDatabase();
		iAlbumItems = new NowonArrayList< AlbumInfo >();
		iAlbumsObserver = aObserver;
		
		iAlbumsOffset = 0;
		iAlbumsCount = 10;
		
		// Two blocks of ten.
		iMaxAlbumItems = iAlbumsCount * 2;
						
		iAlbumItemsStorageFiles = new NowonArrayList< String >();
		
		iAlbumIdMap = new HashMap< String, Object >();
	}
	
	private void Reset()
	{
		// Only the offset and the current block are reset; the thread's held count, paging flags,
		// id map and block files stay as they are.
		iAlbumsOffset = 0;
		iAlbumItems.RemoveAll();
	}
	
	/**
	 * This function is to remove all album list item files 
	 */
	public void RemoveAlbumItemFiles()
	{
		// The list is empty until the fetch thread's run() has called UpdateAlbumIdMap.
		if ( null != iAlbumItemsStorageFiles )
		{	
			for ( int i = 0; i < iAlbumItemsStorageFiles.Size(); i++ )
				Utils.DeleteFile( iAlbumItemsStorageFiles.Get( i ) );
		}
	}
	
	public void Refresh()
	{
		Reset();
	}
	
	/**
	 * The function returns the album item for a particular index
	 * @param aPos : index value
	 * @return Albums information
	 */
	public AlbumItem GetAlbumItem(int aPos)
	{
		// Valid positions run from 0 to one less than the count in the last NextAlbumsAvailable
		// call.
		return iAlbumItems.Get( aPos );
	}
	
	public interface AlbumsObserver
	{
		/**
		 * aCount is the size of the current block; the code passes 200 as aStatus for a completed
		 * load, including the 0-item calls made when paging is refused.
		 */
		void NextAlbumsAvailable(int aCount, int aStatus, boolean aCanGoPrevious, boolean aCanGoNext);
	}
	
	private AlbumsFetchThread iAlbumsFetchThread;
	
	public void StartThread()
	{
		// FetchNext, FetchPrev and the purge methods use this thread without a null check, and its
		// Handler exists only once run() has created it.
		iAlbumsFetchThread = new AlbumsFetchThread();
		iAlbumsFetchThread.start();
	}

	public void Pause()
	{
		if( null != iAlbumsFetchThread )
			iAlbumsFetchThread.Pause();
	}
	
	public void Resume()
	{
		if( null != iAlbumsFetchThread )
			iAlbumsFetchThread.Resume();
	}

	public void FetchNext()
	{
		iAlbumsFetchThread.FetchNext();
	}

	public void FetchPrev( boolean aIsRefetch )
	{
		iAlbumsFetchThread.FetchPrev( aIsRefetch );
	}
	
	public void PurgeItemsAtHead(int aNoOfItems)
	{
		iAlbumsFetchThread.PurgeItemsAtHead(aNoOfItems);
	}

	public void PurgeItemsAtTail(int aNoOfItems)
	{
		iAlbumsFetchThread.PurgeItemsAtTail(aNoOfItems);
	}
	
	private class AlbumsFetchThread extends Thread
	{
		private boolean    iIsPaused;
		private boolean    iIsFetchInProgress;
		/**
		 * True for forward loads (FetchNext and the first load), false after FetchPrev;
		 * ActionOnDataAvailable uses it to decide whether to add the held count back onto the
		 * offset.
		 */
		private boolean    iIsFetchDirectionOfPrevFetch;
		/**
		 * Items the UI holds across loaded blocks: grows by each block's kept count and shrinks on
		 * purges.
		 */
		private int		   iNoOfItemsAlreadyAvailable;
		private boolean	   iCanGoPrevious;
		private boolean	   iCanGoNext;
		
		Handler iAlbumHandler;
		
		NextBlockAlbumsFetchListener  iNextFetchCompletedListener;
		
		AlbumsFetchThread()
		{
			iIsPaused = false;
			iIsFetchInProgress = false;
			iIsFetchDirectionOfPrevFetch = false;
			iNoOfItemsAlreadyAvailable = 0;
			iCanGoPrevious = false;
			iCanGoNext = false;
		}
		
		public void Pause()
		{
			// A pause only takes effect while a database fetch is in flight; the paused completion
			// then discards its result without moving the offset, so Resume re-requests the same
			// block.
			if ( iIsFetchInProgress )
				iIsPaused = true;
		}
		
		public void Resume()
		{
			if ( iIsPaused )
			{
				iIsPaused = false;
				iAlbumHandler.sendEmptyMessage( 0 );
			}
		}
		
		public void FetchNext()
		{
			// Clearing the pause lets an in-flight fetch deliver its result; a new request is
			// posted only when none is in flight.
			iIsPaused = false;
			
			if( !iIsFetchInProgress )
			{
				iIsFetchDirectionOfPrevFetch = true;	
				iAlbumHandler.sendEmptyMessage( 0 );				
			}
		}

		public void FetchPrev( boolean aIsRefetch )
		{
			iIsFetchDirectionOfPrevFetch = false;
				
			if( aIsRefetch == false )
			{
				// Steps back over the held window plus one block: after blocks 0 and 1 (offset 20,
				// held 20) and a head purge of 10 (held 10), the offset becomes 20 - 10 - 10 = 0,
				// so block 0 is reloaded.
				iAlbumsOffset -= iNoOfItemsAlreadyAvailable;
				iAlbumsOffset -= iAlbumsCount;
			}				
			
			// Below zero no load is posted; the observer gets 0 items with backward paging off.
			if ( iAlbumsOffset < 0 )
			{
				iAlbumsOffset = 0;
				Log.w(TAG, "FetchPrev() given when can not go previous");
				iAlbumsObserver.NextAlbumsAvailable( 0, 200, false, iCanGoNext);
			}
			else
				iAlbumHandler.sendEmptyMessage( 0 );
		}
		
		public void PurgeItemsAtHead(int aNoOfItems)
		{
			iNoOfItemsAlreadyAvailable -= aNoOfItems;
		}

		public void PurgeItemsAtTail(int aNoOfItems)
		{
			iNoOfItemsAlreadyAvailable -= aNoOfItems;
			// The next forward load starts right after the last held item, so trimming the tail
			// moves the offset back by the same amount.
			iAlbumsOffset -= aNoOfItems;
		}
		
		private void ActionOnDataAvailable( int aCount, int aStatus )
		{
			// lCount counts the albums kept after duplicate removal; aCount, the raw count, is
			// what advances the offset.
			int lCount = iAlbumItems.Size();
			
			// Tested before the offset advances, so a block starting at 0 or 10 disables backward
			// paging.
			if ( iAlbumsOffset <= iAlbumsCount )
				iCanGoPrevious = false;
			else 
				iCanGoPrevious = true;
		
			iAlbumsOffset += aCount;
			
			// Reaching the maximum, or a loaded block shorter than the block size, ends forward paging.
			if ( iAlbumsOffset == iMaxAlbumItems || ( aStatus == 200 && aCount < iAlbumsCount ) )
				iCanGoNext = false;
			else
				iCanGoNext = true;
		
			// After a backward load the offset jumps to the end of the held window: block 0
			// reloaded with 10 held moves it from 10 to 20, so FetchNext continues past the last
			// held item.
			if ( false == iIsFetchDirectionOfPrevFetch )
				iAlbumsOffset += iNoOfItemsAlreadyAvailable;
		
			iNoOfItemsAlreadyAvailable += lCount;
			
			iAlbumsObserver.NextAlbumsAvailable( lCount, aStatus, iCanGoPrevious, iCanGoNext );
		}
		
		public void run()
		{
			// The Handler created below binds to this thread's Looper, so every message posted by
			// FetchNext, FetchPrev and Resume is handled here once Looper.loop() starts at the end
			// of run().
			Looper.prepare();
			
			iNextFetchCompletedListener = new NextBlockAlbumsFetchListener()
			{
				@Override
				public void OnFetchingAlbumsComplete( int aStatus, int aCount )
				{
					// Cleared before the pause check so a later FetchNext can post a request even
					// if this result is discarded.
					iIsFetchInProgress = false;
					
					if ( !iIsPaused )
					{
						iAlbumItems.RemoveAll();
						
						for ( int i = 0; i < aCount; i++ )
						{
							AlbumInfo lAlbumInfo = (AlbumInfo) iAlbumsDatabase.NextAlbumInfo();
							// The map spans all blocks and starts with the stored ids, so an album
							// already seen in any block is dropped here.
							if( !iAlbumIdMap.containsKey(lAlbumInfo.GetId()) )
							{
								iAlbumItems.Add( lAlbumInfo );
								iAlbumIdMap.put( lAlbumInfo.GetId(), null );
							}
							else
							{
								Log.i(TAG, "Ignoring duplicate entry with title " + lAlbumInfo.GetTitle() );
							}
						}
						
						// The block number is taken from the offset before ActionOnDataAvailable
						// advances it, so this write must stay ahead of that call; offset 10
						// writes block 1.
						if ( iAlbumsCount != 0 )
						{
							int lBlockNum = 0;
							
							if ( iAlbumsOffset != 0 )
								lBlockNum = iAlbumsOffset / iAlbumsCount;
							
							File directory = new File( DirOfContext.Instance().MyDir().getAbsolutePath() );
							File lFile = new File( directory, ALBUM_ITEM_STORE_BASE_FILE + lBlockNum + ".dat" );
							Utils.WriteObjectToFile( lFile.getAbsolutePath(), iAlbumItems );
						}
						
						ActionOnDataAvailable( aCount, aStatus );
					}
				} // end OnFetchingAlbumsComplete();
			}; // end iNextFetchCompletedListener();
			
			iAlbumHandler = new Handler()
			{
				public void handleMessage( Message msg )
				{
					// Offset 20 means both blocks have been shown going forward.
					if ( iAlbumsOffset < iMaxAlbumItems )
					{
						int lBlockNum = 0;
						
						if ( iAlbumsOffset != 0 )
							lBlockNum = iAlbumsOffset / iAlbumsCount;
						
						NowonArrayList< AlbumInfo > lAlbumInfoList = ReadAlbumItemsFromsFile( lBlockNum );
						
						if( null == lAlbumInfoList || lAlbumInfoList.Size() <= 0 )
						{
							iIsFetchInProgress = true;
						
							// Not stored locally, fetch the block from the database
							iAlbumsDatabase.FetchAlbumsInfo( iAlbumsOffset, iAlbumsCount,
															 iNextFetchCompletedListener );	
						}
						else
						{
							// Stored blocks skip duplicate filtering and are reported as a full
							// block of iAlbumsCount with status 200, whatever their size.
							iAlbumItems.RemoveAll();
							iAlbumItems = lAlbumInfoList;
							ActionOnDataAvailable( iAlbumsCount, 200 );
						}
					}
					else
					{
						Log.w(TAG, "FetchNext() given when can not go next");
						iAlbumsObserver.NextAlbumsAvailable( 0, 200, iCanGoPrevious, false );
					}
				}
			}; // end iAlbumHandler();
			
			// Seeding the id map before the first fetch stops stored albums from reappearing in
			// fetched blocks.
			UpdateAlbumIdMap();
			
			iIsFetchDirectionOfPrevFetch = true;
			
			// Read the first block from the local store
			NowonArrayList< AlbumInfo > lAlbumInfoList = ReadAlbumItemsFromsFile( 0 );
					
			if ( null == lAlbumInfoList || lAlbumInfoList.Size() <= 0 )
			{
				iIsFetchInProgress = true;
				
				// Here iAlbumsOffset = 0, iAlbumsCount = 10
				// Fetch first block
				iAlbumsDatabase.FetchAlbumsInfo( iAlbumsOffset, iAlbumsCount,
												 iNextFetchCompletedListener );
			}
			else
			{
				iAlbumItems = lAlbumInfoList;
				ActionOnDataAvailable( iAlbumsCount, 200 );
			}
			
			Looper.loop();
		}
	}
}
