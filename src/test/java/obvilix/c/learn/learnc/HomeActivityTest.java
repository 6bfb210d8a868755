/*
 * Robolectric tests of the home screen that drive HomeActivity through its toolbar, drawer,
 * options menu, topic tiles and back key, checking which fragment sits in frame_layout, the
 * toolbar title and the intents started. Helpers open the drawer and wait for its slide, read the
 * shown fragment, and check share intents; STORE and assertShare are reused by LessonScreensTest.
 */
package obvilix.c.learn.learnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The market link rateApp builds for this package.
     */
    static final String STORE = "market://details?id=obvilix.c.learn.learnc";
    /** The home tiles' progress bars, in course order. */
    private static final int[] BARS = {R.id.pbIntroduction, R.id.pbOverview, R.id.pbBasicConcept,
            R.id.pbPreCom, R.id.pbConditional, R.id.pbFsa, R.id.pbPsu};
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void start() {
        // setup runs the activity through create, start and resume, so the home fragment is
        // already in place.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
    }

    /** Lets time pass and draws the window between, as frames do, so the drawer's slide ends. */
    private void idle() {
        // Three rounds add up to 900 ms of main-looper time, each followed by a draw of the whole
        // window onto a small bitmap.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            home.getWindow().getDecorView().draw(screen);
        }
    }

    private Fragment shown() {
        // Null when nothing has been added to frame_layout.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private String title() {
        return home.toolbar.getTitle().toString();
    }

    /** Opens the drawer, picks an item, and checks that the drawer closed again. */
    private void drawer(int item) {
        home.drawerLayout.openDrawer(Gravity.START, false);
        // Runs the item's action as a tap would, through the navigation view's listener.
        home.navigationView.getMenu().performIdentifierAction(item, 0);
        idle();
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
    }

    private Intent started() {
        // Each call takes the next recorded intent off the queue, so two calls in a row see two
        // different starts, and null once none are left.
        return shadowOf(home).getNextStartedActivity();
    }

    static void assertShare(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=obvilix.c.learn.learnc"));
    }

    @Test
    public void startShowsToolbarToggleAndHomeFragment() {
        assertEquals("C Programming", title());
        assertEquals(home.getString(R.string.navigation_drawer_open), home.toolbar.getNavigationContentDescription());
        assertTrue(shown() instanceof ProgressFragment);
        assertEquals("TAG_FRAGMENT_C", shown().getTag());
    }

    @Test
    public void homeShowsStartedChaptersOfEachTopic() {
        // Chapter counts of the seven topics in BARS order, matching the key lists in
        // ProgressFragment.
        int[] chapters = {4, 2, 7, 2, 3, 3, 3};
        ((View) home.findViewById(R.id.pbIntroduction).getParent()).performClick();
        // The tile is the bar's parent view; its click records the lesson intent, which is then
        // built into a running CIntroductionActivity.
        ActivityController<CIntroductionActivity> lesson =
                Robolectric.buildActivity(CIntroductionActivity.class, started()).setup();
        // Creating the lesson records chapter one and tapping tab three records chapter three, so
        // Introduction should read 2 of 4 once home resumes.
        lesson.get().findViewById(R.id.tbtnIntro3).performClick();
        // Pause and resume make ProgressFragment.onResume recount.
        controller.pause().resume();
        for (int i = 0; i < BARS.length; i++) {
            ProgressBar bar = home.findViewById(BARS[i]);
            assertEquals(chapters[i], bar.getMax());
            assertEquals(i == 0 ? 2 : 0, bar.getProgress());
        }
    }

    @Test
    public void eachTopicTileOpensItsLesson() {
        Class<?>[] screens = {CIntroductionActivity.class, COverViewActivity.class, CBasicConceptsActivity.class,
                CPreComActivity.class, ConditionalActivity.class, FsaActivity.class, PsuActivity.class};
        for (int i = 0; i < BARS.length; i++) {
            ((View) home.findViewById(BARS[i]).getParent()).performClick();
            // Each click starts one intent, taken here, so the queue stays in step with i.
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void drawerItemsDoTheirJobAndCloseTheDrawer() {
        drawer(R.id.nav_compiler);
        assertTrue(shown() instanceof CompilerFragment);
        assertEquals("Compiler", title());
        drawer(R.id.nav_about_us);
        assertTrue(shown() instanceof AboutUsFragment);
        assertEquals("About Us", title());
        drawer(R.id.nav_home);
        assertTrue(shown() instanceof ProgressFragment);
        assertEquals("C Programming", title());
        drawer(R.id.nav_feedback);
        // The feedback dialog is not placed in frame_layout; it is found by its tag.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Feedback") instanceof FeedbackDialog);
        drawer(R.id.nav_share);
        assertShare(started());
        drawer(R.id.nav_rate);
        assertEquals(STORE, started().getDataString());
        drawer(R.id.nav_more_apps);
        assertTrue(started().getDataString().startsWith("market://dev?id="));
        drawer(R.id.nav_exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionsMenuItemsDoTheirJob() {
        shadowOf(home).clickMenuItem(R.id.action_compile);
        idle();
        assertTrue(shown() instanceof CompilerFragment);
        // The menu path also checks the matching drawer item, keeping drawer and content in step.
        assertEquals(R.id.nav_compiler, home.navigationView.getCheckedItem().getItemId());
        assertEquals("Compiler", title());
        shadowOf(home).clickMenuItem(R.id.action_share);
        assertShare(started());
        shadowOf(home).clickMenuItem(R.id.action_rate);
        assertEquals(STORE, started().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_more_app);
        assertTrue(started().getDataString().startsWith("market://dev?id="));
    }

    @Test
    public void backClosesDrawerThenReturnsHomeThenWarnsThenExits() {
        home.drawerLayout.openDrawer(Gravity.START, false);
        // With the drawer open, back only closes it; no exit toast appears.
        home.onBackPressed();
        idle();
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
        assertNull(ShadowToast.getLatestToast());

        shadowOf(home).clickMenuItem(R.id.action_compile);
        idle();
        int entries = home.getSupportFragmentManager().getBackStackEntryCount();
        // Recreating checks that the compiler page and back-stack depth survive a configuration
        // change.
        controller.recreate();
        home = controller.get();
        idle();
        assertTrue(shown() instanceof CompilerFragment);
        assertEquals(entries, home.getSupportFragmentManager().getBackStackEntryCount());
        // From a page other than home, back returns home and checks nav_home, again without a
        // toast.
        home.onBackPressed();
        idle();
        assertTrue(shown() instanceof ProgressFragment);
        assertEquals(R.id.nav_home, home.navigationView.getCheckedItem().getItemId());
        assertEquals("C Programming", title());
        assertNull(ShadowToast.getLatestToast());

        // On home, the first back only warns and the second finishes.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateAndMoreAppsFallBackToTheWebWithoutAStore() {
        // With checkActivities on, starting an intent that no registered activity handles throws
        // ActivityNotFoundException, so the market links fail and only the web pages registered
        // below resolve.
        shadowOf(home.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/";
        for (String page : new String[]{"details?id=obvilix.c.learn.learnc", "dev?id=YOUR_DEVELOPER_ID&hl=en"}) {
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(web + page)), new ResolveInfo());
        }
        drawer(R.id.nav_rate);
        assertEquals(web + "details?id=obvilix.c.learn.learnc", started().getDataString());
        drawer(R.id.nav_more_apps);
        assertEquals(web + "dev?id=YOUR_DEVELOPER_ID&hl=en", started().getDataString());
        // The failed market attempts left nothing else in the started queue.
        assertNull(started());
    }

    /**
     * A bare fragment that keeps the last request code delivered to it.
     */
    public static class Recorder extends Fragment {
        int requestCode;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
        }
    }

    @Test
    public void permissionResultsReachEveryFragment() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        home.getSupportFragmentManager().beginTransaction().add(first, "first").add(second, "second").commitNow();
        // Seven is only a marker; both fragments must receive it, so the result has to be passed
        // to every fragment, not just the first.
        home.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertEquals(7, first.requestCode);
        assertEquals(7, second.requestCode);
    }

    @Test
    public void compilerPageLoadsAndFailsOverToTheErrorPage() {
        drawer(R.id.nav_compiler);
        WebView page = shown().getView().findViewById(R.id.wvCompiler);
        assertEquals(home.getString(R.string.app_base_url) + home.getString(R.string.compiler_url),
                shadowOf(page).getLastLoadedUrl());
        // The error arguments are arbitrary; any error must switch to the connection-error page.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "x");
        assertEquals(home.getString(R.string.app_connection_error_url), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aboutUsShowsTheAboutText() {
        drawer(R.id.nav_about_us);
        // The about layout's root is itself a TextView.
        assertEquals(home.getString(R.string.about_text), ((TextView) shown().getView()).getText().toString());
    }

    /**
     * Opens the feedback dialog from the drawer, types the message and taps Send, returning the
     * dialog for further checks.
     */
    private AlertDialog feedback(String message) {
        drawer(R.id.nav_feedback);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Feedback");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.etFeedback)).setText(message);
        Button send = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        send.performClick();
        idle();
        return alert;
    }

    @Test
    public void feedbackIsMailedAndAnEmptyOneIsRefused() {
        // Spaces alone trim to empty, so no mail intent starts and the toast appears.
        feedback("  ");
        assertNull(started());
        assertEquals("Please write a message first", ShadowToast.getTextOfLatestToast());

        feedback("More exercises, please");
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address comes from the feedback_email resource and the body from the typed text.
        assertEquals("mailto:" + home.getString(R.string.feedback_email), mail.getDataString());
        assertEquals("More exercises, please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
