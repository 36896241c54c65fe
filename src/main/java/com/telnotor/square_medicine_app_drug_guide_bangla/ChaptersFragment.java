/*
 * Top of a three-level browser: shows the chapter titles from a string array and, on a tap, swaps
 * in the sub-chapter list for that chapter, passing its number as the argument "chapter". Each
 * level replaces the previous one in the same container and is pushed on the back stack, so
 * returning to this list pops that entry.
 */
package com.telnotor.square_medicine_app_drug_guide_bangla;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * Lists the chapter titles. Tapping one shows that chapter's SubChaptersFragment in
 * frameFragContainer, on the back stack as "SubChaptersFragment".
 */
public class ChaptersFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here too would add it twice.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ListView lvList = view.findViewById(R.id.lvList);
        // Row positions follow the array order, so position n is the chapters array's item n.
        lvList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.chapters)));

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Chapters are numbered from 1, as the sub-chapter arrays and pages are named.
                Bundle args = new Bundle();
                // For example, position 2, the third row, becomes chapter 3.
                args.putInt("chapter", position + 1);
                Fragment fragmentSubChapters = new SubChaptersFragment();
                fragmentSubChapters.setArguments(args);
                // replace leaves only this level's view in the container; the back-stack name is
                // what ContainerActivityTest reads to tell which level is on top.
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.frameFragContainer, fragmentSubChapters)
                        .addToBackStack("SubChaptersFragment")
                        .commit();
            }
        });
        return view;
    }
}
