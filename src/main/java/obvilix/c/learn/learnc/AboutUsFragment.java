/*
 * Inflates the about layout into the container without attaching it, so the fragment manager
 * places it in frame_layout; newInstance only returns a fresh instance.
 */
package obvilix.c.learn.learnc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The about text, shown in frame_layout from the drawer.
 */
public class AboutUsFragment extends Fragment {

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }
}
