/*
 * Runs a two-chapter overview screen with its own toolbar. A WebView with JavaScript enabled and a
 * cache-first mode shows one chapter page, and two toggle buttons switch between chapter URLs
 * built from a base URL resource. onCreate installs the toolbar as the action bar, sets a custom
 * view with left and right titles, marks chapter one as started when allowed and binds both
 * buttons. No current-title field is kept: when a page finishes, the chrome client picks the left
 * title from whether button one is checked.
 */
package obvilix.c.learn.learnc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

public class COverViewActivity extends AppCompatActivity {

	WebView webView;
	/**
	 * Each listener sets both buttons, and chapterButton1's checked state also decides which title
	 * is restored after a load.
	 */
	ToggleButton chapterButton1; ToggleButton chapterButton2;


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_overview);

		Toolbar toolbar = findViewById(R.id.toolbar);
		// Installing the layout's toolbar makes getSupportActionBar return it, and the custom view
		// below is attached to it.
		setSupportActionBar(toolbar);

		ActionBar ac = getSupportActionBar();

		if(null != ac){
			ac.setDisplayHomeAsUpEnabled(true);
			ac.setDisplayShowHomeEnabled(false);
			ac.setDisplayShowTitleEnabled(false);
		}

		AdView adView = findViewById(R.id.adViewOverView);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		LayoutInflater inflator = LayoutInflater.from(this);
		final View customActionBar = inflator.inflate(R.layout.custom_action_bar, null);

		final TextView customTextViewLeft = customActionBar.findViewById(R.id.cutom_ab_title);
		final TextView customTextViewRight = customActionBar.findViewById(R.id.custom_ab_txt_rgt);

		final String PPOverViewTitle1 = getResources().getText(R.string.PPOverViewTitle1).toString();
		final String PPOverViewTitle2 = getResources().getText(R.string.PPOverViewTitle2).toString();
		final String PPOverViewTitle3 = getResources().getText(R.string.PPOverViewTitle3).toString();

		customTextViewLeft.setText(PPOverViewTitle1);
		customTextViewRight.setText(PPOverViewTitle2);

		// Throws NullPointerException when there is no action bar; with the toolbar installed
		// above, ac is non-null.
		Objects.requireNonNull(ac).setCustomView(customActionBar);
		ac.setDisplayShowCustomEnabled(true);


		/*read the saved progress of each chapter; a chapter not yet started reads -1.
		 * The first chapter is marked as started when the screen opens*/

		final String ProgressPreference = getResources().getString(R.string.ProgressPreference);
		final String PPValOverViewChapterOne =getResources().getString(R.string.PPValOverViewChapterOne);
		final String PPValOverViewChapterTwo =getResources().getString(R.string.PPValOverViewChapterTwo);

		webView = findViewById(R.id.wvOverView);
		webView.getSettings().setJavaScriptEnabled(true);

		final String APP_BASE_URL = getResources().getString(R.string.app_base_url);
		final String PPOverViewUrl1 = getResources().getString(R.string.PPOverViewUrl1);
		final String PPOverViewUrl2 = getResources().getString(R.string.PPOverViewUrl2);

		final int isChapter1Started = SessionPrefs.getInt(this, ProgressPreference, PPValOverViewChapterOne);
		final int isChapter2Started = SessionPrefs.getInt(getApplicationContext(), ProgressPreference, PPValOverViewChapterTwo);


		// Chapter one is recorded as started on open only while it still reads -1 and tracking is
		// allowed.
		if(isChapter1Started == -1 && AppHelper.canTrackProgress(getApplicationContext())){
			SessionPrefs.setInt(this, ProgressPreference, PPValOverViewChapterOne, 1);
		}


		webView.loadUrl(APP_BASE_URL + PPOverViewUrl1);

		// LOAD_CACHE_ELSE_NETWORK uses a cached copy when one exists, even if it has expired, and
		// goes to the network otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebViewClient(new WebViewClient(){

			// Keeps navigation inside this WebView by loading the URL here and returning true.
			public boolean shouldOverrideUrlLoading(WebView wv, String url){

				wv.loadUrl(url);
				return true;
			}

			// On any reported error, the connection-error page from resources is loaded in place
			// of the failed one.
			public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl){

				wv.loadUrl(getResources().getString(R.string.app_connection_error_url));

			}

		});

		final int selectedColor = getResources().getColor(R.color.white);
		final int defaultColor = getResources().getColor(R.color.black);

		chapterButton1 = findViewById(R.id.tbtnOV1);
		// Button one is checked and given selectedColor, while button two gets defaultColor; its
		// titles are the first and second overview titles.
		bindChapterButton( chapterButton1,  customTextViewLeft,  customTextViewRight,  PPOverViewTitle1,  PPOverViewTitle2,
				true,  false,  selectedColor,  defaultColor,  this,  ProgressPreference, PPValOverViewChapterOne, isChapter1Started, APP_BASE_URL,  PPOverViewUrl1);

		chapterButton2 = findViewById(R.id.tbtnOV2);
		bindChapterButton( chapterButton2,  customTextViewLeft,  customTextViewRight,  PPOverViewTitle2,  PPOverViewTitle3,
				false,  true,  defaultColor,  selectedColor,  this,  ProgressPreference, PPValOverViewChapterTwo, isChapter2Started, APP_BASE_URL,  PPOverViewUrl2);


		webView.setWebChromeClient(new WebChromeClient(){
			// Each update shows the loading word. At 100 the title comes from button state: after
			// a tap on button two, button one is unchecked, so PPOverViewTitle2 is shown.
			public void onProgressChanged(WebView wv, int progress){
				//set the progress to the action bar text
				customTextViewLeft.setText(getResources().getString(R.string.keyword_loading));
				// Maps 0–100 onto the activity's 0–10000 range; for example, 60 becomes 6000.
				setProgress(progress * 100);

				if(progress == 100){

					customTextViewLeft.setText(chapterButton1.isChecked() ? PPOverViewTitle1 : PPOverViewTitle2);
				}



			}

		});

	}


	/*txt1 and txt2 are the left and right titles, tb1State and tb2State the checked state
	 * of each button, color1 and color2 the text colours of buttons one and two*/
	private void bindChapterButton(ToggleButton chapterButton, final TextView textView1, final TextView textView2, 
			final String txt1, final String txt2, final boolean tb1State, final boolean tb2State, final int color1, final int color2,
			final Context context, final String progressPref, final String chapterKey, final int chapterStatus, final String baseUrl, final String chapterUrl){

		// All arguments are fixed in the listener at bind time. No title field is written here,
		// because the chrome client reads button one's state instead.
		chapterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				textView1.setText(txt1); 
				textView2.setText(txt2);

				// Both buttons are set on every tap, so a tap on the already checked button
				// reverses its own toggle and it stays checked.
				chapterButton1.setChecked(tb1State);
				chapterButton2.setChecked(tb2State);

				chapterButton1.setTextColor(color1);
				chapterButton2.setTextColor(color2);

				webView.loadUrl(baseUrl + chapterUrl);
				// Writes 1 only if tracking is allowed and the chapter read -1 in onCreate.
				if(AppHelper.canTrackProgress(context) && chapterStatus == -1){

					SessionPrefs.setInt(context, progressPref, chapterKey, 1);

				}

			}

		});


	}

	@Override
	public boolean onSupportNavigateUp(){

		// Closes this screen on Up and reports the event as handled.
		finish();
		return true;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){

		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Separate checks with no early return; the superclass result is always returned.
		if (item.getItemId() == R.id.action_compile) {
			CompilerDialog compilerDialog = new CompilerDialog();
			compilerDialog.show(
					getSupportFragmentManager(),
					getResources().getString(R.string.compiler));
		}

		if(item.getItemId() == R.id.action_share){

			AppHelper.shareApp(this);
		}

		if(item.getItemId() == R.id.action_rate){

			AppHelper.rateApp(this);

		}

		return super.onOptionsItemSelected(item);
	}

}
