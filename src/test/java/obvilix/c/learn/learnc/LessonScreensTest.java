/*
 * Runs the same tests once per lesson screen, each row giving the home tile to tap, resource-name
 * prefixes for the tab ids, WebView id, chapter titles and URLs, and the chapter progress keys.
 * Resource ids are looked up by name at run time, prefix plus chapter number, so one test body
 * covers screens with two to seven chapters. The lesson is always reached by clicking its home
 * tile and starting the intent that click recorded.
 */
package obvilix.c.learn.learnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Each lesson screen, opened from its tile on the home screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LessonScreensTest {
    private final int tile;
    private final String tabs, webView, titles, urls;
    private final int[] keys;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {"Introduction", R.id.pbIntroduction, "tbtnIntro", "wvIntro", "PPIntroTitle", "PPIntroUrl",
                        new int[]{R.string.PPValIntroChapterOne, R.string.PPValIntroChapterTwo,
                                R.string.PPValIntroChapterThree, R.string.PPValIntroChapterfour}},
                {"Overview", R.id.pbOverview, "tbtnOV", "wvOverView", "PPOverViewTitle", "PPOverViewUrl",
                        new int[]{R.string.PPValOverViewChapterOne, R.string.PPValOverViewChapterTwo}},
                {"BasicConcepts", R.id.pbBasicConcept, "tbtnBasic", "wvBasic", "PPBasicTitle", "PPBasicUrl",
                        new int[]{R.string.PPValBasicConceptChapterOne, R.string.PPValBasicConceptChapterTwo,
                                R.string.PPValBasicConceptChapterThree, R.string.PPValBasicConceptChapterFour,
                                R.string.PPValBasicConceptChapterFive, R.string.PPValBasicConceptChapterSix,
                                R.string.PPValBasicConceptChapterSeven}},
                {"Preprocessor", R.id.pbPreCom, "tbtnPreCom", "wvPreCom", "PPPRECOMTitle", "PPPRECOMUrl",
                        new int[]{R.string.PPValPRECOMChapterOne, R.string.PPValPRECOMChapterTwo}},
                {"DecisionMaking", R.id.pbConditional, "tbtnCon", "wvConditional", "PPConditionalTitle",
                        "PPConditionalUrl", new int[]{R.string.PPValConditionalChapterOne,
                        R.string.PPValConditionalChapterTwo, R.string.PPValConditionalChapterThree}},
                {"Functions", R.id.pbFsa, "tbtnFsa", "wvFsa", "PPFSATitle", "PPFSAUrl",
                        new int[]{R.string.PPValFSAChapterOne, R.string.PPValFSAChapterTwo,
                                R.string.PPValFSAChapterThree}},
                {"Pointers", R.id.pbPsu, "tbtnPsu", "wvPsu", "PPPSUTitle", "PPPSUUrl",
                        new int[]{R.string.PPValPSUChapterOne, R.string.PPValPSUChapterTwo,
                                R.string.PPValPSUChapterThree}}});
    }

    /**
     * The name column only labels each run and is not kept.
     */
    public LessonScreensTest(String name, int tile, String tabs, String webView, String titles, String urls,
            int[] keys) {
        this.tile = tile;
        this.tabs = tabs;
        this.webView = webView;
        this.titles = titles;
        this.urls = urls;
        this.keys = keys;
    }

    /**
     * Set by open and read by every helper below, so open must run first in each test.
     */
    private AppCompatActivity lesson;

    /** Taps the topic's tile on the home screen and starts the lesson screen it asks for. */
    @SuppressWarnings("unchecked")
    private AppCompatActivity open() throws Exception {
        // A fresh home screen each time, so the next started intent is the tile's.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((View) home.findViewById(tile).getParent()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Building from the intent itself means the screen under test is whatever the tile really
        // starts.
        Class<? extends AppCompatActivity> screen =
                (Class<? extends AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        lesson = Robolectric.buildActivity(screen, intent).setup().get();
        return lesson;
    }

    private String text(String prefix, int number) {
        Context context = RuntimeEnvironment.getApplication();
        // Looks up a string by name; for example prefix PPPSUTitle and number 2 give PPPSUTitle2.
        return context.getString(context.getResources().getIdentifier(prefix + number, "string", context.getPackageName()));
    }

    private ToggleButton tab(int number) {
        // The tab prefix plus the number, so tbtnPsu and 3 give the id tbtnPsu3.
        return lesson.findViewById(lesson.getResources().getIdentifier(tabs + number, "id", lesson.getPackageName()));
    }

    private WebView page() {
        return lesson.findViewById(lesson.getResources().getIdentifier(webView, "id", lesson.getPackageName()));
    }

    private String barText(int id) {
        return ((TextView) lesson.getSupportActionBar().getCustomView().findViewById(id)).getText().toString();
    }

    private int started(int chapter) {
        // Chapters are numbered from 1 while keys is zero-based; -1 means not recorded.
        return SessionPrefs.getInt(lesson, lesson.getString(R.string.ProgressPreference), lesson.getString(keys[chapter - 1]));
    }

    /** Chapter `shown` is on screen: its titles and page, and only its tab checked and white. */
    private void assertChapter(int shown) {
        assertEquals(text(titles, shown), barText(R.id.cutom_ab_title));
        // The right text is the next chapter's title, so every screen needs a title resource one
        // past its last chapter.
        assertEquals(text(titles, shown + 1), barText(R.id.custom_ab_txt_rgt));
        // The page check uses the last URL the WebView was asked to load.
        assertEquals(lesson.getString(R.string.app_base_url) + text(urls, shown), shadowOf(page()).getLastLoadedUrl());
        for (int number = 1; number <= keys.length; number++) {
            assertEquals(number == shown, tab(number).isChecked());
            assertEquals(number == shown ? Color.WHITE : Color.BLACK, tab(number).getCurrentTextColor());
        }
    }

    @Test
    public void eachTabShowsItsChapter() throws Exception {
        open();
        assertChapter(1);
        // Tapping from the last tab down to the first makes every tap move away from a different
        // chapter, and ends by selecting chapter one again.
        for (int number = keys.length; number >= 1; number--) {
            tab(number).performClick();
            assertChapter(number);
        }
    }

    @Test
    public void chaptersAreRecordedOnlyWhileOnline() throws Exception {
        open();
        // The default test network counts as available, so opening alone recorded chapter one.
        assertEquals(1, started(1));
        for (int number = 2; number <= keys.length; number++) {
            assertEquals(-1, started(number));
            tab(number).performClick();
            assertEquals(1, started(number));
        }

        // Clearing the file resets every chapter to -1; commit writes at once, so the reset is in
        // place before the offline screen opens.
        lesson.getSharedPreferences(lesson.getString(R.string.ProgressPreference), 0).edit().clear().commit();
        ConnectivityManager network = (ConnectivityManager) lesson.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network isNetworkAvailable is false, so neither opening nor any tap may
        // record.
        shadowOf(network).setActiveNetworkInfo(null);
        open();
        for (int number = 1; number <= keys.length; number++) {
            tab(number).performClick();
            assertEquals(-1, started(number));
        }
    }

    @Test
    public void leftTitleSaysLoadingUntilThePageIsDone() throws Exception {
        open();
        // Tapping a tab first sets currentTitle, the text restored at 100.
        tab(keys.length).performClick();
        // Any progress below 100 leaves the loading word on the left.
        shadowOf(page()).getWebChromeClient().onProgressChanged(page(), 40);
        assertEquals(lesson.getString(R.string.keyword_loading), barText(R.id.cutom_ab_title));
        shadowOf(page()).getWebChromeClient().onProgressChanged(page(), 100);
        assertEquals(text(titles, keys.length), barText(R.id.cutom_ab_title));
    }

    @Test
    public void failedPageGivesWayToTheErrorPage() throws Exception {
        open();
        // Error code and description are arbitrary; the failing URL is chapter one's path.
        shadowOf(page()).getWebViewClient().onReceivedError(page(), -2, "offline", text(urls, 1));
        assertEquals(lesson.getString(R.string.app_connection_error_url), shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void menuOpensCompilerSharesRatesAndUpCloses() throws Exception {
        open();
        shadowOf(lesson).clickMenuItem(R.id.action_compile);
        // Showing a dialog commits its fragment asynchronously, so the looper is idled before the
        // tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the compiler string the menu handler passes to show.
        DialogFragment compiler = (DialogFragment) lesson.getSupportFragmentManager().findFragmentByTag("Compiler");
        assertTrue(compiler.getDialog().isShowing());
        WebView compilerPage = compiler.getView().findViewById(R.id.wvCompiler);
        assertEquals(lesson.getString(R.string.app_base_url) + lesson.getString(R.string.compiler_url),
                shadowOf(compilerPage).getLastLoadedUrl());
        shadowOf(lesson).clickMenuItem(R.id.action_share);
        HomeActivityTest.assertShare(shadowOf(lesson).getNextStartedActivity());
        shadowOf(lesson).clickMenuItem(R.id.action_rate);
        assertEquals(HomeActivityTest.STORE, shadowOf(lesson).getNextStartedActivity().getDataString());
        // The up button arrives as android.R.id.home and must end with the screen finishing.
        shadowOf(lesson).clickMenuItem(android.R.id.home);
        assertTrue(lesson.isFinishing());
    }
}
