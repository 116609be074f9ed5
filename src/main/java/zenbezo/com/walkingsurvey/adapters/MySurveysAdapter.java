/*
 * Binds a list of MySurveyModel entries to rows of my_survey_row. A ViewHolder saved in each row's
 * tag keeps the row's TextViews, so a recycled row skips findViewById. The constructor loads both
 * typefaces once from the app's assets, and each bind applies them again. Each bind writes every
 * text field and the visibility of the comments view, so a recycled row never keeps data from the
 * survey it showed before.
 */
package zenbezo.com.walkingsurvey.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zenbezo.com.walkingsurvey.Global.Global;
import zenbezo.com.walkingsurvey.Pojo.MySurveyModel;
import zenbezo.com.walkingsurvey.R;

import java.util.ArrayList;

public class MySurveysAdapter extends ArrayAdapter<MySurveyModel> implements View.OnClickListener {

    private ArrayList<MySurveyModel> dataSet;
    Context mContext;
    Typeface typeface;
    Typeface typefaceBold;


    // View lookup cache
    private static class ViewHolder {
        TextView assetId;
        TextView address;
        TextView surveyDate;
        TextView surveyType;
        TextView problem;
        TextView comments;
    }

    /**
     * The list given here is the list ArrayAdapter reads from; both font files must exist in
     * assets, or Typeface.createFromAsset fails while the adapter is being built.
     */
    public MySurveysAdapter(ArrayList<MySurveyModel> data, Context context) {
        super(context, R.layout.my_survey_row, data);
        this.dataSet = data;
        this.mContext = context;
        typeface = Typeface.createFromAsset(mContext.getAssets(), "AvenirLTStd-Book.otf");
        typefaceBold = Typeface.createFromAsset(mContext.getAssets(), "AvenirLTStd-Medium.otf");

    }



    private int lastPosition = -1;

    @Override
    public void onClick(View v) {
        // Requires the clicked view's tag to be an Integer list position.
        int position = (Integer) v.getTag();
        MySurveyModel dataModel = getItem(position);

    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.i("checking----","inadpater");
        // Get the data item for this position
        MySurveyModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no row is available for reuse, so a row is inflated and its
        // lookups are cached once.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.my_survey_row, parent, false);
            viewHolder.assetId = (TextView) convertView.findViewById(R.id.assetId);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.surveyDate = (TextView) convertView.findViewById(R.id.surveyDate);
            viewHolder.surveyType = (TextView) convertView.findViewById(R.id.surveyType);
            viewHolder.problem = (TextView) convertView.findViewById(R.id.isProblem);
            viewHolder.comments = (TextView) convertView.findViewById(R.id.comments);


            result = convertView;

            // Storing the holder in the tag is what lets the reuse branch below read it back with
            // getTag.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        lastPosition = position;

        Log.i("checking-----","dataModel"+dataModel.getAssetId());
        viewHolder.assetId.setText("Asset ID: "+dataModel.getAssetId());
        viewHolder.address.setText(dataModel.getAddress());
        viewHolder.surveyDate.setText("Survey Date: "+Global.formatedDate(dataModel.getSurveyDate()));
        viewHolder.surveyType.setText("Type of Survey: "+dataModel.getSurveyType());

        // Both outcomes set the text, so a recycled row can't keep an earlier "Yes".
        if(dataModel.isProblem()){
            viewHolder.problem.setText("Problem: Yes");
        }else{
            viewHolder.problem.setText("Problem: No");
        }
        // Comments show only when non-null and not blank after trimming; for example "   " hides
        // the view, and " ok " shows "ok".
        if(dataModel.getComments()!=null){
            if(!dataModel.getComments().trim().isEmpty()){
                viewHolder.comments.setVisibility(View.VISIBLE);
                viewHolder.comments.setText(dataModel.getComments().trim());
            }else{
                viewHolder.comments.setVisibility(View.GONE);
            }
        }else{
            viewHolder.comments.setVisibility(View.GONE);
        }



        // The same two Typeface instances are reused on each bind rather than loaded again.
        viewHolder.assetId.setTypeface(typefaceBold);
        viewHolder.address.setTypeface(typeface);
        viewHolder.surveyDate.setTypeface(typeface);
        viewHolder.surveyType.setTypeface(typeface);
        viewHolder.comments.setTypeface(typeface);
        viewHolder.problem.setTypeface(typeface);


        // Return the completed view to render on screen
        return convertView;
    }

}
