/*
 * Builds a WebView page that loads app_base_url followed by compiler_url with JavaScript on; the
 * fragment and CompilerDialog both take their view from the static compilerView, so one change
 * here reaches both.
 */
package obvilix.c.learn.learnc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * The online compiler page of the lesson host, shown in frame_layout. CompilerDialog shows the
 * same page through compilerView.
 */
public class CompilerFragment extends Fragment {

    public static CompilerFragment newInstance() {
        return new CompilerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return compilerView(inflater, container);
    }

    @SuppressLint("SetJavaScriptEnabled")
    static View compilerView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_compiler, container, false);
        WebView webView = view.findViewById(R.id.wvCompiler);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            // As on the lesson screens, a failed page gives way to the connection-error page.
            public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl) {
                // Any load error, whatever its code, replaces the page with
                // app_connection_error_url.
                wv.loadUrl(wv.getResources().getString(R.string.app_connection_error_url));
            }
        });
        webView.loadUrl(view.getResources().getString(R.string.app_base_url)
                + view.getResources().getString(R.string.compiler_url));
        return view;
    }
}
