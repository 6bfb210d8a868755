/*
 * Runs the main screen: a toolbar, a navigation drawer, and a frame layout whose fragment is
 * swapped by drawer items and the options menu. The progress fragment lives under tag
 * "TAG_FRAGMENT_C", which onBackPressed looks up to choose between bringing it back and arming a
 * two-press exit; both the exit drawer item and the second back press show an interstitial loaded
 * in onCreate. Layout click handlers start the lesson activities, two store helpers open the Play
 * Store app with a web fallback, and permission results are passed on to each attached fragment.
 */
package obvilix.c.learn.learnc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.Objects;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    Toolbar toolbar;
    NavigationView navigationView;
    /**
     * Created and loaded in onCreate so it can be ready by the time the user exits.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set by a back press while the home fragment is visible and cleared by a Runnable 2000 ms
     * later.
     */
    boolean exitPending = false;

    /**
     * NO_HISTORY keeps the store screen out of the history stack, and NEW_DOCUMENT with
     * MULTIPLE_TASK opens it as a separate task. If no app handles the market scheme,
     * startActivity throws ActivityNotFoundException and the web page URL is opened instead.
     */
    public void openDeveloperPage(Context context){
        Uri uri = Uri.parse("market://dev?id=YOUR_DEVELOPER_ID&hl=en");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e){
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en")));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Every branch falls through to closing the drawer and returning true, which leaves the
        // chosen item shown as selected.
        int id = menuItem.getItemId();
        if(id == R.id.nav_home){
            toolbar.setTitle("C Programming");
            Fragment fragment = ProgressFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // This tag must match the one onBackPressed searches for, or that lookup fails.
            fragmentTransaction.replace(R.id.frame_layout, fragment, "TAG_FRAGMENT_C");
            fragmentTransaction.addToBackStack("TAG_FRAGMENT_C");
            fragmentTransaction.commit();
        }else if(id == R.id.nav_compiler){
            toolbar.setTitle("Compiler");
            CompilerFragment fragment = CompilerFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment, "TAG_FRAGMENT_Compiler");
            fragmentTransaction.addToBackStack("TAG_FRAGMENT_Compiler");
            fragmentTransaction.commit();
        }else if(id == R.id.nav_about_us){
            toolbar.setTitle("About Us");
            AboutUsFragment fragment = AboutUsFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Replaced without a tag, so this fragment cannot be found by tag later.
            fragmentTransaction.replace(R.id.frame_layout, fragment);
            fragmentTransaction.addToBackStack("tag");
            fragmentTransaction.commit();
        }else if(id == R.id.nav_feedback){
            FeedbackDialog feedbackDialog = new FeedbackDialog();
            feedbackDialog.show(getSupportFragmentManager(), getResources().getString(R.string.nav_menu_feedback));
        }else if(id == R.id.nav_share){
            AppHelper.shareApp(this);

        }else if(id == R.id.nav_rate){
            // The application context is used only for its package name.
            rateApp(getApplicationContext());

        }else if(id == R.id.nav_more_apps){
            openDeveloperPage(getApplicationContext());

        }else if(id == R.id.nav_exit){
            // Shows the interstitial and finishes in the same step; the ad is shown only if it has
            // finished loading.
            interstitialAd.show();
            finish();
        }
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Builds the store details URI from the package name, with the same task flags and web
     * fallback as openDeveloperPage.
     */
    public void rateApp(Context context){
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e){
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed and nothing else happens on that press.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
        {
            // Second press inside the 2-second window. The exit path finishes the activity and
            // leaves the interstitial to show.
            if(exitPending){
                interstitialAd.show();
                finish();
                super.onBackPressed();
                return;
            }

            // The tag comes from onCreate or the Home drawer item; if no fragment has it,
            // requireNonNull throws NullPointerException.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_C");
            // When it is hidden, the home fragment is put back in the frame and Home is checked in
            // the drawer. Otherwise this press arms the exit.
            if(!Objects.requireNonNull(fragment).isVisible()){
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Reinserts the same instance that was found and records another back-stack entry
                // under the same name.
                fragmentTransaction.replace(R.id.frame_layout, fragment, "TAG_FRAGMENT_C");
                fragmentTransaction.addToBackStack("TAG_FRAGMENT_C");
                navigationView.setCheckedItem(R.id.nav_home);
                setTitle(getResources().getString(R.string.app_name));
                fragmentTransaction.commit();
            }else{
                exitPending = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // The no-argument Handler posts to this thread's looper, here the main thread,
                // giving a 2000 ms window for the second press.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                },2000);
            }
        }

    }

    /**
     * Each of these click handlers starts one lesson activity with an explicit Intent; the View
     * argument is not used.
     */
    public void onClickConditional(View view) {
        startActivity(new Intent(this, ConditionalActivity.class));
    }

    public void onClickFSA(View view) {
        startActivity(new Intent(this, FsaActivity.class));
    }

    public void onClickPSU(View view) {
        startActivity(new Intent(this, PsuActivity.class));
    }

    public void onClickBasicConcept(View view) {
        startActivity(new Intent(this, CBasicConceptsActivity.class));
    }

    public void onClickIntroduction(View view) {
        startActivity(new Intent(this, CIntroductionActivity.class));
    }

    public void onClickPreCom(View view) {
        startActivity(new Intent(this, CPreComActivity.class));
    }

    public void onClickOverview(View view) {
        startActivity(new Intent(this, COverViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        //app toolbar
        toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the action bar before the drawer toggle is attached to it.
        setSupportActionBar(toolbar);

        //add interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);

        //app navigation drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle listens to drawer moves, and syncState sets its icon to match whether the
        // drawer is open.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        //navigation drawer navigation menu
        navigationView = findViewById(R.id.nav_view);
        // Home is marked checked to match the progress fragment placed in the frame below.
        navigationView.setCheckedItem(R.id.nav_home);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs on the first onCreate only: after recreation the restored fragments and back stack
        // stay. The tag here is the one onBackPressed depends on.
        if (savedInstanceState == null) {
            Fragment progressFragment = ProgressFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, progressFragment, "TAG_FRAGMENT_C");
            fragmentTransaction.addToBackStack("TAG_FRAGMENT_C");
            fragmentTransaction.commit();
        }

        AppHelper.init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if(id ==  R.id.action_compile) {
            CompilerFragment fragment = CompilerFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment, "TAG_FRAGMENT_Compiler");
            fragmentTransaction.addToBackStack("TAG_FRAGMENT_Compiler");
            fragmentTransaction.commit();
            navigationView.setCheckedItem(R.id.nav_compiler);
            toolbar.setTitle("Compiler");
        }else if(id ==  R.id.action_share) {
            AppHelper.shareApp(this);
        }else if(id ==  R.id.action_rate){
            rateApp(getApplicationContext());
        }else if(id ==  R.id.action_more_app) {
            openDeveloperPage(getApplicationContext());
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
