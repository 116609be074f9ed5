/*
 * Lists PoleDetails as rows that show a pole id and a done marker, with a text filter over the
 * ids. The constructor copies the incoming list into mOriginalDataset. filter then clears and
 * refills dataSet from that copy, and dataSet is the same list ArrayAdapter reads from. This makes
 * the copy the full source for filtering, so entries added to the caller's list after construction
 * are dropped at the next filter. The marker's visibility depends on
 * SurveyActivity.surveySubmitted, ListViewFragment.selectedAssetId and each pole's lastupdated.
 */
package zenbezo.com.walkingsurvey.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenbezo.com.walkingsurvey.ListViewFragment;
import zenbezo.com.walkingsurvey.Pojo.PoleDetails;
import zenbezo.com.walkingsurvey.R;
import zenbezo.com.walkingsurvey.SurveyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PoleByCityAdapter extends ArrayAdapter<PoleDetails> implements View.OnClickListener {

    private ArrayList<PoleDetails> dataSet;
    private ArrayList<PoleDetails> mOriginalDataset = null;
    public static HashMap<Integer, String> myList = new HashMap<>();
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView poleId;
        TextView poleIdLabel;
        ImageView inspectionDoneImage;
    }

    public PoleByCityAdapter(ArrayList<PoleDetails> data, Context context) {
        super(context, R.layout.load_poles_ids, data);
        this.dataSet = data;
        this.mContext = context;
        // The copy is needed because dataSet is the list cleared in filter; without it every pole
        // would be lost on the first filter.
        this.mOriginalDataset = new ArrayList<PoleDetails>();
        this.mOriginalDataset.addAll(dataSet);
    }

    public void filter(String text) {
        // Both the query and the ids are lowercased with the default locale, giving a
        // case-insensitive substring match; for example "ab" matches "XAB12". An empty query
        // restores every pole in its original order.
        text = text.toLowerCase(Locale.getDefault());
        dataSet.clear();
        if (text.length() == 0) {
            dataSet.addAll(mOriginalDataset);
        } else {
            for (PoleDetails wp : mOriginalDataset) {
                if (wp.getPoleId().toLowerCase(Locale.getDefault()).contains(text)) {
                    dataSet.add(wp);
                }
            }
        }
        // Tells the ListView to re-read dataSet, so rows now match the filtered list.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        PoleDetails dataModel = getItem(position);

        ViewHolder viewHolder;

        final View result;

        // The font is loaded from assets on every call to getView.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "AvenirLTStd-Book.otf");

            // a fresh row is inflated every time; convertView is not reused
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.load_assets_list_row, parent, false);
            viewHolder.poleId = (TextView) convertView.findViewById(R.id.poleID);
            viewHolder.inspectionDoneImage = (ImageView) convertView.findViewById(R.id.inspectionDoneImage);
            result = convertView;

            convertView.setTag(viewHolder);

        viewHolder.poleId.setTypeface(typeface);

        // Before a survey is submitted, the marker shows only when lastupdated is not "0".
        if (!SurveyActivity.surveySubmitted) {
            if(dataSet.get(position).getLastupdated().equalsIgnoreCase("0")){
                viewHolder.inspectionDoneImage.setVisibility(View.INVISIBLE);
            }
            else {
                viewHolder.inspectionDoneImage.setVisibility(View.VISIBLE);
            }
        }
        else {
            // After submission the marker also shows for the pole whose id equals
            // ListViewFragment.selectedAssetId; for example a pole with lastupdated "0" and that
            // id shows as done.
            if((dataSet.get(position).getPoleId().equals(ListViewFragment.selectedAssetId)) || !(dataSet.get(position).getLastupdated().equalsIgnoreCase("0"))) {
                viewHolder.inspectionDoneImage.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.inspectionDoneImage.setVisibility(View.INVISIBLE);
            }
        }

        // dataSet is the list ArrayAdapter reads from, so dataSet.get(position) is the same entry
        // as dataModel.
        viewHolder.poleId.setText(dataSet.get(position).getPoleId());

        // Return the completed view to render on screen
        return result;
    }
}
