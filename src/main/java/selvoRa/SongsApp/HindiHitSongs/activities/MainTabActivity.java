/*
 * Runs the app's main screen: a toolbar, a left drawer holding MenuLeftFragment, a two-page
 * ViewPager (video list and favourites) kept in step with a TabLayout, and an ad container.
 * onCreate binds the views, builds the tabs, links tabs and pager in both directions, registers a
 * broadcast receiver and places the drawer fragment. The shared App instance carries state across
 * these pieces: currentTab records the active tab so onResume reloads that fragment, and
 * isCatFound decides whether the drawer stays usable. The fragment fields are filled by
 * PagerAdapter.getItem, so they are null until the pager first builds each page.
 */
package selvoRa.SongsApp.HindiHitSongs.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selvoRa.SongsApp.HindiHitSongs.App;
import selvoRa.SongsApp.HindiHitSongs.R;
import selvoRa.SongsApp.HindiHitSongs.apputils.AppUtils;
import selvoRa.SongsApp.HindiHitSongs.apputils.DatabaseHelper;
import selvoRa.SongsApp.HindiHitSongs.fragment.BaseFragment;
import selvoRa.SongsApp.HindiHitSongs.fragment.FavouriteFragment;
import selvoRa.SongsApp.HindiHitSongs.fragment.MenuLeftFragment;
import selvoRa.SongsApp.HindiHitSongs.fragment.VideoFragment;

import com.tapjoy.Tapjoy;

public class MainTabActivity extends BaseActivity {
    /**
     * Indexed by tab position; it has only two entries, so only positions 0 and 1 have an icon.
     */
    private static final int[] ICONS = new int[]{
            R.drawable.group_video, R.drawable.group_favourite
    };
    /**
     * Five slots, but createTabView only ever fills indexes 0 and 1.
     */
    private final String[] LABEL = new String[5];
    public DrawerLayout drawerLayout;
    public MenuLeftFragment mFrag;
    public Toolbar toolbar;
    public FavouriteFragment favouriteFragment;
    public ImageView imgBack;
    public ImageView imgHome;
    public ImageView imgShare;
    public ImageView imgSearch;
    public RelativeLayout rlToolBar;
    public RelativeLayout rlsearch;
    public EditText edSearchBox;
    public ImageView ivCloseSearch;
    public FrameLayout llbackground;
    public App app;
    public DatabaseHelper db;
    public VideoFragment videoFragment;
    public ViewPager viewPager;
    public TextView ivTitelToolbar;

    protected LinearLayout adMobLayout;
    /**
     * Decides whether the favourites tab is built. Nothing in this class changes it, so two tabs
     * are built here.
     */
    boolean isShow = true;

    /**
     * Fired by App.FRAGMENTSELECTION broadcasts. It closes the drawer and jumps to the video page.
     * If the intent carries an "id" extra, it reloads that page with the id and title.
     */
    BroadcastReceiver breciverTab = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            drawerLayout.closeDrawers();
            viewPager.setCurrentItem(0);
            if (intent.hasExtra("id")) {
                app.adDisplay(false);
                videoFragment.reloadData(intent.getStringExtra("id"), intent.getStringExtra("title"));
            }
            // When the app reports no categories, the drawer button is hidden and the drawer is
            // locked shut. Nothing in this class shows the button again or unlocks the drawer.
            if (!app.isCatFound) {

                imgHome.setVisibility(View.GONE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = App.getInstance();
        // Resets the shared tab index so the first onResume loads the video page.
        app.currentTab = 0;
        db = new DatabaseHelper(getApplicationContext());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ivTitelToolbar = (TextView) findViewById(R.id.ivTitelToolbar);
        adMobLayout = (LinearLayout) findViewById(R.id.lladverties);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgHome = (ImageView) findViewById(R.id.imgHome);

        imgShare = (ImageView) findViewById(R.id.imgShare);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        rlToolBar = (RelativeLayout) findViewById(R.id.rlToolBar);
        rlsearch = (RelativeLayout) findViewById(R.id.rlsearch);
        edSearchBox = (EditText) findViewById(R.id.edSearchBox);
        ivCloseSearch = (ImageView) findViewById(R.id.ivCloseSearch);
        llbackground = (FrameLayout) findViewById(R.id.llbackground);
        // Starting toolbar state: the plain title bar is shown, and the back button and search bar
        // are hidden.
        imgBack.setVisibility(View.GONE);
        rlsearch.setVisibility(View.GONE);
        rlToolBar.setVisibility(View.VISIBLE);
        ivTitelToolbar.setText(R.string.app_name);
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLeftDrawer();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);


        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(0)));

        // The tab count set here feeds the adapter below, so the pager always has as many pages as
        // there are tabs.
        if (isShow) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(1)));
        }


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // Built after the tabs are added, because it reads getTabCount(). Built earlier, it would
        // get a count of zero and the pager would show no pages.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator. The tab listener below does the reverse, so
        // each side drives the other.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                app.adDisplay(false);
                switch (tab.getPosition()) {
                    case 0:

                        // currentTab changes only when the fragment already exists. If the page
                        // has not been built yet, onResume keeps reloading the previously recorded
                        // tab.
                        if (videoFragment != null) {
                            app.currentTab = 0;
                            videoFragment.load();
                        }
                        break;
                    case 1:
                        if (favouriteFragment != null) {
                            app.currentTab = 1;
                            favouriteFragment.load();
                        }
                        break;

                }
                // Runs whatever the position is, so selecting a tab always moves the pager, even
                // when no fragment was loaded.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        call(adMobLayout);

        // Runs after the container is passed to call, so with a NONE policy the container ends up
        // hidden whatever call did to it.
        if (App.policy == App.Policy.NONE) {
            adMobLayout.setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroy. These two calls must stay paired, or the
        // receiver leaks or the unregister throws.
        registerReceiver(breciverTab, new IntentFilter(
                App.FRAGMENTSELECTION));


        // left menu
        FragmentTransaction t = this.getSupportFragmentManager()
                .beginTransaction();
        mFrag = new MenuLeftFragment();


        // replace, not add, so the drawer frame holds a single menu fragment.
        t.replace(R.id.menu_frame_left, mFrag);


        t.commit();
        app.connectTapjoy(MainTabActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tapjoy is told about start and stop only when an SDK key is set. onStop reports before
        // calling super.
        if (!TextUtils.isEmpty(app.tapjoySDKKey)) {
            Tapjoy.onActivityStart(this);
        }
    }

    @Override
    protected void onStop() {
        if (!TextUtils.isEmpty(app.tapjoySDKKey)) {
            Tapjoy.onActivityStop(this);
        }
        super.onStop();
    }

    public void openLeftDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Back never goes back through pages or closes the drawer. It always asks about rating the
     * app, and either button finishes the activity. The "Yes" button first tries the market: URI.
     * If no app handles that scheme, it opens the Play Store web page instead. Closing the dialog
     * without pressing a button leaves the activity open.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Do you want to rate this app?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
                dialog.dismiss();
                finish();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alert.create();
        alert.show();
    }

    public void closeLeftDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);

    }


    public void showSimpleOne() {
        AppUtils.showSimpleProgressDialog(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receiver removal and progress-dialog cleanup happen after super.onDestroy.
        unregisterReceiver(breciverTab);
        AppUtils.removeSimpleProgressDialog();
    }

    /**
     * Inflates one tab view and fills in its label and icon for the given position. LABEL is
     * refilled on every call, and the extra image is filled but hidden. Any position other than 0
     * or 1 returns the view with no text or icon set.
     */
    public View createTabView(final int position) {

        View view = LayoutInflater.from(this).inflate(R.layout.tabs_custome, null);
        TextView ivTitle = (TextView) view.findViewById(R.id.tab_title);
        ImageView imgTab = (ImageView) view.findViewById(R.id.imgTab);
        ImageView imgTabCust = (ImageView) view.findViewById(R.id.imgTabCust);
        imgTabCust.setVisibility(View.GONE);

        LABEL[0] = getResources().getString(R.string.video);

        if (isShow)
            LABEL[1] = getResources().getString(R.string.favourite);


        if (position == 0) {
            ivTitle.setTextColor(getResources().getColorStateList(R.color.group_text_selector));
            ivTitle.setGravity(Gravity.CENTER);
            ivTitle.setText(LABEL[position]);
            imgTab.setBackgroundResource(ICONS[position]);
            imgTabCust.setImageResource(R.mipmap.ic_launcher);
        } else if (position == 1) {
            ivTitle.setTextColor(getResources().getColorStateList(R.color.group_text_selector));
            ivTitle.setGravity(Gravity.CENTER);

            ivTitle.setText(LABEL[position]);
            imgTab.setBackgroundResource(ICONS[position]);
            imgTabCust.setImageResource(R.mipmap.ic_launcher);
        }


        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Any currentTab value other than 0 is treated as the favourites tab. A fragment that has
        // not been built yet is skipped.
        if (app.currentTab == 0) {
            if (videoFragment != null)
                videoFragment.load();
        } else {
            if (favouriteFragment != null)
                favouriteFragment.load();
        }

    }

    /**
     * Builds the pager pages. getItem also stores each new page in the activity fields, so
     * videoFragment and favouriteFragment stay null until the pager first creates that page. Later
     * calls, after a page is dropped, replace the stored instance. Pages that the pager restores after
     * the activity is recreated, without getItem, store themselves in their onCreate.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed when the adapter is built. Later changes to the number of tabs do not reach it.
         */
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Any position other than 0 or 1 returns null.
            BaseFragment fragment = null;
            Bundle bd = new Bundle();
            switch (position) {
                case 0:
                    videoFragment = new VideoFragment();
                    // The video page starts with the fixed id and title arguments. The favourites
                    // page gets an empty Bundle.
                    bd.putString("id", "129");
                    bd.putString("title", "All");
                    videoFragment.setArguments(bd);
                    fragment = videoFragment;
                    break;
                case 1:
                    favouriteFragment = new FavouriteFragment();
                    favouriteFragment.setArguments(bd);
                    fragment = favouriteFragment;
                    break;

                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

    }

}
