/*
 * Displays one walk-through page. newInstance stores an image resource id and a text resource id
 * in the arguments, and onCreateView reads both back to fill the page's image and text, so a page
 * rebuilt from its arguments looks the same.
 */
package app.com.surfer.fragments.walkthrough;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.surfer.R;

/**
 * One walk-through page: a picture and a line of text.
 */
public class FragmentWalkThroughPage extends Fragment {

    /**
     * Keys shared by newInstance and onCreateView, so both sides always use the same names.
     */
    private static final String IMAGE_RES = "imageRes";
    private static final String TEXT_RES = "textRes";

    /**
     * Both values are resource ids, not literal content, and they are resolved only when the view
     * is created.
     */
    public static FragmentWalkThroughPage newInstance(int imageRes, int textRes) {
        FragmentWalkThroughPage fragment = new FragmentWalkThroughPage();
        Bundle args = new Bundle();
        args.putInt(IMAGE_RES, imageRes);
        args.putInt(TEXT_RES, textRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must come from newInstance, since the two lookups after this line read
        // them without a null check.
        View view = inflater.inflate(R.layout.fragment_walk_through_page, container, false);
        ((ImageView) view.findViewById(R.id.imv_walk_through)).setImageResource(getArguments().getInt(IMAGE_RES));
        ((TextView) view.findViewById(R.id.tv_walk_through)).setText(getArguments().getInt(TEXT_RES));
        // The text is set from the resource id, so setText(int) looks the string up in resources.
        return view;
    }
}
