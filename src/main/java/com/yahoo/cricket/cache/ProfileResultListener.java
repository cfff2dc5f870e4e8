package com.yahoo.cricket.cache;

import com.yahoo.cricket.data.PlayerInfo;
import com.yahoo.cricket.uihandlers.DataNeededForPlayerProfileUI;

public interface ProfileResultListener {

	/**
	 * status is 200 when the request went through; data and player are then null only when the
	 * reply held no profile. On failure both are null.
	 */
	public void onProfileResult(DataNeededForPlayerProfileUI data, PlayerInfo player, int status);
}
