/*
 * Shows two hosted lessons in one WebView, switched by two toggle buttons, with a banner ad and a
 * custom action-bar view. onCreate builds everything: it reads labels, preference keys and page
 * paths from string resources, loads the first page, and wires click listeners that swap the page,
 * the action-bar texts and the buttons' checked and colour state. Chapter progress goes through
 * SessionPrefs: a chapter key read as -1 is set to 1 when its page is opened while AppHelper
 * reports a network. The WebChromeClient shows a loading word in the left title until progress
 * reaches 100, then restores currentTitle, which each click updates.
 */
package obvilix.c.learn.learnc;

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

public class CPreComActivity extends AppCompatActivity{
    WebView webView = null;
    ToggleButton toggleButton1;
    ToggleButton toggleButton2;
    /**
     * Text put back in the left action-bar title when a page finishes loading; each toggle click
     * replaces it with the selected chapter's label.
     */
    String currentTitle = "Preprocessor";

    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_precom);
        // Hides the default title and home icon so that only the Up arrow and the custom view set
        // below are shown.
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        AdView adView = findViewById(R.id.adViewPreCom);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The custom view shows the current chapter label on the left and the next label on the
        // right, which is why three labels exist for two buttons: button two shows label three on
        // the right.
        View inflatedView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        TextView customTextLeft = inflatedView.findViewById(R.id.cutom_ab_title);
        TextView customTextRight = inflatedView.findViewById(R.id.custom_ab_txt_rgt);
        String toggleBtnLabel1 = getResources().getText(R.string.PPPRECOMTitle1).toString();
        String toggleBtnLabel2 = getResources().getText(R.string.PPPRECOMTitle2).toString();
        String toggleBtnLabel3 = getResources().getText(R.string.PPPRECOMTitle3).toString();
        customTextLeft.setText(toggleBtnLabel1);
        customTextRight.setText(toggleBtnLabel2);
        supportActionBar.setCustomView(inflatedView);
        supportActionBar.setDisplayShowCustomEnabled(true);

        // progress_pref names the preference store; key1 and key2 are the entries that mark each
        // chapter as started.
        String progress_pref = getResources().getString(R.string.ProgressPreference);
        final String key1 = getResources().getString(R.string.PPValPRECOMChapterOne);
        final String key2 = getResources().getString(R.string.PPValPRECOMChapterTwo);

        toggleButton1 = findViewById(R.id.tbtnPreCom1);
        toggleButton2 = findViewById(R.id.tbtnPreCom2);
        webView = findViewById(R.id.wvPreCom);
        webView.getSettings().setJavaScriptEnabled(true);

        final String base_url = getResources().getString(R.string.app_base_url);
        final String url1 = getResources().getString(R.string.PPPRECOMUrl1);
        final String url2 = getResources().getString(R.string.PPPRECOMUrl2);

        // Read once here and captured by the listeners, so a click writes 1 whenever the value
        // read at creation was -1, even if an earlier click already stored it.
        int isChapter1Started = SessionPrefs.getInt(this, progress_pref, key1);
        int isChapter2Started = SessionPrefs.getInt(this, progress_pref, key2);

        // Opening the screen counts as starting chapter one, but only while a network is reported.
        if(isChapter1Started == -1 && AppHelper.isNetworkAvailable(getApplicationContext())){
            SessionPrefs.setInt(this, progress_pref, key1, 1);
        }

        // The URL is the two resources joined with no separator, so one of them has to carry the
        // slash.
        webView.loadUrl(base_url + url1);
        webView.setWebViewClient(new WebViewClient(){
            // Any load error replaces the page with the connection-error URL from resources.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl(getResources().getString(R.string.app_connection_error_url));
            }
        });

        final int ACTIVE_COLOR = getResources().getColor(R.color.white);
        final int INACTIVE_COLOR = getResources().getColor(R.color.black);

        // Selects chapter one: updates both title texts and currentTitle, checks only this button,
        // colours it white and the other black, and reloads the first page.
        toggleButton1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                customTextLeft.setText(toggleBtnLabel1);
                customTextRight.setText(toggleBtnLabel2);
                currentTitle = toggleBtnLabel1;
                toggleButton1.setChecked(true);
                toggleButton2.setChecked(false);

                toggleButton1.setTextColor(ACTIVE_COLOR);
                toggleButton2.setTextColor(INACTIVE_COLOR);

                webView.loadUrl(base_url + url1);

                // Marks chapter one started only if online and the value read in onCreate was -1.
                if(AppHelper.isNetworkAvailable(CPreComActivity.this) && isChapter1Started == -1)
                    SessionPrefs.setInt(CPreComActivity.this, progress_pref, key1, 1);
            }
        });
        // Mirror of the first listener for chapter two, with label three on the right and the
        // second page path.
        toggleButton2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                customTextLeft.setText(toggleBtnLabel2);
                customTextRight.setText(toggleBtnLabel3);
                currentTitle = toggleBtnLabel2;
                toggleButton1.setChecked(false);
                toggleButton2.setChecked(true);

                toggleButton1.setTextColor(INACTIVE_COLOR);
                toggleButton2.setTextColor(ACTIVE_COLOR);

                webView.loadUrl(base_url + url2);

                if(AppHelper.isNetworkAvailable(CPreComActivity.this) && isChapter2Started == -1)
                    SessionPrefs.setInt(CPreComActivity.this, progress_pref, key2, 1);
            }
        });

        // Each update first shows the loading word, so the title reads as loading until progress
        // hits 100. setProgress uses the 0 to 10000 window scale, so a WebView progress of 40
        // becomes 4000.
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
            // Opens the compiler as a dialog fragment, tagged with the compiler string.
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
