/*
 * Shows three hosted "functions" lessons in one WebView, chosen with three toggle buttons, plus a
 * banner ad and a custom action-bar view. All setup happens in onCreate: labels, preference keys
 * and page paths come from string resources, chapter one loads first, and each button's listener
 * switches the page, the two action-bar texts and the checked and colour state of all buttons.
 * Opening a chapter while AppHelper reports a network sets its SessionPrefs key to 1 if it was
 * read as -1. Links open inside the WebView, and the left title shows a loading word until
 * progress reaches 100, after which currentTitle returns.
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

public class FsaActivity extends AppCompatActivity {
    WebView webView = null;
    ToggleButton toggleButton1;
    ToggleButton toggleButton2;
    ToggleButton toggleButton3;
    /**
     * Title shown again after every finished page load; button clicks replace it with the chosen
     * chapter's label.
     */
    String currentTitle = "Functions";

    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsa);

        // Default title and home icon are hidden so only the Up arrow and the custom view remain.
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        AdView adView = findViewById(R.id.adViewFsa);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Left text is the chosen chapter, right text the next label; with three buttons that
        // takes four labels, the last appearing only for button three.
        View inflatedView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView customTextLeft = inflatedView.findViewById(R.id.cutom_ab_title);
        TextView customTextRight = inflatedView.findViewById(R.id.custom_ab_txt_rgt);
        String toggleBtnLabel1 = getResources().getText(R.string.PPFSATitle1).toString();
        String toggleBtnLabel2 = getResources().getText(R.string.PPFSATitle2).toString();
        String toggleBtnLabel3 = getResources().getText(R.string.PPFSATitle3).toString();
        String toggleBtnLabel4 = getResources().getText(R.string.PPFSATitle4).toString();
        customTextLeft.setText(toggleBtnLabel1);
        customTextRight.setText(toggleBtnLabel2);
        supportActionBar.setCustomView(inflatedView);
        supportActionBar.setDisplayShowCustomEnabled(true);

        // Preference store name plus one key per chapter recording that it was started.
        String progress_pref = getResources().getString(R.string.ProgressPreference);
        final String key1 = getResources().getString(R.string.PPValFSAChapterOne);
        final String key2 = getResources().getString(R.string.PPValFSAChapterTwo);
        final String key3 = getResources().getString(R.string.PPValFSAChapterThree);

        toggleButton1 = findViewById(R.id.tbtnFsa1);
        toggleButton2 = findViewById(R.id.tbtnFsa2);
        toggleButton3 = findViewById(R.id.tbtnFsa3);
        webView = findViewById(R.id.wvFsa);
        webView.getSettings().setJavaScriptEnabled(true);

        final String base_url = getResources().getString(R.string.app_base_url);
        final String url1 = getResources().getString(R.string.PPFSAUrl1);
        final String url2 = getResources().getString(R.string.PPFSAUrl2);
        final String url3 = getResources().getString(R.string.PPFSAUrl3);

        // Values fixed at creation and captured by the listeners; a click rewrites 1 each time it
        // is online and the captured value is -1.
        int isChapter1Started = SessionPrefs.getInt(this, progress_pref, key1);
        int isChapter2Started = SessionPrefs.getInt(this, progress_pref, key2);
        int isChapter3Started = SessionPrefs.getInt(this, progress_pref, key3);

        // Chapter one is the page loaded on open, so it is marked started when a network is
        // available.
        if(isChapter1Started == -1 && AppHelper.isNetworkAvailable(getApplicationContext())){
            SessionPrefs.setInt(this, progress_pref, key1, 1);
        }

        // Page URL is base plus path with nothing between them, so one resource must supply the
        // slash.
        webView.loadUrl(base_url + url1);
        webView.setWebViewClient(new WebViewClient(){
            // On load error the connection-error page from resources is shown instead.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl(getResources().getString(R.string.app_connection_error_url));
            }
            // Keeps navigation from tapped links in this WebView; returning true stops the system
            // from handling the URL.
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }
        });

        final int ACTIVE_COLOR = getResources().getColor(R.color.white);
        final int INACTIVE_COLOR = getResources().getColor(R.color.black);

        // Chapter one: both titles and currentTitle set, only button one checked and white, the
        // others black, first page loaded.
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

                // Writes the started flag if online and the value captured at creation was -1.
                if(AppHelper.isNetworkAvailable(FsaActivity.this) && isChapter1Started == -1)
                    SessionPrefs.setInt(FsaActivity.this, progress_pref, key1, 1);
            }
        });
        // Chapter two repeats the pattern with label three on the right and the second page.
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

                if(AppHelper.isNetworkAvailable(FsaActivity.this) && isChapter2Started == -1)
                    SessionPrefs.setInt(FsaActivity.this, progress_pref, key2, 1);

            }
        });

        // Chapter three repeats it with label four on the right and the third page.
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

                if(AppHelper.isNetworkAvailable(FsaActivity.this) && isChapter3Started == -1)
                    SessionPrefs.setInt(FsaActivity.this, progress_pref, key3, 1);
            }
        });
        // Loading word set on each update, title restored at 100. Progress is scaled to the 0 to
        // 10000 window range, so 20 becomes 2000.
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
        // Same home menu as the other screens; true displays it.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() ==  R.id.action_compile) {
            // Compiler opened as a dialog fragment, tagged with the compiler string.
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
