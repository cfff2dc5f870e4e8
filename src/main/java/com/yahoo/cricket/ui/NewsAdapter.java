/*
 * Adapter that fills each news list row with the item's headline and a relative "time ago" stamp
 * built from the item's date. Rows are inflated from the news_listiew_elemnt layout through the
 * LatestNews activity's inflater service.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yahoo.cricket.data.NewsItem;
import com.yahoo.cricket.image.Utils;

import java.util.ArrayList;

final class NewsAdapter extends ArrayAdapter {
   final LatestNews activity;
   /**
    * Same list the adapter was built with, so rows read the items LatestNews adds or removes once
    * notifyDataSetChanged is called.
    */
   private ArrayList items = null;

   public NewsAdapter(LatestNews latestNews, Context context, ArrayList items) {
      super(context, R.layout.news_listiew_elemnt, items);
      this.activity = latestNews;
      this.items = items;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      // A recycled row is reused as is; a new row is inflated only when the list view supplies
      // none.
      if(convertView == null) {
         view = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.news_listiew_elemnt, (ViewGroup)null);
      }

      NewsItem item = (NewsItem)this.items.get(position);
      // A null entry leaves whatever text a recycled row already showed.
      if(item != null) {
         ((TextView)view.findViewById(R.id.News_HeadLine)).setText(item.Title());
         ((TextView)view.findViewById(R.id.News_TimeStamp)).setText(Utils.timeAgo(item.DateOfItem()));
      }

      return view;
   }
}
