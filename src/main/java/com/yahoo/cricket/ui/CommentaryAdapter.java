/*
 * Renders each CommentaryItem as a row of the fullcommentarylistitem layout, reusing a recycled
 * view when one is passed in. Items flagged isOverHeader carry a Ball. A Ball whose getCaptain()
 * is 1 fills the header bar with an over number, a run or wicket mark and an extra code. Any other
 * Ball shows as a shaded plain text row. Unflagged items carry a String title drawn as a grey
 * separator row. Meeting the "no commentary" text clears hasCommentary on the owning
 * FullCommentaryLayout.
 */
package com.yahoo.cricket.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.cricket.data.Ball;
import com.yahoo.cricket.image.Utils;

import java.util.ArrayList;

final class CommentaryAdapter extends ArrayAdapter
{
	final FullCommentaryLayout layout;

	private ArrayList items = null;

	public CommentaryAdapter(FullCommentaryLayout fullcommentarylayout, Context context, ArrayList arraylist)
	{
		super(context, R.layout.fullcommentarylistitem, arraylist);
		layout = fullcommentarylayout;
		items = arraylist;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		// A new row is inflated only when there is no recycled view to reuse.
		if (view == null)
		{
			view = ((LayoutInflater)layout.context.getSystemService("layout_inflater")).inflate(R.layout.fullcommentarylistitem, null);
			view.setClickable(false);
		}
		CommentaryItem commentaryitem = (CommentaryItem)items.get(i);
		if (commentaryitem.isOverHeader)
		{
			Ball ball = (Ball)commentaryitem.content;
			int isExtra = 0;
			Typeface typeface = Typeface.SANS_SERIF;
			// A null Ball leaves the row exactly as it was passed in or inflated.
			if (ball != null)
			{
				String header = ball.getThumbnailUrl();
				ball.getThumbnailUrl();
				String text;
				String overText;
				String runsText;
				String extraText;
				if (ball.getCaptain() == 1)
				{
					// The over text is getRuns() minus one, a dot, then getBalls(); for example
					// getRuns() 5 and getBalls() 3 give "4.3".
					overText = (new StringBuilder(String.valueOf(ball.getRuns() - 1))).append(".").append(ball.getBalls()).toString();
					if (ball.getWicketKeeper() == 1)
						runsText = "W";
					else
						runsText = Integer.toString(ball.getFours());
					// With no thumbnail URL the name is split at its last comma: "A, B, C" gives
					// header "A, B" and text " C". With no comma the header is a blank and, since
					// comma + 1 is 0, the whole name becomes the text.
					if (header == null)
					{
						String fullText = ball.getName();
						int comma = -1;
						for (int l = 0; l < fullText.length(); l++)
						{
							if (fullText.charAt(l) == ',')
								comma = l;
						}

						// the part before the last comma is the header, the rest is the commentary
						if (comma == -1)
							header = " ";
						else
							header = fullText.substring(0, comma);
						text = fullText.substring(comma + 1, fullText.length());
					} else
					{
						text = ball.getName();
					}
					((LinearLayout)view.findViewById(R.id.HeaderLinearLayout1)).setVisibility(View.VISIBLE);
					((RelativeLayout)view.findViewById(R.id.TempLinearLayout)).setBackgroundColor(-1);
					// Kind value 0 means no extra; 1, 2 and 3 map to NB, LB and B; any other value
					// is shown as WD. Every nonzero value sets isExtra, which later turns the runs
					// text red.
					switch (ball.getKind().value)
					{
					case 0: // '\0'
						isExtra = 0;
						extraText = " ";
						break;

					case 1: // '\001'
						isExtra = 1;
						extraText = "NB";
						break;

					case 2: // '\002'
						isExtra = 1;
						extraText = "LB";
						break;

					case 3: // '\003'
						isExtra = 1;
						extraText = "B";
						break;

					default:
						isExtra = 1;
						extraText = "WD";
						break;
					}
				} else
				{
					// A Ball whose getCaptain() is not 1 hides the header bar, gets a light blue
					// background and blanks the over, runs and extra fields.
					header = " ";
					text = ball.getName();
					LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.HeaderLinearLayout1);
					if (linearlayout != null)
						linearlayout.setVisibility(View.GONE);
					((RelativeLayout)view.findViewById(R.id.TempLinearLayout)).setBackgroundColor(Color.rgb(231, 236, 244));
					overText = " ";
					runsText = " ";
					extraText = " ";
				}
				TextView textview = (TextView)view.findViewById(R.id.text2);
				textview.setText(header);
				textview.setTextColor(-16777216);
				textview.setTypeface(typeface, 1);
				textview = (TextView)view.findViewById(R.id.FCOverNumber);
				textview.setText(overText);
				textview.setTextColor(-7829368);
				textview.setTypeface(typeface);
				textview = (TextView)view.findViewById(R.id.runsnumber);
				TextView textview1 = (TextView)view.findViewById(R.id.extranumber);
				textview1.setText(extraText);
				textview1.setTextColor(-65536);
				// A wicket or any extra draws the runs in red (-65536); everything else is drawn
				// in black.
				if (runsText == "W" || isExtra == 1)
				{
					textview.setText(runsText);
					textview.setTextColor(-65536);
					textview.setTypeface(typeface, 1);
				} else
				{
					textview.setText(runsText);
					textview.setTextColor(-16777216);
					textview.setTypeface(typeface, 1);
				}
				textview = (TextView)view.findViewById(R.id.Commentarydetails);
				if (ball.getCaptain() == 1)
				{
					textview.setText(Html.fromHtml(Utils.stripLinkTags(text)));
					textview.setTextColor(-7829368);
				} else
				{
					String details = Utils.stripLinkTags(text);
					// Detail text containing "no commentary" is replaced by a fixed message, and
					// the layout's hasCommentary flag is cleared as a side effect of rendering
					// this row.
					if (details.indexOf("no commentary") != -1)
					{
						layout.hasCommentary = false;
						details = "No commentary available for this match";
					}
					textview.setText(Html.fromHtml(details));
					textview.setTextColor(Color.rgb(0, 95, 139));
				}
			}
		} else
		{
			// Non-header items hold a String title, shown after a blank line on a grey background.
			// The runs and extra fields are cleared because a recycled row may still hold a Ball's
			// values.
			String title = (String)commentaryitem.content;
			LinearLayout linearlayout1 = (LinearLayout)view.findViewById(R.id.HeaderLinearLayout1);
			if (linearlayout1 != null)
				linearlayout1.setVisibility(View.GONE);
			((RelativeLayout)view.findViewById(R.id.TempLinearLayout)).setBackgroundColor(-7829368);
			TextView textview2 = (TextView)view.findViewById(R.id.Commentarydetails);
			textview2.setText((new StringBuilder(" \n")).append(title).toString());
			textview2.setTextColor(-16777216);
			textview2 = (TextView)view.findViewById(R.id.runsnumber);
			textview2.setText("");
			((TextView)view.findViewById(R.id.extranumber)).setText("");
		}
		return view;
	}
}
