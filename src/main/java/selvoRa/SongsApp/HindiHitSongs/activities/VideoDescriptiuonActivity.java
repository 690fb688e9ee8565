/*
 * Shows one song passed in the launching Intent as a serialized LatestModel: its title, HTML
 * description, a thumbnail and a favourite toggle that keeps the database and the shared App lists
 * in step. Tapping the play icon or the thumbnail does not open the player at once. next() sets a
 * flag and calls app.adDisplay(true), and the receiver registered in onResume for
 * App.ONSHOWADBRODCAST2 starts PlayerControlsDemoActivity only while that flag is set. Tapjoy
 * start and stop hooks run only when an SDK key is configured, and the placement listener
 * callbacks do nothing.
 */
package selvoRa.SongsApp.HindiHitSongs.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import selvoRa.SongsApp.HindiHitSongs.App;
import selvoRa.SongsApp.HindiHitSongs.R;
import selvoRa.SongsApp.HindiHitSongs.apputils.AppUtils;
import selvoRa.SongsApp.HindiHitSongs.apputils.DatabaseHelper;
import selvoRa.SongsApp.HindiHitSongs.apputils.L;
import selvoRa.SongsApp.HindiHitSongs.customecomponent.RoundedTransformation;
import selvoRa.SongsApp.HindiHitSongs.model.LatestModel;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

public class VideoDescriptiuonActivity extends BaseActivity implements  TJPlacementListener {
    boolean isLodedAdd = false;
    public FrameLayout llbackground;
    /**
     * Set by next() and cleared by the receiver before it navigates, so a broadcast that arrives
     * without a preceding play click is ignored and one click launches the player at most once.
     */
    boolean isClickToNavigate = false;
    public RelativeLayout rlToolBar, rlsearch;

    public ImageView imgSearch, imgBack, imgHome, imgShare;
    protected LinearLayout adMobLayout;
    private String app_name;
    TextView cat_title;
    private TextView txtDescription;
    private ImageView imgFavourite;
    private String title, description, path, image;
    private TextView ivTitelToolbar;
    public App app;
    public DatabaseHelper db;
    /**
     * Index into app.list taken from the "position" extra (default 0); it is read only while
     * app.currentTab is 0.
     */
    private int position;
    LatestModel latestModel;



    private ImageView imgVideoThumb, imgVideoPlay;
    private TJPlacement directPlayPlacement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);

        app = App.getInstance();
        isClickToNavigate = false;

        db = new DatabaseHelper(this.getApplicationContext());



        adMobLayout = (LinearLayout) findViewById(R.id.lladverties);
        call(adMobLayout);

        // The ad container is hidden when the policy is NONE, after call(adMobLayout) has already
        // run on it.
        if (App.policy == App.Policy.NONE) {
            adMobLayout.setVisibility(View.GONE);
        }

        cat_title = (TextView) findViewById(R.id.cat_title);
        imgVideoThumb = (ImageView) findViewById(R.id.imgVideoThumb);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        imgVideoPlay = (ImageView) findViewById(R.id.imgVideoPlay);
        imgFavourite = (ImageView) findViewById(R.id.imgFavourite);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        imgShare = (ImageView) findViewById(R.id.imgShare);

        rlToolBar = (RelativeLayout) findViewById(R.id.rlToolBar);
        rlsearch = (RelativeLayout) findViewById(R.id.rlsearch);
        llbackground = (FrameLayout) findViewById(R.id.llbackground);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgSearch.setVisibility(View.GONE);
        rlsearch.setVisibility(View.GONE);
        rlToolBar.setVisibility(View.VISIBLE);
        llbackground.setBackgroundColor(getResources().getColor(R.color.transparent));
        imgHome.setVisibility(View.GONE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        position = getIntent().getIntExtra("position", 0);
        // The caller must supply a LatestModel under "model", because its fields are read straight
        // away with no null check.
        latestModel = (LatestModel) getIntent().getSerializableExtra("model");


        path = latestModel.path;
        title = latestModel.title;
        image = latestModel.image;

        description = latestModel.description;
        ivTitelToolbar = (TextView) findViewById(R.id.ivTitelToolbar);
        ivTitelToolbar.setText(title);
        // A null description is turned into an empty string, so both the description view and the
        // player extra get text.
        if (description == null) {
            description = "";
        }
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareApp();
            }
        });
        app_name = getResources().getString(R.string.app_name);
        cat_title.setText(Html.fromHtml(title));
        txtDescription.setText(Html.fromHtml(description));

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // On a 1080-pixel-wide screen the initial thumbnail area is 1080 x 607 (1080 * 0.5625 =
        // 607.5, truncated by the int cast).
        int width = metrics.widthPixels;
        // 16:9 thumbnail area
        imgVideoThumb.getLayoutParams().height = (int) (width * 0.5625);
        imgVideoThumb.getLayoutParams().width = width;
        imgVideoThumb.requestLayout();
        // image only decides whether to load remotely; the YouTube URL itself is built from path.
        // The result goes to target rather than straight into the view, so onBitmapLoaded can size
        // the view to the bitmap.
        if (TextUtils.isEmpty(image))
            Picasso.with(this).load(R.mipmap.no_thumbnail).into(imgVideoThumb);
        else
            Picasso.with(this).load("http://img.youtube.com/vi/" + path + "/0.jpg").placeholder(R.mipmap.no_thumbnail).centerCrop().
                    resize(imgVideoThumb.getLayoutParams().width, imgVideoThumb.getLayoutParams().height).transform
                            (new RoundedTransformation((int) getResources().getDimension(R.dimen.radius_row_item_image), 0)).into(target);

        // isAvalable returns a string, and null or empty means the songId is not stored, which
        // picks the unselected icon.
        if (TextUtils.isEmpty(db.isAvalable(latestModel.songId))) {
            imgFavourite.setImageResource(R.mipmap.like_unselect);
        } else {
            imgFavourite.setImageResource(R.mipmap.like_select);
        }
        // Each click asks the database again instead of trusting the icon, so the toggle follows
        // the stored state.
        imgFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("");
                if (TextUtils.isEmpty(db.isAvalable(latestModel.songId))) {
                    L.e("");
                    imgFavourite.setImageResource(R.mipmap.like_select);
                    // On tab 0 the entry at position in app.list is flagged and stored. On other
                    // tabs latestModel itself is stored and appended to app.listfav.
                    if (app.currentTab == 0) {
                        L.e("");
                        app.list.get(position).isFavourite = "1";
                        db.insertMessage(app.list.get(position));
                        Toast.makeText(VideoDescriptiuonActivity.this, app.list.get(position).title
                                + " has been Added to Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        L.e("");
                        latestModel.isFavourite = "1";
                        db.insertMessage(latestModel);
                        app.listfav.add(latestModel);
                        Toast.makeText(VideoDescriptiuonActivity.this, latestModel.title
                                + " has been Added to Favourite", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Removal deletes the row by songId first, then updates the in-memory lists
                    // for the current tab.
                    L.e("");
                    db.deleteMessage(latestModel.songId);
                    imgFavourite.setImageResource(R.mipmap.like_unselect);
                    if (app.currentTab == 0) {
                        L.e("");
                        app.list.get(position).isFavourite = "0";
                        Toast.makeText(VideoDescriptiuonActivity.this, app.list.get(position).title
                                + " has been removed from Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        L.e("");
                        // Every app.list entry with the same songId is cleared, not only one
                        // index, because position is not used on this tab.
                        for (int i = 0; i < app.list.size(); i++) {
                            if (app.list.get(i).songId.equals(latestModel.songId)) {
                                app.list.get(i).isFavourite = "0";
                            }
                        }
                        // A re-added favourite sits at the end of app.listfav, so the entry is
                        // found by songId rather than by position.
                        for (int i = app.listfav.size() - 1; i >= 0; i--) {
                            if (app.listfav.get(i).songId.equals(latestModel.songId)) {
                                app.listfav.remove(i);
                            }
                        }
                        Toast.makeText(VideoDescriptiuonActivity.this, latestModel.title
                                + " has been removed from Favourite", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The play icon and the thumbnail both go through next(), so either one triggers the ad
        // step before playback.
        imgVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        imgVideoThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        app.connectTapjoy(this);
    }


    /**
     * Picasso keeps targets only weakly, so holding this one in a field keeps it alive until the
     * bitmap arrives.
     */
    Target target = new Target() {
        @Override
        public void onPrepareLoad(Drawable arg0) {
            L.e("onPrepareLoad");
        }

        @Override
        public void onBitmapFailed(Drawable arg0) {
            L.e("onBitmapFailed");
        }

        @Override
        public void onBitmapLoaded(Bitmap bmap, Picasso.LoadedFrom arg1) {
            L.e("onBitmapLoaded");
            // The launcher icon is shown only briefly here; the loaded bitmap replaces it at the
            // end of this method.
            imgVideoThumb.setImageResource(R.mipmap.ic_launcher);
            int heightBitmap = bmap.getHeight();
            int widthBitmap = bmap.getWidth();
            L.e("heightBitmap::" + heightBitmap);
            L.e("widthBitmap::" + widthBitmap);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The target width is the screen width less the converted 16f margin, and the height
            // is capped at half the screen height.
            int width = metrics.widthPixels - (int) AppUtils.convertPixelToDp(16f, VideoDescriptiuonActivity.this);
            int height = metrics.heightPixels / 2;
            // diff is height over width. With a width of 1000 and a 1920-tall screen, a 480x360
            // bitmap gives diff 0.75 and heightCal 750. That is under the 960 cap, so the view is
            // 1000 x 750. A 360x480 bitmap gives heightCal 1333, so the view becomes 960 tall and
            // 960 / 1.333 = 720 wide.
            float diff = (float) heightBitmap / widthBitmap;
            int heightCal = (int) (width * diff);
            if (height > heightCal) {
                imgVideoThumb.getLayoutParams().height = heightCal;
                imgVideoThumb.getLayoutParams().width = width;
            } else {
                imgVideoThumb.getLayoutParams().height = height;
                imgVideoThumb.getLayoutParams().width = (int) (height / diff);
            }

            imgVideoThumb.setImageBitmap(bmap);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The Tapjoy lifecycle calls are skipped when no SDK key is set.
        if (!TextUtils.isEmpty(app.tapjoySDKKey))
            Tapjoy.onActivityStart(this);
    }


    @Override
    protected void onStop() {
        // Tapjoy is told about the stop before super.onStop() runs.
        if (!TextUtils.isEmpty(app.tapjoySDKKey))
            Tapjoy.onActivityStop(this);
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver may already be unregistered by startMainScreen. Android then throws
        // IllegalArgumentException, which is caught and printed so teardown goes on.
        try {
            unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    // Opens the player when the ad broadcast arrives after a play click
    BroadcastReceiver breciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is acted on only when a play click set the flag, and the flag is
            // cleared before navigating.
            L.e("" + isClickToNavigate);
            if (isClickToNavigate) {
                isClickToNavigate = false;
                startMainScreen();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the same screen index as next(), so it matches whenever this screen comes to the
        // front.
        App.screenindex = 2;

        // Registered on every resume, so returning from the player re-arms the ad-then-play path.
        registerReceiver(breciver, new IntentFilter(App.ONSHOWADBRODCAST2));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The placement callbacks take no action; ad display is delegated to App.
     */
    @Override
    public void onRequestSuccess(TJPlacement placement) {

    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {

    }

    @Override
    public void onContentReady(TJPlacement placement) {

    }

    @Override
    public void onContentShow(TJPlacement placement) {

    }

    @Override
    public void onContentDismiss(TJPlacement placement) {

    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

    }


    /**
     * The flag is set before adDisplay so that the broadcast the receiver waits for finds it
     * already true.
     */
    public void next() {
        App.screenindex = 2;
        isClickToNavigate = true;
        app.adDisplay(true);
    }

    /**
     * Unregistering first stops later broadcasts from launching the player again while this screen
     * is behind it.
     */
    private void startMainScreen() {
        try {
            unregisterReceiver(breciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // The player gets only the path, title and the non-null description, not the model or its
        // favourite state.
        Intent in = new Intent(this, PlayerControlsDemoActivity.class);

        in.putExtra("path", path);
        in.putExtra("title", title);
        in.putExtra("description", description);
        startActivity(in);
    }

}
