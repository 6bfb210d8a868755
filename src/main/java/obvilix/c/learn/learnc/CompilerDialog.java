/*
 * Shows the compiler WebView in a dialog by building its view through
 * CompilerFragment.compilerView, so the page, JavaScript and error handling match the frame_layout
 * page.
 */
package obvilix.c.learn.learnc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * The compiler page as a dialog, opened from the lesson screens' menus.
 */
public class CompilerDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return CompilerFragment.compilerView(inflater, container);
    }
}
