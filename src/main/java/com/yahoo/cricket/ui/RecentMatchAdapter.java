/*
 * Renders each RecentMatchItem into the recentmatchsummarylistitem layout, reusing the recycled
 * view when one is passed in. The row's type chooses the texts: 3 shows an album title and photo
 * count, while 1 and 2 show a header and the player's full name run through Utils.initialsOf and
 * Html.fromHtml. Rows are read from the items list, the same list handed to ArrayAdapter.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.cricket.image.Utils;
import com.yahoo.cricket.modelimpl.AlbumInfo;
import com.yahoo.cricket.modelimpl.PlayerProfile;

import java.util.ArrayList;

final class RecentMatchAdapter extends ArrayAdapter {
	final RecentMatchSummaryUI owner;
    private ArrayList items = null;
    
    
    public RecentMatchAdapter(final RecentMatchSummaryUI owner,Context context, ArrayList items) {
    	
            super(context, R.layout.recentmatchsummarylistitem,items);
            this.owner = owner;
            this.items = items ;
    }
        
    public final View getView(int nPosition, View cNav, ViewGroup _vvParent) {
            View _vView = cNav;
            // A recycled row keeps its old image and texts, so each of the three type branches
            // below sets all three text fields and the thumbnail is always set.
            if (_vView == null) {
            		LayoutInflater li = (LayoutInflater)owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					_vView = li.inflate(R.layout.recentmatchsummarylistitem, null);
            }
            
            RecentMatchItem _RMSUIRow = (RecentMatchItem) items.get(nPosition);
            
            
            ImageView _vThumbnail;
            // Only type 1 falls back to the default player image; other types with a null
            // thumbnail get setImageDrawable(null), which clears the image.
            _vThumbnail= (ImageView)_vView.findViewById(R.id.RMSPhoto);
           
            // type 1: man of the match, 2: man of the series, 3: photo album
			if( _RMSUIRow.thumbnail == null && _RMSUIRow.type == 1 )
            	_vThumbnail.setImageResource(R.drawable.default_player);
			else
				_vThumbnail.setImageDrawable(_RMSUIRow.thumbnail);

            TextView _vAlbumName;
            TextView _vSeriesName;
            TextView _vNoOfImages;
            _vAlbumName = (TextView)_vView.findViewById(R.id.RMSPhotoalbumname);
            _vSeriesName = (TextView)_vView.findViewById(R.id.RMSSeriesname);
            _vNoOfImages = (TextView)_vView.findViewById(R.id.RMSNoofpics);
            if (_RMSUIRow.type == 3)
            {
            	_vAlbumName.setText("Photo Album");
            	// An album counts only if data is set and holds at least one image, e.g. 12 images
            	// shows "12 photos"; otherwise the header is blanked and the row reads No Albums.
            	if((_RMSUIRow.data !=null) && (((AlbumInfo) _RMSUIRow.data).GetNumberOfImages() > 0))
            	{
            		_vSeriesName.setText(((AlbumInfo) _RMSUIRow.data).GetTitle());
            		_vNoOfImages.setText(((AlbumInfo) _RMSUIRow.data).GetNumberOfImages()+" photos");
            	}
            	else
            	{
            		_vAlbumName.setText("");
            		_vSeriesName.setText("No Albums");
            		_vNoOfImages.setText("");
            	}
            	
            }
            else if(_RMSUIRow.type == 1)
            {
            	_vAlbumName.setText("Man Of The Match");
            	_vSeriesName.setText("");
            	_vNoOfImages.setText("");
            	// The series field is blanked first, so a type 1 row without player data shows
            	// only its header.
            	if(_RMSUIRow.data !=null)
            	{
            		_vSeriesName.setText(Html.fromHtml(Utils.initialsOf(((PlayerProfile) _RMSUIRow.data).GetFullName())));
            		_vNoOfImages.setText("");
            	}  
            	
            }
            else if(_RMSUIRow.type == 2)
            {
         		   // Type 2 rows must carry a PlayerProfile in data, since it is used here without
         		   // a null check.
         		   PlayerProfile player = (PlayerProfile) _RMSUIRow.data;
         		    _vAlbumName.setText("Man Of The Series");
         		    _vSeriesName.setText(Html.fromHtml(Utils.initialsOf(player.GetFullName())));
         		  _vNoOfImages.setText("");
         		   
            }
            return _vView;
    }
}
