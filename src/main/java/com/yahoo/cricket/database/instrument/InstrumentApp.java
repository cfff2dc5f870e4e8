/*
 * Holds one process-wide YI13N analytics tracker. initialize configures and starts it with an
 * in-memory buffer, after which the log methods record screen views and foreground or background
 * events. Each log call catches and prints any exception, so tracking failures, including a call
 * made before initialize while yi13n is still null, never propagate to the caller.
 */
package com.yahoo.cricket.database.instrument;

import android.app.Activity;

import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.Properties;

public class InstrumentApp {

	private boolean initialized;
	private YI13N yi13n;
	private static InstrumentApp instance;
	
	public InstrumentApp() {
		initialized = false;
		yi13n = null;
	}
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static InstrumentApp getInstance() {
		
		if (instance == null) {
			instance = new InstrumentApp();
		}
		return instance;
	}
	
	public void initialize(Activity activity) {
		
		yi13n =  YI13N.getInstance();
		
		Properties props = new Properties();
		props.setProperty("appspid", ""+CricketSpaceIDs.APP_LEVEL_SPACE_ID.value());      
		props.setProperty("appname", "cricket");       
		props.setProperty("appvers", "1.0");           
		
		// Events are buffered in memory up to 32768 bytes; flushfreq and compress are handed to
		// the tracker as plain strings.
		props.setProperty("membuf_max_bytes", "32768");  
		props.setProperty("flushfreq", "60");            
		props.setProperty("compress", "1");              
		
		try {
			yi13n.start(YI13N.BufferType.INMEMORY, props,activity);
			yi13n.setOneTrackProperty(CricketSpaceIDs.ONE_TRACK_PROPERTY_ID.value());
			// Set only when both start and setOneTrackProperty succeed; otherwise it stays false.
			initialized = true;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void logPageView(CricketSpaceIDs spaceId) {
		try {
			
			PageParams params = new PageParams();
			
			// The page name is the enum constant's name and the numeric space id comes from
			// value(); params carries no extra fields.
			yi13n.logScreenview(spaceId.toString(), spaceId.value(), params);
			System.out.println("Instrumenting space id [" + spaceId + "] with value [" + spaceId.value()+ "]");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void logApplicationStart() {
		try {
			System.out.println("Application started");
			yi13n.logEventForeground();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void logApplicationStop() {
		try {
			System.out.println("Application stopped");
			yi13n.logEventBackground();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}	
}
