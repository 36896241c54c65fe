/*
 * Bottom level: builds a bundled HTML page's name from the two numbers in its arguments and loads
 * it into a WebView.
 */
package com.telnotor.square_medicine_app_drug_guide_bangla;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows the page of the sub-chapter in its arguments, assets/www/chapter_<chapter>_<subChapter>.html.
 */
public class SubSubChaptersFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_sub_chapters, container, false);
        WebView wvSubSubChapter = view.findViewById(R.id.wvSubSubChapter);

        wvSubSubChapter.loadUrl("file:///android_asset/www/chapter_" + getArguments().getInt("chapter")
                + "_" + getArguments().getInt("subChapter") + ".html");
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
