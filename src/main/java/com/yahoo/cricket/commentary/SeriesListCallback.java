/*
 * Handles the reply to loadOngoingSeries. It parses the reply into the provider and reports 200
 * with the series count, or reports -1 and 0 when there is an error or an empty reply.
 */
package com.yahoo.cricket.commentary;

final class SeriesListCallback implements ResponseCallback {

	private final OngoingSeriesProvider provider;

	SeriesListCallback(final OngoingSeriesProvider provider) {

		this.provider = provider;
	}

	@Override
	public final void onStart() {		
	}

	@Override
	public final void onError(String message) {
		
		this.provider.callback.onResult(-1, 0);
	}

	@Override
	public final void onSuccess(String responseText) {
	
		if (responseText != null && !responseText.isEmpty()) {
		
			this.provider.parseSeriesResponse(responseText);
	
			if (this.provider.callback != null) {
				
				// Status 200 can come with a count of -1 (no results) or 0 (parse failure).
				this.provider.callback.onResult(200, this.provider.seriesCount);
			}
		
		} 
		else {
			
			this.provider.callback.onResult(-1, 0);
		}
	}
}
