/*
 * Shows one list row per album for the Albums screen. ArrayAdapter and this class use the same
 * items list. getView reuses or inflates a row and fills it from the PhotoGallery at that
 * position.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.cricket.data.PhotoGallery;

import java.util.ArrayList;

/**
 * One row per album: thumbnail, title and photo count. The thumbnail is the drawable that
 * Albums.onLoadResult stored in pendingUrls, or none while it loads.
 */
final class PhotoAdapter extends ArrayAdapter {
   final Albums activity;
   private ArrayList items = null;

   public PhotoAdapter(Albums albums, Context context, ArrayList items) {
      super(context, R.layout.albums_listiew_elemnt, items);
      this.activity = albums;
      this.items = items;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if(convertView == null) {
         // Inflated with no parent, so the list sizes the row itself.
         view = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.albums_listiew_elemnt, (ViewGroup)null);
      }

      PhotoGallery album = (PhotoGallery)this.items.get(position);
      // A null entry leaves the row as it was inflated or recycled. The thumbnail is looked up in
      // pendingUrls by URL on every call, so it appears once Albums has stored it and the list
      // redraws.
      if(album != null) {
         ((TextView)view.findViewById(R.id.Albums_Title)).setText(album.GetTitle());
         ((TextView)view.findViewById(R.id.Albums_PhotoCount)).setText(album.GetNumberOfImages() + " photos");
         ((ImageView)view.findViewById(R.id.Albums_Thumbnail)).setImageDrawable((Drawable)this.activity.pendingUrls.get(album.GetThumbnailUrl()));
      }

      return view;
   }
}
