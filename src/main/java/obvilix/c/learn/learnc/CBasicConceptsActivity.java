/*
 * Shows a seven-chapter lesson screen. A WebView loads one chapter page at a time, addressed as a
 * base URL resource plus a per-chapter path, and seven toggle buttons switch between chapters.
 * onCreate reads titles, URLs and saved progress from resources and SessionPrefs, then loads
 * chapter one. It calls bindChapterButton once per button, so each listener carries its own
 * titles, checked states, colours, chapter key and URL. The listeners and the WebChromeClient
 * share currentTitle and the left action-bar TextView: a tap sets the title, and each progress
 * update shows a loading word until the page reaches 100, when currentTitle is shown again. The
 * options menu opens a compiler dialog, or shares or rates the app.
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

import java.util.Objects;

public class CBasicConceptsActivity extends AppCompatActivity {

	/**
	 * Left-hand title put back when a page finishes loading. It starts as this literal, and each
	 * click listener replaces it with the tapped chapter's title.
	 */
	String currentTitle = "BASIC CONCEPTS";
	WebView webView;
	/**
	 * Every click listener reads all seven buttons, so each one must be assigned in onCreate
	 * before the user can tap any of them.
	 */
	ToggleButton chapterButton1; ToggleButton chapterButton2;
	ToggleButton chapterButton3; ToggleButton chapterButton4;
	ToggleButton chapterButton5; ToggleButton chapterButton6;
	ToggleButton chapterButton7;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cbasic_concepts);

		// Null when the theme supplies no action bar; the display flags below are then skipped.
		ActionBar ac = getSupportActionBar();

		if(null != ac){
			// The Up arrow is shown and the icon and default title are hidden, so only the custom
			// view's two titles appear.
			ac.setDisplayHomeAsUpEnabled(true);
			ac.setDisplayShowHomeEnabled(false);
			ac.setDisplayShowTitleEnabled(false);
		}

		AdView adView = findViewById(R.id.adViewBasicConcept);
		// A default request with no extra parameters; the banner loads it asynchronously.
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);


		LayoutInflater inflator = LayoutInflater.from(this);
		// Inflated without a parent, so it joins the view hierarchy only through setCustomView
		// below. Its two TextViews are the left and right titles that the listeners and the chrome
		// client rewrite.
		final View customActionBar = inflator.inflate(R.layout.custom_action_bar, null);

		final TextView customTextViewLeft = customActionBar.findViewById(R.id.cutom_ab_title);
		final TextView customTextViewRight = customActionBar.findViewById(R.id.custom_ab_txt_rgt);

		final String PPBasicTitle1 = getResources().getText(R.string.PPBasicTitle1).toString();
		final String PPBasicTitle2 = getResources().getText(R.string.PPBasicTitle2).toString();
		final String PPBasicTitle3 = getResources().getText(R.string.PPBasicTitle3).toString();
		final String PPBasicTitle4 = getResources().getText(R.string.PPBasicTitle4).toString();
		final String PPBasicTitle5 = getResources().getText(R.string.PPBasicTitle5).toString();
		final String PPBasicTitle6 = getResources().getText(R.string.PPBasicTitle6).toString();
		final String PPBasicTitle7 = getResources().getText(R.string.PPBasicTitle7).toString();
		final String PPBasicTitle8 = getResources().getText(R.string.PPBasicTitle8).toString();

		// This is the same pairing that button one applies, so the bar already reads as chapter
		// one before any tap.
		customTextViewLeft.setText(PPBasicTitle1);
		customTextViewRight.setText(PPBasicTitle2);

		// Throws NullPointerException if there is no action bar; after this line ac is known to be
		// non-null.
		Objects.requireNonNull(ac).setCustomView(customActionBar);
		ac.setDisplayShowCustomEnabled(true);


		/*read the saved progress of each chapter; a chapter not yet started reads -1.
		 * The first chapter is marked as started when the screen opens*/

		final String ProgressPreference = getResources().getString(R.string.ProgressPreference);
		final String PPValBasicConceptChapterOne =getResources().getString(R.string.PPValBasicConceptChapterOne);
		final String PPValBasicConceptChapterTwo =getResources().getString(R.string.PPValBasicConceptChapterTwo);
		final String PPValBasicConceptChapterThree =getResources().getString(R.string.PPValBasicConceptChapterThree);
		final String PPValBasicConceptChapterFour =getResources().getString(R.string.PPValBasicConceptChapterFour);
		final String PPValBasicConceptChapterFive =getResources().getString(R.string.PPValBasicConceptChapterFive);
		final String PPValBasicConceptChapterSix =getResources().getString(R.string.PPValBasicConceptChapterSix);
		final String PPValBasicConceptChapterSeven =getResources().getString(R.string.PPValBasicConceptChapterSeven);

		webView = findViewById(R.id.wvBasic);
		// Chapter pages need scripts; the SuppressLint annotation on onCreate covers this call.
		webView.getSettings().setJavaScriptEnabled(true);

		// Each value is read once here and handed to the matching button, and it is not read again
		// while this activity lives. A chapter first opened in this session therefore keeps -1 in
		// its listener, and every tap on it writes 1 again.
		final int isChapter1Started = SessionPrefs.getInt(this, ProgressPreference, PPValBasicConceptChapterOne);
		final int isChapter2Started = SessionPrefs.getInt(this, ProgressPreference, PPValBasicConceptChapterTwo);
		final int isChapter3Started = SessionPrefs.getInt(this, ProgressPreference, PPValBasicConceptChapterThree);
		final int isChapter4Started = SessionPrefs.getInt(this, ProgressPreference, PPValBasicConceptChapterFour);
		final int isChapter5Started = SessionPrefs.getInt(this, ProgressPreference, PPValBasicConceptChapterFive);
		final int isChapter6Started = SessionPrefs.getInt(this, ProgressPreference, PPValBasicConceptChapterSix);
		final int isChapter7Started = SessionPrefs.getInt(this, ProgressPreference, PPValBasicConceptChapterSeven);

		// Both conditions must hold. A chapter already at 1 is not rewritten, and when
		// AppHelper.canTrackProgress is false nothing is stored, even on a first visit.
		if(isChapter1Started == -1 && AppHelper.canTrackProgress(getApplicationContext())){
			SessionPrefs.setInt(this, ProgressPreference, PPValBasicConceptChapterOne, 1);
		}

		//Default url on activity start. This will be the first chapter's url
		final String APP_BASE_URL = getResources().getString(R.string.app_base_url);
		final String PPBasicUrl1 = getResources().getString(R.string.PPBasicUrl1);
		final String PPBasicUrl2 = getResources().getString(R.string.PPBasicUrl2);
		final String PPBasicUrl3 = getResources().getString(R.string.PPBasicUrl3);
		final String PPBasicUrl4 = getResources().getString(R.string.PPBasicUrl4);
		final String PPBasicUrl5 = getResources().getString(R.string.PPBasicUrl5);
		final String PPBasicUrl6 = getResources().getString(R.string.PPBasicUrl6);
		final String PPBasicUrl7 = getResources().getString(R.string.PPBasicUrl7);

		// The address is plain string concatenation, so any separator must already be part of the
		// base or the path resource.
		webView.loadUrl(APP_BASE_URL + PPBasicUrl1);


		webView.setWebViewClient(new WebViewClient(){

			// Loads every link in this same WebView and returns true, so the system does not hand
			// the URL to an outside app and navigation stays inside the activity.
			public boolean shouldOverrideUrlLoading(WebView wv, String url){

				wv.loadUrl(url);
				return true;
			}

			// Replaces the failed page with the connection-error URL from resources.
			public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl){

				wv.loadUrl(getResources().getString(R.string.app_connection_error_url));

			}

		});



		// Button N receives PPBasicTitleN on the left and PPBasicTitleN+1 on the right, so seven
		// buttons use eight titles; button 7 shows PPBasicTitle7 and PPBasicTitle8.

		final int selectedColor = getResources().getColor(R.color.white);
		// selectedColor goes to the tapped button's text and defaultColor to the other six. Every
		// binding below reuses the same pair.
		final int defaultColor = getResources().getColor(R.color.black);

		chapterButton1 = findViewById(R.id.tbtnBasic1);
		// The arguments follow a one-hot pattern: the true boolean and the selectedColor sit at
		// the position of the button's own number. Here both are first, so a tap checks only
		// button one and gives only its text the selected colour. The trailing arguments are the
		// progress store name, chapter key, status read above and the two URL parts.
		bindChapterButton( chapterButton1,  customTextViewLeft,  customTextViewRight,  PPBasicTitle1,  PPBasicTitle2,
				true,  false,  false,  false,  false,  false,  false,
				selectedColor,  defaultColor,  defaultColor,  defaultColor,  defaultColor,  defaultColor,  defaultColor,  this,  ProgressPreference, PPValBasicConceptChapterOne, isChapter1Started, APP_BASE_URL,  PPBasicUrl1);

		chapterButton2 = findViewById(R.id.tbtnBasic2);
		bindChapterButton( chapterButton2,  customTextViewLeft,  customTextViewRight,  PPBasicTitle2,  PPBasicTitle3,
				false,  true,  false,  false,  false,  false,  false,
				defaultColor,  selectedColor,  defaultColor,  defaultColor,  defaultColor,  defaultColor,  defaultColor,  this,  ProgressPreference, PPValBasicConceptChapterTwo, isChapter2Started, APP_BASE_URL,  PPBasicUrl2);


		chapterButton3 = findViewById(R.id.tbtnBasic3);
		bindChapterButton( chapterButton3,  customTextViewLeft,  customTextViewRight,  PPBasicTitle3,  PPBasicTitle4,
				false,  false,  true,  false,  false,  false,  false,
				defaultColor,  defaultColor,  selectedColor,  defaultColor,  defaultColor,  defaultColor,  defaultColor,  this,  ProgressPreference, PPValBasicConceptChapterThree, isChapter3Started, APP_BASE_URL,  PPBasicUrl3);



		chapterButton4 = findViewById(R.id.tbtnBasic4);
		bindChapterButton( chapterButton4,  customTextViewLeft,  customTextViewRight,  PPBasicTitle4,  PPBasicTitle5,
				false,  false,  false,  true,  false,  false,  false,
				defaultColor,  defaultColor,  defaultColor,  selectedColor,  defaultColor,  defaultColor,  defaultColor,  this,  ProgressPreference, PPValBasicConceptChapterFour, isChapter4Started, APP_BASE_URL,  PPBasicUrl4);



		chapterButton5 = findViewById(R.id.tbtnBasic5);
		bindChapterButton( chapterButton5,  customTextViewLeft,  customTextViewRight,  PPBasicTitle5,  PPBasicTitle6,
				false,  false,  false,  false,  true,  false,  false,
				defaultColor,  defaultColor,  defaultColor,  defaultColor,  selectedColor,  defaultColor,  defaultColor,  this,  ProgressPreference, PPValBasicConceptChapterFive, isChapter5Started, APP_BASE_URL,  PPBasicUrl5);



		chapterButton6 = findViewById(R.id.tbtnBasic6);

		bindChapterButton( chapterButton6,  customTextViewLeft,  customTextViewRight,  PPBasicTitle6,  PPBasicTitle7,
				false,  false,  false,  false,  false,  true,  false,
				defaultColor,  defaultColor,  defaultColor,  defaultColor,  defaultColor,  selectedColor,  defaultColor,  this,  ProgressPreference, PPValBasicConceptChapterSix, isChapter6Started, APP_BASE_URL,  PPBasicUrl6);



		chapterButton7 = findViewById(R.id.tbtnBasic7);

		// Adding an eighth chapter needs a new field, an extra boolean and colour parameter in
		// every call and in bindChapterButton, and another setChecked and setTextColor pair in the
		// listener.
		bindChapterButton( chapterButton7,  customTextViewLeft,  customTextViewRight,  PPBasicTitle7,  PPBasicTitle8,
				false,  false,  false,  false,  false,  false,  true,
				defaultColor,  defaultColor,  defaultColor,  defaultColor,  defaultColor,  defaultColor,  selectedColor,  this,  ProgressPreference, PPValBasicConceptChapterSeven, isChapter7Started, APP_BASE_URL,  PPBasicUrl7);



		webView.setWebChromeClient(new WebChromeClient(){
			// Called repeatedly while a page loads, with progress from 0 to 100. Each call
			// overwrites the left title with the loading word, and only the call at 100 puts
			// currentTitle back.
			public void onProgressChanged(WebView wv, int progress){
				//set the progress to the action bar text
				customTextViewLeft.setText(getResources().getString(R.string.keyword_loading));
				// Activity.setProgress expects 0 to 10000, so a WebView value of 45 becomes 4500
				// and 100 becomes 10000.
				setProgress(progress * 100);

				if(progress == 100){
					customTextViewLeft.setText(currentTitle);
				}


			}

		});

	}


	/*txt1 and txt2 are the left and right titles, tb1State to tb7State the checked state
	 * of each button, color1 to color7 the text colours of buttons one to seven*/
	private void bindChapterButton(ToggleButton chapterButton, final TextView textView1, final TextView textView2, 
			final String txt1, final String txt2, final boolean tb1State, final boolean tb2State,
			final boolean tb3State, final boolean tb4State, final boolean tb5State, final boolean tb6State,
			final boolean tb7State, final int color1, final int color2, final int color3, final int color4, final int color5,
			final int color6, final int color7, final Context context, final String progressPref, final String chapterKey, 
			final int chapterStatus, final String baseUrl, final String chapterUrl){




		// The anonymous listener captures every argument, so the values fixed at bind time are the
		// ones applied on each tap; nothing is recomputed later.
		chapterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				textView1.setText(txt1);
				textView2.setText(txt2);
				// Stored before the load starts so the chrome client can restore this title once
				// the loading word has replaced it.
				currentTitle = txt1;
				// Every button is set explicitly, including the tapped one. A tap on an already
				// checked ToggleButton first toggles it off, and this call puts it back to
				// checked.
				chapterButton1.setChecked(tb1State);
				chapterButton2.setChecked(tb2State);
				chapterButton3.setChecked(tb3State);
				chapterButton4.setChecked(tb4State);
				chapterButton5.setChecked(tb5State);
				chapterButton6.setChecked(tb6State);
				chapterButton7.setChecked(tb7State);

				chapterButton1.setTextColor(color1);
				chapterButton2.setTextColor(color2);
				chapterButton3.setTextColor(color3);
				chapterButton4.setTextColor(color4);
				chapterButton5.setTextColor(color5);
				chapterButton6.setTextColor(color6);
				chapterButton7.setTextColor(color7);

				// The page load starts before the progress check, so the chapter opens even when
				// tracking is off.
				webView.loadUrl(baseUrl + chapterUrl);
				// Writes 1 only for a chapter whose status at bind time was -1, under this
				// chapter's own key in the shared ProgressPreference store.
				if(AppHelper.canTrackProgress(context) && chapterStatus == -1){

					SessionPrefs.setInt(context, progressPref, chapterKey, 1);

				}

			}

		});


	}


	@Override
	public boolean onSupportNavigateUp(){

		// Ends this activity rather than navigating to a declared parent, and returns true to mark
		// Up as handled.
		finish();
		return true;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){

		// Adds nothing, so the menu stays exactly as inflated.
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each check runs independently and none returns early, so the result always comes from
		// the superclass call at the end.
		if (item.getItemId() == R.id.action_compile) {
			CompilerDialog compilerDialog = new CompilerDialog();
			// Shown through the support fragment manager, under a tag taken from the compiler
			// string resource.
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
