/*
 * Provides the app-wide engine singleton. Its working part is a string-keyed object store for
 * handing objects between activities, plus a stored scorecard/commentary flipper flag. Settings
 * hands out the YahooCricketSettings singleton. Most other methods return a fixed value without
 * side effects.
 */
package com.yahoo.cricket.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.yahoo.cricket.model.YahooCricketEngineModel;

import java.sql.Time;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class YahooCricketEngine 
{
	//For 1st time initialization  
	
	private static YahooCricketEngine mYahooCricketEngine;
	private boolean iScorecardFlipperState = false;
	/**
	 * A plain HashMap: it allows a null key, and a stored null value reads the same as a missing
	 * key.
	 */
	private Map <String,Object> iInterActivityStore;
	
	private YahooCricketEngine()
	{   
		iInterActivityStore = new HashMap<String, Object>();
	}
	
	
	public void StoreForLive(String aKey,Object aLiveActivityObj)
	{
		
	}
	
	public void StoreForRecent(String aKey,Object aRecenttActivityObj)
	{
		
	}
	
	public void StoreObject(String aKey, Object aObj)
	{
		// Any earlier entry under aKey is replaced, so the newest object wins.
		if(iInterActivityStore.containsKey(aKey))
			iInterActivityStore.remove(aKey);
		
		iInterActivityStore.put(aKey, aObj);
	}
	
	/**
	 * One-shot read that removes the entry: after StoreObject("match", m), the first
	 * RetrieveObject("match") returns m and a second returns null.
	 */
	public Object RetrieveObject(String aKey){
		
		Object lRetObj = iInterActivityStore.remove(aKey);
		
		return lRetObj;
		
	}
	
	/**
	 * Non-destructive read; repeated calls return the same object until it is removed or replaced.
	 */
	public Object GetObject(String aKey){
		
		return iInterActivityStore.get(aKey);
	
	}
	/**
	 * Delegates to RetrieveObject and discards the returned object.
	 */
	public void RemoveObject(String aKey){
		
		RetrieveObject(aKey);
	}
	
	
	
	/**
	 * Created on first call; the constructor is private, so this is the only way to obtain the
	 * engine.
	 */
	public static YahooCricketEngine GetEngineInstance()
	{
		if(mYahooCricketEngine == null)
			mYahooCricketEngine = new YahooCricketEngine();
		
		return mYahooCricketEngine;
	}
	
	/**
	 * The flag is only stored here and returned by the getter; the engine itself never reads it.
	 */
	public void SetScorecardCommentaryFlipperState(boolean aBisFlipNeeded){
		iScorecardFlipperState = aBisFlipNeeded;
	}
	
	public boolean GetScorecardCommentaryFlipperState(){
		return iScorecardFlipperState ;
	}

	//1st time initialization
	public int Initialize(Context aContext)
	{
		//return status of Initialization: success or error
		return 0;
	}
	
	public int RefreshData(int aCricketDomain)
	{
		
		//return data refresh status : success or error
		return -1;
	}
	
	
	/**
	 * Returns the YahooCricketSettings singleton instead of holding its own settings field.
	 */
	public YahooCricketSettings Settings()
	{
		return YahooCricketSettings.Instance();
	}
	
	
	//For any image fetch operation
	public int RetrieveImage(Listener.ImageFetchListner aListner,String aURL,int aReqID)
	{
		return -1;
	}
	
	public int DecodeImage(Listener.ImageDecoderListner aListnr , String aPath ,int aReqID)
	{
		return -1;
	}
	public int DecodeImage(Listener.ImageDecoderListner aListnr ,byte[] aImageData,YahooCricketEngineModel.ImageFormat aImageFormat,int aReqID)
	{
		return -1;
	}
	
	
	//Share Operations : Three possibilities
	
	//1. Facebook
	public int ShareWithFacebook(String aURL)
	{
		return -1;
	}
	
	//2. Twitter
	public int ShareWithTwitter(String aURL)
	{
		return -1;
	}
	
	//3. Via Email
	public int ShareViaEMail(String aURL,String aEmailID)
	{
		return -1;
	}
	
	public int SetAlarm(Date aDate, Time aTime,int aAlarmBeforeInMinutes ,String aDescription){
		
		return -1;
	}
	public int RetrieveAlarms(){
		return -1;
	}
	public int RemoveAlarm(int aAlarmID){
		return -1;
	}
	
	//SET/RESET vibration
	public int Vibrate(boolean aBAlertLive){
		return -1;
	}
	
	//SET/RESET flash light
	public int FlashLight(boolean aBAlertLive){
		return -1;
	}
	
	public String DeviceManufacturer(){
		return null;
	}
	
	public String CurrentCountry(){
		return null;
	}
	
	/**
	 * Groups the callback interfaces taken by RetrieveImage and the DecodeImage overloads.
	 */
	public static class Listener
	{
		public static interface ImageFetchListner
		{
			void ImageFetched(int aStatus,byte[] aImageData);
		}
		public static interface ImageDecoderListner
		{
			void ImageDecodingComplete(int aStatus,Bitmap aDecodedBM);
		}
		
	}
	
}
