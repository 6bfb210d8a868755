/*
 * Shows one lesson of three chapters in a WebView, with toggle tabs that each load their chapter's
 * URL, check only their own tab, colour it white, and put its title and the next title into a
 * custom action bar. Progress goes to the ProgressPreference file through SessionPrefs: opening
 * the screen and tapping a tab write 1 for that chapter's key, but only when the network is up and
 * the value read at creation was -1. A WebChromeClient shows a loading label until the page
 * finishes, and the options menu opens the compiler dialog, share and rate.
 */
package obvilix.c.learn.learnc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Lesson screen for pointers, structures and unions, made like FsaActivity: three chapter tabs
 * that swap the WebView page and the action bar texts and may record their chapter as visited.
 */
public class PsuActivity extends AppCompatActivity {
    WebView webView = null;
    ToggleButton toggleButton1;
    ToggleButton toggleButton2;
    ToggleButton toggleButton3;
    /**
     * Title the left action-bar text returns to when a page finishes loading; each tab sets it to
     * its own label, and until a tab is tapped it keeps this literal value rather than the
     * PPPSUTitle1 string.
     */
    String currentTitle = "Pointers";

    @Override
    public boolean onSupportNavigateUp(){
        // Up closes this screen, returning to the one below it.
        finish();
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psu);

        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // The home icon and built-in title are off because the custom view set below carries
            // the titles.
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        AdView adView = findViewById(R.id.adViewPsu);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Inflated with a null root since the action bar becomes its parent through setCustomView.
        View inflatedView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView customTextLeft = inflatedView.findViewById(R.id.cutom_ab_title);
        TextView customTextRight = inflatedView.findViewById(R.id.custom_ab_txt_rgt);
        String toggleBtnLabel1 = getResources().getText(R.string.PPPSUTitle1).toString();
        String toggleBtnLabel2 = getResources().getText(R.string.PPPSUTitle2).toString();
        String toggleBtnLabel3 = getResources().getText(R.string.PPPSUTitle3).toString();
        // The fourth label has no tab; it is only the right-hand text shown beside chapter three.
        String toggleBtnLabel4 = getResources().getText(R.string.PPPSUTitle4).toString();
        customTextLeft.setText(toggleBtnLabel1);
        customTextRight.setText(toggleBtnLabel2);
        supportActionBar.setCustomView(inflatedView);
        supportActionBar.setDisplayShowCustomEnabled(true);

        String progress_pref = getResources().getString(R.string.ProgressPreference);
        final String key1 = getResources().getString(R.string.PPValPSUChapterOne);
        final String key2 = getResources().getString(R.string.PPValPSUChapterTwo);
        final String key3 = getResources().getString(R.string.PPValPSUChapterThree);

        toggleButton1 = findViewById(R.id.tbtnPsu1);
        toggleButton2 = findViewById(R.id.tbtnPsu2);
        toggleButton3 = findViewById(R.id.tbtnPsu3);
        webView = findViewById(R.id.wvPsu);
        webView.getSettings().setJavaScriptEnabled(true);

        final String base_url = getResources().getString(R.string.app_base_url);
        final String url1 = getResources().getString(R.string.PPPSUUrl1);
        final String url2 = getResources().getString(R.string.PPPSUUrl2);
        final String url3 = getResources().getString(R.string.PPPSUUrl3);

        // Read once here; the tab listeners compare against these creation-time values, so a
        // chapter recorded later in the same visit passes the check again and simply writes 1
        // again.
        int isChapter1Started = SessionPrefs.getInt(this, progress_pref, key1);
        int isChapter2Started = SessionPrefs.getInt(this, progress_pref, key2);
        int isChapter3Started = SessionPrefs.getInt(this, progress_pref, key3);

        // Opening the screen counts as starting chapter one, as long as the network is available.
        if(isChapter1Started == -1 && AppHelper.isNetworkAvailable(getApplicationContext())){
            SessionPrefs.setInt(this, progress_pref, key1, 1);
        }

        webView.loadUrl(base_url + url1);
        webView.setWebViewClient(new WebViewClient(){
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl(getResources().getString(R.string.app_connection_error_url));
            }
            // Links are loaded in this WebView instead of being handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }
        });

        // White marks the checked tab and black the others; each listener sets all three, so
        // exactly one tab is white.
        final int ACTIVE_COLOR = getResources().getColor(R.color.white);
        final int INACTIVE_COLOR = getResources().getColor(R.color.black);

        toggleButton1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The left text shows this chapter's title and the right the next one's, here
                // labels 1 and 2.
                customTextLeft.setText(toggleBtnLabel1);
                customTextRight.setText(toggleBtnLabel2);
                currentTitle = toggleBtnLabel1;
                toggleButton1.setChecked(true);
                toggleButton2.setChecked(false);
                toggleButton3.setChecked(false);

                toggleButton1.setTextColor(ACTIVE_COLOR);
                toggleButton2.setTextColor(INACTIVE_COLOR);
                toggleButton3.setTextColor(INACTIVE_COLOR);

                webView.loadUrl(base_url + url1);

                // Records chapter one only when online and it was -1 at creation; offline taps
                // leave it at -1, so the home bar does not count it.
                if(AppHelper.isNetworkAvailable(PsuActivity.this) && isChapter1Started == -1)
                    SessionPrefs.setInt(PsuActivity.this, progress_pref, key1, 1);
            }
        });
        toggleButton2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                customTextLeft.setText(toggleBtnLabel2);
                customTextRight.setText(toggleBtnLabel3);
                currentTitle = toggleBtnLabel2;
                toggleButton1.setChecked(false);
                toggleButton2.setChecked(true);
                toggleButton3.setChecked(false);

                toggleButton1.setTextColor(INACTIVE_COLOR);
                toggleButton2.setTextColor(ACTIVE_COLOR);
                toggleButton3.setTextColor(INACTIVE_COLOR);

                webView.loadUrl(base_url + url2);

                if(AppHelper.isNetworkAvailable(PsuActivity.this) && isChapter2Started == -1)
                    SessionPrefs.setInt(PsuActivity.this, progress_pref, key2, 1);

            }
        });

        toggleButton3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                customTextLeft.setText(toggleBtnLabel3);
                // The right text shows label 4, the title after the last chapter.
                customTextRight.setText(toggleBtnLabel4);
                currentTitle = toggleBtnLabel3;
                toggleButton1.setChecked(false);
                toggleButton2.setChecked(false);
                toggleButton3.setChecked(true);

                toggleButton1.setTextColor(INACTIVE_COLOR);
                toggleButton2.setTextColor(INACTIVE_COLOR);
                toggleButton3.setTextColor(ACTIVE_COLOR);

                webView.loadUrl(base_url + url3);

                if(AppHelper.isNetworkAvailable(PsuActivity.this) && isChapter3Started == -1)
                    SessionPrefs.setInt(PsuActivity.this, progress_pref, key3, 1);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            // Every progress step sets the left text to the loading word, and only at 100 is
            // currentTitle restored; for example 40 leaves the loading word, and 100 shows the
            // tapped tab's label.
            public void onProgressChanged(WebView view,int progress){
                customTextLeft.setText(getResources().getString(R.string.keyword_loading));
                // Scales 0 to 100 into the 0 to 10000 range Activity.setProgress takes, so 40
                // becomes 4000.
                setProgress(progress * 100);
                if(progress == 100){
                    customTextLeft.setText(currentTitle);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog is shown with the compiler string as its fragment tag, which is how it can be
        // found again.
        if(item.getItemId() ==  R.id.action_compile) {
            CompilerDialog compileFragment = new CompilerDialog();
            compileFragment.show(getSupportFragmentManager(), getResources().getString(R.string.compiler));
        }

        if (item.getItemId() ==  R.id.action_share) {
            AppHelper.shareApp(this);
        }

        if (item.getItemId() ==  R.id.action_rate) {
            AppHelper.rateApp(this);
        }

        // The superclass result is returned for every item, including the three handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
