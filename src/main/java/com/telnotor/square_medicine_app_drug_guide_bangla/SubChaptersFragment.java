/*
 * Middle level: reads the chapter number from its arguments, finds that chapter's title array by
 * building its resource name at runtime, and lists it. A tap passes the same arguments plus the
 * 1-based "subChapter" to the page fragment. Arguments holding "chapter" and a matching
 * sub_chapters_ array are a precondition: getIdentifier returns 0 for an unknown name, and
 * getStringArray(0) then throws Resources.NotFoundException.
 */
package com.telnotor.square_medicine_app_drug_guide_bangla;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * Lists the sub-chapter titles of the chapter in its arguments, from the array sub_chapters_<chapter>.
 * Tapping one shows its SubSubChaptersFragment, on the back stack as "SubSubChaptersFragment".
 */
public class SubChaptersFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ListView lvList = view.findViewById(R.id.lvList);
        // For chapter 2 the looked-up name is "sub_chapters_2"; the type "array" and the app's
        // package narrow the search to that package's string arrays.
        int subChapters = getResources().getIdentifier("sub_chapters_" + getArguments().getInt("chapter"),
                "array", getActivity().getPackageName());
        lvList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(subChapters)));

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Copying the arguments carries "chapter" into the next level without changing
                // this fragment's own Bundle; for chapter 2 and the second row the page gets
                // {chapter 2, subChapter 2}.
                Bundle args = new Bundle(getArguments());
                args.putInt("subChapter", position + 1);
                Fragment fragmentSubSubChapters = new SubSubChaptersFragment();
                fragmentSubSubChapters.setArguments(args);
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.frameFragContainer, fragmentSubSubChapters)
                        .addToBackStack("SubSubChaptersFragment")
                        .commit();
            }
        });
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
