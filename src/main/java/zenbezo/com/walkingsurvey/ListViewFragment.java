package zenbezo.com.walkingsurvey;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import zenbezo.com.walkingsurvey.adapters.PoleByCityAdapter;

import java.util.ArrayList;

/**
 * Lists the poles that the map fragment loaded, with a search box on their ids.
 */
public class ListViewFragment extends Fragment {
    public static String selectedAssetId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        // The adapter's filter rewrites the list it is given, so it gets a copy of the poles.
        final PoleByCityAdapter adapter = new PoleByCityAdapter(new ArrayList<>(MapViewFragment.poleDetailsListView), getActivity());
        ((ListView) view.findViewById(R.id.poleList)).setAdapter(adapter);
        ((EditText) view.findViewById(R.id.searchText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }
}
