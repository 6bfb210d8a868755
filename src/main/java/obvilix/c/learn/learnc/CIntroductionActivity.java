/*
 * Runs a four-chapter introduction screen. A JavaScript-enabled WebView shows one chapter page at
 * a time, addressed as a base URL plus a chapter path, and four toggle buttons select the chapter.
 * onCreate loads chapter one, records it as started when tracking is allowed, and binds each
 * button with its titles, one-hot checked states and colours, and chapter key. A tap updates the
 * action-bar titles and currentTitle, reloads the WebView and may record progress. The
 * WebChromeClient shows a loading word until the page reaches 100, then restores currentTitle.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CIntroductionActivity extends AppCompatActivity {

	/**
	 * Holds the left title that is restored when a load reaches 100; each button tap replaces it.
	 */
	String currentTitle = "Introduction";
	WebView webView;
	/**
	 * Each listener sets all four buttons. Adding or removing a chapter therefore means changing
	 * these fields, the bindChapterButton parameters and the listener body together.
	 */
	ToggleButton chapterButton1; ToggleButton chapterButton2;
	ToggleButton chapterButton3; ToggleButton chapterButton4; 


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_introduction);

		ActionBar ac = getSupportActionBar();

		if(null != ac){
			// Only the Up arrow stays visible; the icon and default title are hidden so the custom
			// view's titles fill the bar.
			ac.setDisplayHomeAsUpEnabled(true);
			ac.setDisplayShowHomeEnabled(false);
			ac.setDisplayShowTitleEnabled(false);
		}

		AdView adView = findViewById(R.id.adViewIntroduction);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);


		LayoutInflater inflator = LayoutInflater.from(this);
		// Inflated without a parent; the view reaches the screen only through setCustomView a few
		// steps below.
		final View customActionBar = inflator.inflate(R.layout.custom_action_bar, null);

		final TextView customTextViewLeft = customActionBar.findViewById(R.id.cutom_ab_title);
		final TextView customTextViewRight = customActionBar.findViewById(R.id.custom_ab_txt_rgt);

		final String PPIntroTitle1 = getResources().getText(R.string.PPIntroTitle1).toString();
		final String PPIntroTitle2 = getResources().getText(R.string.PPIntroTitle2).toString();
		final String PPIntroTitle3 = getResources().getText(R.string.PPIntroTitle3).toString();
		final String PPIntroTitle4 = getResources().getText(R.string.PPIntroTitle4).toString();
		final String PPIntroTitle5 = getResources().getText(R.string.PPIntroTitle5).toString();

		customTextViewLeft.setText(PPIntroTitle1);
		customTextViewRight.setText(PPIntroTitle2);

		ac.setCustomView(customActionBar);
		ac.setDisplayShowCustomEnabled(true);


		/*read the saved progress of each chapter; a chapter not yet started reads -1.
		 * The first chapter is marked as started when the screen opens*/

		final String ProgressPreference = getResources().getString(R.string.ProgressPreference);
		final String PPValIntroChapterOne =getResources().getString(R.string.PPValIntroChapterOne);
		final String PPValIntroChapterTwo =getResources().getString(R.string.PPValIntroChapterTwo);
		final String PPValIntroChapterThree =getResources().getString(R.string.PPValIntroChapterThree);
		final String PPValIntroChapterfour =getResources().getString(R.string.PPValIntroChapterfour);

		webView = findViewById(R.id.wvIntro);
		webView.getSettings().setJavaScriptEnabled(true);

		// Read once per onCreate. A value of -1 lets the matching listener write 1 when that
		// button is tapped.
		final int isChapter1Started = SessionPrefs.getInt(this, ProgressPreference, PPValIntroChapterOne);
		final int isChapter2Started = SessionPrefs.getInt(this, ProgressPreference, PPValIntroChapterTwo);
		final int isChapter3Started = SessionPrefs.getInt(this, ProgressPreference, PPValIntroChapterThree);
		final int isChapter4Started = SessionPrefs.getInt(this, ProgressPreference, PPValIntroChapterfour);

		// Opening the screen counts as starting chapter one, but only while the saved value is
		// still -1 and AppHelper.canTrackProgress allows storing.
		if(isChapter1Started == -1 && AppHelper.canTrackProgress(getApplicationContext())){
			SessionPrefs.setInt(this, ProgressPreference, PPValIntroChapterOne, 1);
		}

		//Default url on activity start. This will be the first chapter's url
		final String APP_BASE_URL = getResources().getString(R.string.app_base_url);
		final String PPIntroUrl1 = getResources().getString(R.string.PPIntroUrl1);
		final String PPIntroUrl2 = getResources().getString(R.string.PPIntroUrl2);
		final String PPIntroUrl3 = getResources().getString(R.string.PPIntroUrl3);
		final String PPIntroUrl4 = getResources().getString(R.string.PPIntroUrl4);

		// Plain concatenation, so any separator must already be part of one of the two resource
		// strings.
		webView.loadUrl(APP_BASE_URL + PPIntroUrl1);


		webView.setWebViewClient(new WebViewClient(){

			// Loading the URL into wv and returning true keeps all link navigation inside this
			// WebView.
			public boolean shouldOverrideUrlLoading(WebView wv, String url){

				wv.loadUrl(url);
				return true;
			}

			// On any reported load error, the page is swapped for the connection-error URL
			// resource.
			public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl){

				wv.loadUrl(getResources().getString(R.string.app_connection_error_url));

			}

		});



		// Button N gets PPIntroTitleN on the left and PPIntroTitleN+1 on the right, so four buttons
		// use five titles; button 4 shows PPIntroTitle4 and PPIntroTitle5.
		final int selectedColor = getResources().getColor(R.color.white);
		// The tapped button gets selectedColor; the other three get defaultColor.
		final int defaultColor = getResources().getColor(R.color.black);

		chapterButton1 = findViewById(R.id.tbtnIntro1);
		// One-hot arguments: the true boolean and selectedColor both sit at the button's own
		// position, here the first.
		bindChapterButton( chapterButton1,  customTextViewLeft,  customTextViewRight,  PPIntroTitle1,  PPIntroTitle2,
				true,  false,  false,  false,
				selectedColor,  defaultColor,  defaultColor,  defaultColor,  this,  ProgressPreference, PPValIntroChapterOne, isChapter1Started, APP_BASE_URL,  PPIntroUrl1);

		chapterButton2 = findViewById(R.id.tbtnIntro2);
		bindChapterButton( chapterButton2,  customTextViewLeft,  customTextViewRight,  PPIntroTitle2,  PPIntroTitle3,
				false,  true,  false,  false,
				defaultColor,  selectedColor,  defaultColor,  defaultColor,  this,  ProgressPreference, PPValIntroChapterTwo, isChapter2Started, APP_BASE_URL,  PPIntroUrl2);


		chapterButton3 = findViewById(R.id.tbtnIntro3);
		bindChapterButton( chapterButton3,  customTextViewLeft,  customTextViewRight,  PPIntroTitle3,  PPIntroTitle4,
				false,  false,  true,  false,
				defaultColor,  defaultColor,  selectedColor,  defaultColor,  this,  ProgressPreference, PPValIntroChapterThree, isChapter3Started, APP_BASE_URL,  PPIntroUrl3);



		chapterButton4 = findViewById(R.id.tbtnIntro4);
		// Chapter four reads its progress key from the resource spelled PPValIntroChapterfour,
		// loaded earlier into the variable of the same name.
		bindChapterButton( chapterButton4,  customTextViewLeft,  customTextViewRight,  PPIntroTitle4,  PPIntroTitle5,
				false,  false,  false,  true,
				defaultColor,  defaultColor,  defaultColor,  selectedColor,  this,  ProgressPreference, PPValIntroChapterfour, isChapter4Started, APP_BASE_URL,  PPIntroUrl4);




		webView.setWebChromeClient(new WebChromeClient(){
			// Shows the loading word on every update and restores the title only at 100, so the
			// loading word stays until a load reports completion.
			public void onProgressChanged(WebView wv, int progress){
				//set the progress to the action bar text
				customTextViewLeft.setText(getResources().getString(R.string.keyword_loading));
				// Scales 0–100 onto the activity's 0–10000 progress range; for example, 30 becomes
				// 3000.
				setProgress(progress * 100);

				if(progress == 100){
					customTextViewLeft.setText(currentTitle);
				}


			}

		});

	}


	/*txt1 and txt2 are the left and right titles, tb1State to tb4State the checked state
	 * of each button, color1 to color4 the text colours of buttons one to four*/
	private void bindChapterButton(ToggleButton chapterButton, final TextView textView1, final TextView textView2, 
			final String txt1, final String txt2, final boolean tb1State, final boolean tb2State,
			final boolean tb3State, final boolean tb4State, final int color1, final int color2, final int color3, final int color4, 
			final Context context, final String progressPref, final String chapterKey, final int chapterStatus, final String baseUrl, final String chapterUrl){




		// The listener captures every argument. chapterStatus is the value read in onCreate and is
		// not refreshed after a write.
		chapterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				textView1.setText(txt1);
				textView2.setText(txt2);
				// Saved before loadUrl so the chrome client can put it back when the new page
				// finishes.
				currentTitle = txt1;
				// Setting all four, the tapped one included, undoes the ToggleButton's own toggle
				// on click. A second tap on the current chapter therefore leaves it checked.
				chapterButton1.setChecked(tb1State);
				chapterButton2.setChecked(tb2State);
				chapterButton3.setChecked(tb3State);
				chapterButton4.setChecked(tb4State);

				chapterButton1.setTextColor(color1);
				chapterButton2.setTextColor(color2);
				chapterButton3.setTextColor(color3);
				chapterButton4.setTextColor(color4);

				webView.loadUrl(baseUrl + chapterUrl);
				// Stores 1 under this chapter's key only if tracking is allowed and the chapter
				// read -1 when the screen opened.
				if(AppHelper.canTrackProgress(context) && chapterStatus == -1){

					SessionPrefs.setInt(context, progressPref, chapterKey, 1);

				}

			}

		});


	}

	@Override
	public boolean onSupportNavigateUp(){

		// Up closes this screen and returns true to mark the event handled.
		finish();
		return true;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		// True makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){

		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No branch returns early, so every selection ends in the superclass call.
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
