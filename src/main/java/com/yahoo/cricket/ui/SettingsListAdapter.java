package com.yahoo.cricket.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * SettingsListAdapter is the adapter class for the ListView that renders the rows of the settings lists.
 * Apart from rendering each item, this also tracks selection either through a single selected position
 * or through checkboxes based on the binary state of the individual items.
 */
final class SettingsListAdapter extends ArrayAdapter {
    /**
     * Row labels, indexed by list position. A null entry is drawn without touching the row's
     * views.
     */
    private String[] items = null;

    //currently selected row item
    public int selectedPosition = -1;

    //whether we only support single selection mode (aka radio button setting) or multiple selection with checkboxes
    boolean singleSelect = true;

    //drawable ids for the checked and unchecked states
    public int onIconRes;
    public int offIconRes;

    //state to indicate a checkbox is checked or unchecked
    boolean[] checkedStates = new boolean[SettingsUI.vibrateRingNames.length];

    //strings used to fill the description line
    public String descriptions[] = null;

    /**
     * The reference of the settings activity
     */
    final SettingsUI owner;

    /**
     * Constructor for this class using checkbox icons; selectFirst is the position shown as selected upon initial
     * rendering of the list
     *
     */
    public SettingsListAdapter(SettingsUI owner, Context context, String[] items, int selectFirst) {
        // Checkbox constructor. singleSelect keeps its default of true, so selectedPosition
        // decides the icon unless a caller switches singleSelect off.
        super(context, R.layout.settings_listiew_elemnt, items);
        this.owner = owner;
        this.items = items;
        this.selectedPosition = selectFirst;

        this.onIconRes = R.drawable.checkbox_on_background;
        this.offIconRes = R.drawable.checkbox_off_background;
    }

    /**
     * Constructor for this class using radio button icons; selectFirst is the position shown as selected upon
     * initial rendering of the list
     *
     */
    public SettingsListAdapter(SettingsUI owner, Context context, String[] items, int selectFirst, byte multiSelect) {
        // Same as the checkbox constructor except the icons are the platform radio button
        // drawables.
        super(context, R.layout.settings_listiew_elemnt, items);
        this.owner = owner;
        this.items = items;
        this.selectedPosition = selectFirst;

        this.onIconRes = android.R.drawable.radiobutton_on_background;
        this.offIconRes = android.R.drawable.radiobutton_off_background;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ImageView symbol = null;
        String item = null;

        // Reuse the recycled row when one is offered and inflate only when none is.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.settings_listiew_elemnt, null);
        }

        item = items[position];
        if (item == null) {
            // The title, icon and description keep whatever the recycled row last showed.
            return row;
        }

        TextView title = (TextView) row.findViewById(R.id.Settings_Item_Title);
        title.setText(item);

        symbol = (ImageView) row.findViewById(R.id.Settings_Checkbox);

        // In single mode only the row at selectedPosition shows the on icon, and -1 leaves every
        // row off. In multi mode checkedStates is indexed by position, so positions must stay
        // below SettingsUI.vibrateRingNames.length.
        if (singleSelect) {
            //set the checkbox/radio button state based on whether this item is selected or not
            if (selectedPosition == position) {
                symbol.setImageResource(this.onIconRes);
            } else {
                symbol.setImageResource(this.offIconRes);
            }
        } else {
            if (checkedStates[position] == true) {
                symbol.setImageResource(this.onIconRes);
            } else {
                symbol.setImageResource(this.offIconRes);
            }
        }

        // The layout may lack a description view, so a null lookup simply skips the second line.
        TextView description = (TextView) row.findViewById(R.id.Settings_Item_Description);
        //try to set the description text in the second line
        if (description != null) {
            // Hide first so a recycled row does not keep another position's description. It is
            // shown again only when descriptions covers this position.
            description.setVisibility(View.GONE);

            if ((descriptions != null) && (descriptions.length > position)) {
                description.setText(descriptions[position]);
                description.setVisibility(View.VISIBLE);
            }

        }
        return row;
    }
}
