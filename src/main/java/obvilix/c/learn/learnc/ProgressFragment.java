/*
 * Draws the home topic tiles' progress: on each resume it counts, per topic, the chapter keys for
 * which SessionPrefs holds a value other than -1 in the ProgressPreference file, and sets that
 * topic's bar to the count out of its chapter total. BARS and KEYS are parallel arrays, so a new
 * topic needs an entry in both at the same index.
 */
package obvilix.c.learn.learnc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Home content: a tile for each topic, in course order, with a bar of how many of its chapters
 * were started. The tiles' clicks go to HomeActivity's onClick handlers.
 */
public class ProgressFragment extends Fragment {
    /**
     * Bar ids in course order; index i pairs with KEYS[i].
     */
    private static final int[] BARS = {R.id.pbIntroduction, R.id.pbOverview, R.id.pbBasicConcept,
            R.id.pbPreCom, R.id.pbConditional, R.id.pbFsa, R.id.pbPsu};
    /** The progress keys of each topic's chapters, in the order of BARS. */
    private static final int[][] KEYS = {
            {R.string.PPValIntroChapterOne, R.string.PPValIntroChapterTwo,
                    R.string.PPValIntroChapterThree, R.string.PPValIntroChapterfour},
            {R.string.PPValOverViewChapterOne, R.string.PPValOverViewChapterTwo},
            {R.string.PPValBasicConceptChapterOne, R.string.PPValBasicConceptChapterTwo,
                    R.string.PPValBasicConceptChapterThree, R.string.PPValBasicConceptChapterFour,
                    R.string.PPValBasicConceptChapterFive, R.string.PPValBasicConceptChapterSix,
                    R.string.PPValBasicConceptChapterSeven},
            {R.string.PPValPRECOMChapterOne, R.string.PPValPRECOMChapterTwo},
            {R.string.PPValConditionalChapterOne, R.string.PPValConditionalChapterTwo,
                    R.string.PPValConditionalChapterThree},
            {R.string.PPValFSAChapterOne, R.string.PPValFSAChapterTwo, R.string.PPValFSAChapterThree},
            {R.string.PPValPSUChapterOne, R.string.PPValPSUChapterTwo, R.string.PPValPSUChapterThree}};

    public static ProgressFragment newInstance() {
        return new ProgressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }

    /** Runs again each time the home screen comes back, so chapters read meanwhile show. */
    @Override
    public void onResume() {
        super.onResume();
        // The file name and keys are string resources, the same ones the lesson screens write
        // through SessionPrefs, so both sides read and write one place.
        String progress_pref = getString(R.string.ProgressPreference);
        for (int i = 0; i < BARS.length; i++) {
            int started = 0;
            for (int key : KEYS[i]) {
                // Any stored value other than -1 counts; for example Introduction with chapters
                // one and three recorded gives max 4 and progress 2.
                if (SessionPrefs.getInt(getContext(), progress_pref, getString(key)) != -1)
                    started++;
            }
            // The view exists here because onResume runs after onCreateView.
            ProgressBar progressBar = getView().findViewById(BARS[i]);
            progressBar.setMax(KEYS[i].length);
            progressBar.setProgress(started);
        }
    }
}
