/*
 * Feeds a ListView from a flat list of Row objects that mixes Section headers with Item entries.
 * getItemViewType separates the two kinds, so the ListView only hands back a recycled row built
 * from the same layout. setRows must run before the list asks for its count, because rows starts
 * null. Item rows show a city name with a download button: a tap swaps the button for a progress
 * spinner and looks up the city's id by the shown name in MainActivity_a.cityNameIdMap, keeping it
 * in selectedcityId. Section rows only show their text.
 */
package zenbezo.com.walkingsurvey.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zenbezo.com.walkingsurvey.MainActivity_a;
import zenbezo.com.walkingsurvey.R;

import java.util.HashMap;
import java.util.List;

public class AlphabetListAdapter extends BaseAdapter {

    /**
     * Rows to display
     */
    private List<Row> rows;
    /**
     * Id of the city whose button was tapped most recently; null until the first tap.
     */
    String selectedcityId;
    HashMap<String, Object> cityPoleMap;
    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two kinds of row; getItemViewType must only return 0 or 1 to stay within this count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Section rows give 1; every other Row, in practice an Item, gives 0.
        return getItem(position) instanceof Section ? 1 : 0;
    }
    HashMap<String, Object> cityPoleMap1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final ImageView downloadBtn ;
        //get the current item
        if (getItemViewType(position) == 0) { // Item

            // A recycled convertView here always comes from the item layout, because the ListView
            // reuses rows by view type.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = (LinearLayout) inflater.inflate(R.layout.load_polesbycity, parent, false);
            }

            final Item item = (Item) getItem(position);

            final TextView textView = (TextView) rowView.findViewById(R.id.cityName);
            textView.setText(item.text);

            final TextView cityIdView = (TextView) rowView.findViewById(R.id.cityId);
            final TextView cityShortNameView = (TextView) rowView.findViewById(R.id.cityShortName);
            downloadBtn  = (ImageView)rowView.findViewById(R.id.downloadDeleteBtn);
           final ProgressBar pBar = (ProgressBar)rowView.findViewById(R.id.progressBar1);
            // A recycled row starts as a fresh one: button shown, no spinner.
            pBar.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.VISIBLE);

            // Each bind installs a new listener that replaces the old one, so a recycled row's
            // button acts for the item it shows now.
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pBar.setVisibility(View.VISIBLE);
                    downloadBtn.setVisibility(View.GONE);

                    Log.i("vidisha", "vvvvvvvvvvvvvvvvvvvv==");

                    // The key is the name currently shown in this row, which getView set from
                    // item.text above.
                    selectedcityId = MainActivity_a.cityNameIdMap.get(textView.getText());


                }
            });

        } else { // Section

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = (LinearLayout) inflater.inflate(R.layout.row_section, parent, false);
            }
            //get the current section
            Section section = (Section) getItem(position);
            // set the section text
            TextView textView = (TextView) rowView.findViewById(R.id.textView1);
            textView.setText(section.text);
        }

        return rowView;
    }

    /**
     * Immutable item
     */
    public static final class Item extends Row {
        /**
         * The city name shown in the row; it is also the key used to find the city's id on tap.
         */
        public final String text;

        public Item(String text) {
            this.text = text;
        }
    }

    /**
     * Immutable section
     */
    public static final class Section extends Row {
        public final String text;

        public Section(String text) {
            this.text = text;
        }
    }


    /**
     * Row base class
     */
    public static abstract class Row {
    }

}
