package com.yahoo.cricket.serviceprovider;

import java.util.LinkedList;

/**
 * Queues image requests and runs at most MAX_REQUESTS connections at once. Each request gets its
 * own observer, which is later used to find its queue entry.
 */
public class ImagesServiceProvider {
	
	public class RequestItem {
		
		String iUrl;
		int	   iRequestId;
		int    iRequestType;
		RequestItem iNext;
		RequestItem iPrevious;
		MResponseHandlerObserver iObserver;
		
		public RequestItem(String aUrl, int aRequestId, int aRequestType) {
			
			iUrl = aUrl;
			iRequestId = aRequestId;
			iRequestType = aRequestType;
		}
		
		public String GetUrl() {return iUrl;}
		public int 	  GetId()  {return iRequestId;}
		public int    GetRequestType() {return iRequestType;}
		public void   SetObserver(MResponseHandlerObserver aObserver) {iObserver = aObserver;}
		public MResponseHandlerObserver GetObserver() {return iObserver;}
	}
	
	LinkedList<RequestItem> iRequestsList = new LinkedList<RequestItem>();
	private static final int MAX_REQUESTS = 5;
	int iRequestsCount = 0;
	
	public interface ImageServiceProviderListener {
		public void ImageAvailable(int aRequestId, int aRequestType, String aImageUrl, byte[] aImageBytes);
	}
	
	ImageServiceProviderListener iListener = null;
	
	public void SetListener(ImageServiceProviderListener aListener) {
		iListener = aListener;
	}
	
	public void FetchImage(String aImageUrl, int aRequestId, int aRequestType) {
		
		RequestItem lRequestItem = new RequestItem(aImageUrl, aRequestId, aRequestType);
		iRequestsList.add(lRequestItem);
		
		/*
		 * In case of concurrent requests for images we create a queue and serve at most MAX_REQUESTS requests at a time.
		 */
		
		if (iRequestsCount < MAX_REQUESTS) {
			
			//Get the new requestItem
			RequestItem lRequest = lRequestItem;
			
			//Send request using MakeConnection
			MResponseHandlerObserver lObserver = new MResponseHandlerObserver() {
					
					//////////////////////////////////////////////
					//MResponseHandlerObserver methods
					//////////////////////////////////////////////
					public void sendResponse(String aResponseStatus,String aResponseBody) { }
					
					// This byte callback reports the image and frees a connection slot.
					public void sendResponse(String aResponseStatus, byte[] aImageBytes) { 
						
						RequestItem lRequestItem = GetRequestItem(this);
						
						iListener.ImageAvailable(lRequestItem.GetId(), lRequestItem.GetRequestType(), lRequestItem.GetUrl(), aImageBytes);
						iRequestsList.remove(lRequestItem);
						// Removing the item and decrementing the count frees a slot for a later
						// FetchImage call.
						iRequestsCount--;
						// The oldest queued request, which has no observer yet, takes the freed slot.
						RequestItem lNext = GetRequestItem(null);
						if (lNext != null) {
							iRequestsList.remove(lNext);
							FetchImage(lNext.GetUrl(), lNext.GetId(), lNext.GetRequestType());
						}
					}

					// A failed connection reports null bytes and frees its slot the same way.
					public void sendResponseErrorCode(String aResponseStatus) {
						sendResponse(aResponseStatus, (byte[]) null);
					}
					//////////////////////////////////////////////
				};
				
			// The observer is stored on the item so GetRequestItem can map the callback back to
			// it. Matching is by identity; a queued item has a null observer.
			lRequest.SetObserver(lObserver);
			
			//Create Make connection
			String lQueryURI = aImageUrl;
			MakeConnection lMakeConnection = new MakeConnection(lQueryURI, lObserver);
			lMakeConnection.getResponse();
			// Counts running connections, not queued items. The list can hold more than
			// MAX_REQUESTS entries.
			iRequestsCount++;
		}
	}
	
	//Get the associated request item
	public RequestItem GetRequestItem(MResponseHandlerObserver aObserver) {
		
		RequestItem lRequest = null;
		
		// Linear search by observer. lRequest is reset after each miss, so null is returned when
		// no item matches.
		for (int lCount = 0, lListSize = iRequestsList.size(); lCount < lListSize; lCount++ ) {
			lRequest = iRequestsList.get(lCount);
			if (lRequest.GetObserver() == aObserver) {
				break;
			}
			lRequest = null;
		}
		
		return lRequest;
	}
}
