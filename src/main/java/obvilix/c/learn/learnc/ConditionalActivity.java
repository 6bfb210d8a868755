/*
 * Shows three hosted "decision making" lessons in one WebView, switched by three toggle buttons,
 * with a banner ad and a custom action-bar view. onCreate reads labels, preference keys and page
 * paths from string resources, loads chapter one, and wires listeners that each swap the page, the
 * action-bar texts and the checked and colour state of all three buttons. A chapter key read from
 * SessionPrefs as -1 is set to 1 when that chapter is opened while AppHelper reports a network.
 * Link taps stay inside the WebView, and a WebChromeClient replaces the left title with a loading
 * word until progress reaches 100, then restores currentTitle.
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

public class ConditionalActivity extends AppCompatActivity {
    WebView webView = null;
    ToggleButton toggleButton1;
    ToggleButton toggleButton2;
    ToggleButton toggleButton3;
    /**
     * Label restored to the left action-bar title after each finished load; each button click
     * overwrites it.
     */
    String currentTitle = "Decision Making";

    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditional);
        // Turns off the default title and home icon so that the Up arrow and the custom view are
        // what the bar shows.
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        AdView adView = findViewById(R.id.adViewConditional);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The left text holds the selected chapter's label and the right one the following label,
        // so three buttons need four labels: button three shows label four on the right.
        View inflatedView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView customTextLeft = inflatedView.findViewById(R.id.cutom_ab_title);
        TextView customTextRight = inflatedView.findViewById(R.id.custom_ab_txt_rgt);
        String toggleBtnLabel1 = getResources().getText(R.string.PPConditionalTitle1).toString();
        String toggleBtnLabel2 = getResources().getText(R.string.PPConditionalTitle2).toString();
        String toggleBtnLabel3 = getResources().getText(R.string.PPConditionalTitle3).toString();
        String toggleBtnLabel4 = getResources().getText(R.string.PPConditionalTitle4).toString();
        customTextLeft.setText(toggleBtnLabel1);
        customTextRight.setText(toggleBtnLabel2);
        supportActionBar.setCustomView(inflatedView);
        supportActionBar.setDisplayShowCustomEnabled(true);

        // One preference store and three keys, one per chapter, each marking that chapter as
        // started.
        String progress_pref = getResources().getString(R.string.ProgressPreference);
        final String key1 = getResources().getString(R.string.PPValConditionalChapterOne);
        final String key2 = getResources().getString(R.string.PPValConditionalChapterTwo);
        final String key3 = getResources().getString(R.string.PPValConditionalChapterThree);

        toggleButton1 = findViewById(R.id.tbtnCon1);
        toggleButton2 = findViewById(R.id.tbtnCon2);
        toggleButton3 = findViewById(R.id.tbtnCon3);
        webView = findViewById(R.id.wvConditional);
        webView.getSettings().setJavaScriptEnabled(true);

        final String base_url = getResources().getString(R.string.app_base_url);
        final String url1 = getResources().getString(R.string.PPConditionalUrl1);
        final String url2 = getResources().getString(R.string.PPConditionalUrl2);
        final String url3 = getResources().getString(R.string.PPConditionalUrl3);

        // These three values are read only at creation; the listeners compare against them, so a
        // repeated click while online rewrites 1 if the stored value at creation was -1.
        int isChapter1Started = SessionPrefs.getInt(this, progress_pref, key1);
        int isChapter2Started = SessionPrefs.getInt(this, progress_pref, key2);
        int isChapter3Started = SessionPrefs.getInt(this, progress_pref, key3);

        // Chapter one is shown on open, so it is marked started here, provided a network is
        // reported.
        if(isChapter1Started == -1 && AppHelper.isNetworkAvailable(getApplicationContext())){
            SessionPrefs.setInt(this, progress_pref, key1, 1);
        }

        // Base URL and relative path are concatenated directly, so the slash must be in one of the
        // two resources.
        webView.loadUrl(base_url + url1);
        webView.setWebViewClient(new WebViewClient(){
            // A failed load swaps in the connection-error page named in resources.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl(getResources().getString(R.string.app_connection_error_url));
            }
            // Loads every tapped link in this same WebView and returns true so no external browser
            // is launched.
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }
        });

        final int ACTIVE_COLOR = getResources().getColor(R.color.white);
        final int INACTIVE_COLOR = getResources().getColor(R.color.black);

        // Chapter one: sets titles and currentTitle, checks only button one, makes its text white
        // and the others black, then loads the first page.
        toggleButton1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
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

                // Started flag written only when online and the value captured in onCreate was -1.
                if(AppHelper.isNetworkAvailable(ConditionalActivity.this) && isChapter1Started == -1)
                    SessionPrefs.setInt(ConditionalActivity.this, progress_pref, key1, 1);
            }
        });
        // Same steps for chapter two, with label three on the right and the second path.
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

                if(AppHelper.isNetworkAvailable(ConditionalActivity.this) && isChapter2Started == -1)
                    SessionPrefs.setInt(ConditionalActivity.this, progress_pref, key2, 1);

            }
        });

        // Same steps for chapter three, with label four on the right and the third path.
        toggleButton3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                customTextLeft.setText(toggleBtnLabel3);
                customTextRight.setText(toggleBtnLabel4);
                currentTitle = toggleBtnLabel3;
                toggleButton1.setChecked(false);
                toggleButton2.setChecked(false);
                toggleButton3.setChecked(true);

                toggleButton1.setTextColor(INACTIVE_COLOR);
                toggleButton2.setTextColor(INACTIVE_COLOR);
                toggleButton3.setTextColor(ACTIVE_COLOR);

                webView.loadUrl(base_url + url3);

                if(AppHelper.isNetworkAvailable(ConditionalActivity.this) && isChapter3Started == -1)
                    SessionPrefs.setInt(ConditionalActivity.this, progress_pref, key3, 1);
            }
        });
        // The loading word is set on every callback and replaced by currentTitle only at 100.
        // setProgress expects 0 to 10000, hence the factor: progress 75 becomes 7500.
        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view,int progress){
                customTextLeft.setText(getResources().getString(R.string.keyword_loading));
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
        if(item.getItemId() ==  R.id.action_compile) {
            // Compiler shown as a dialog fragment under the compiler string as its tag.
            CompilerDialog compileFragment = new CompilerDialog();
            compileFragment.show(getSupportFragmentManager(), getResources().getString(R.string.compiler));
        }

        if (item.getItemId() ==  R.id.action_share) {
            AppHelper.shareApp(this);
        }

        if (item.getItemId() ==  R.id.action_rate) {
            AppHelper.rateApp(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
