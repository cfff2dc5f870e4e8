/*
 * Click listener bound to the FullScoreCardLayout given at construction; its onClick takes no
 * action on the clicked view.
 */
package com.yahoo.cricket.ui;

import android.view.View;

final class FullScoreCardClickListener implements View.OnClickListener
{
	final FullScoreCardLayout sc;
    
	FullScoreCardClickListener(FullScoreCardLayout s)
	{
		this.sc = s;
	}

	@Override
	public final void onClick(View view) 
	{	
    }
}
