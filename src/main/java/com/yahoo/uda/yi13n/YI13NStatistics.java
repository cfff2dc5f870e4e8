package com.yahoo.uda.yi13n;

import java.util.Observable;

public class YI13NStatistics extends Observable{
	    

    /**
     * Post stats to listener
     * 
     * @param msg message to send to listeners
     */
    public void postStats(String msg) {
    	// Without setChanged, notifyObservers does nothing.
    	setChanged();
    	notifyObservers(msg);
    }

}
