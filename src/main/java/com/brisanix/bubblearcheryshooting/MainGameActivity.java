/*
 * Runs the game's surface view full screen and manages AdMob banner and interstitial ads around
 * it. onCreate sets up the window, finds the surface view, attaches ad listeners and starts the
 * first load of both ads. It then registers a receiver for the "NetworkReceiverBroadcast" action.
 * Each such broadcast retries a failed interstitial load and requests a new banner. Public methods
 * let other code show, hide or move the banner, show the interstitial and query its state, and
 * most of them post their view work to the UI thread. FullscreenAdStatus is shared between the
 * interstitial listener and these methods, and back presses and interstitial closes are handed to
 * the renderer.
 */
package com.brisanix.bubblearcheryshooting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainGameActivity extends Activity {

    private GameSurfaceView gameSurfaceView;

    public AssetManager assetManager;

    /**
     * On each broadcast the interstitial is reloaded only if its last load failed, while a new
     * banner is always requested.
     */
    NetworkReceiver networkReceiver = new NetworkReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d("MainGameActivity", "net_status: " + intent.getExtras().getString("net_status"));

            FullscreenTriggerAdLoad();

            loadBannerAdView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        assetManager = getAssets();

        setContentView(R.layout.activity_game);

        hideNavigationButtons();

        this.gameSurfaceView = findViewById(R.id.gameScreen);

        //*****************************************
        // Banner AdView
        //*****************************************
        this.BannerAdView = findViewById(R.id.adView);

        // showHideAdView(false) also clears bannerAdIsVisible, so the old value is saved first.
        // The banner is then shown again only if it was meant to be visible, and a hidden banner
        // stays hidden.
        this.BannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                boolean adIsVisible = bannerAdIsVisible;
                showHideAdView(false);
                if (adIsVisible)
                    showHideAdView(true);
            }
        });

        loadBannerAdView();

        //*****************************************
        // Interstitial ads
        //*****************************************
        this.FullscreenAds = new InterstitialAd(this);
        this.FullscreenAds.setAdUnitId(getString(R.string.admob_interstitial_id));
        this.FullscreenAds.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //
                // Notify the OpenGL renderer that the ad was closed
                GL2GameSurfaceRenderer openGLrenderer = gameSurfaceView.getRenderer();
                // The next interstitial starts loading at once, so showInterstitial has one ready
                // later.
                openGLrenderer.onInterstitialAdClosed();

                loadFullscreenAds();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Status 1 is the only state FullscreenTriggerAdLoad retries on the next network
                // broadcast.
                FullscreenAdStatus = 1;
            }

            @Override
            public void onAdLoaded() {
                Log.d("MainGameActivity", "Interstitial ad loaded...");
                FullscreenAdStatus = 2;
            }
        });

        loadFullscreenAds();

        // Registered last, after both ad objects exist, because the receiver calls into both.
        registerReceiver(networkReceiver, new IntentFilter("NetworkReceiverBroadcast"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call at the end of onCreate.
        unregisterReceiver(networkReceiver);

        this.BannerAdView.destroy();

        super.onDestroy();
    }


    /**
     * Below ECLAIR a first, non-repeated back key press is routed to onBackPressed and consumed;
     * every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //
        // onBackPressed is not fired
        //
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR &&
            keyCode == KeyEvent.KEYCODE_BACK &&
            event.getRepeatCount() == 0)
        {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The game surface and the banner pause together with the activity, and onResume resumes
        // both.
        this.gameSurfaceView.onPause();

        this.BannerAdView.pause();
    }

    @Override
    public void onBackPressed() {
        //
        // Pass the back button to the OpenGL renderer
        //
        GL2GameSurfaceRenderer openGLrenderer = this.gameSurfaceView.getRenderer();
        // super.onBackPressed is not called, so the activity does not finish here; the renderer
        // alone decides what back does.
        openGLrenderer.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The immersive flags are applied again on resume because the system can clear them while
        // the activity is away.
        hideNavigationButtons();

        this.gameSurfaceView.onResume();

        this.BannerAdView.resume();
    }

    public void hideNavigationButtons() {
        // IMMERSIVE_STICKY needs KITKAT, so on older versions the bars are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    /**
     * The code for Admob banner and interstitial ads
     */
    private AdView BannerAdView;
    /**
     * Holds the intended banner state as soon as showHideAdView is called, before the UI thread
     * applies it; the banner's onAdLoaded reads it.
     */
    private boolean bannerAdIsVisible = true;

    private void loadBannerAdView() {

        this.BannerAdView.loadAd(new AdRequest.Builder().build());
    }

    public void changeAdPosition(final int position) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdView adView = findViewById(R.id.adView);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();

                // Position is used as FrameLayout gravity, and 0 maps to Gravity.END. For example,
                // changeAdPosition(0) pins the banner to the end edge, while Gravity.TOP |
                // Gravity.CENTER_HORIZONTAL passes through unchanged.
                params.gravity = position != 0 ? position : Gravity.END;

                adView.setLayoutParams(params);
            }
        });
    }

    public void showHideAdView(final boolean bannerAdIsVisible) {
        // The field is set at once on the calling thread, but the view only changes later on the
        // UI thread.
        this.bannerAdIsVisible = bannerAdIsVisible;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdView adView = findViewById(R.id.adView);
                if (bannerAdIsVisible) {
                    adView.setVisibility(AdView.VISIBLE);
                } else {
                    // GONE also frees the banner's space in the layout, not just its pixels.
                    adView.setVisibility(AdView.GONE);
                }
            }
        });
    }


    private InterstitialAd FullscreenAds;
    private int FullscreenAdStatus = 0; // 0: not loaded yet, 1: load failed, 2: loaded

    private void loadFullscreenAds() {
        // Reset to 0 before each load, so isFullscreenAdLoaded reports false until onAdLoaded
        // fires.
        FullscreenAdStatus = 0;

        this.FullscreenAds.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad is loaded this does nothing, and it does not start a load.
                if (FullscreenAds != null && FullscreenAds.isLoaded())
                    FullscreenAds.show();
            }
        });
    }

    public void FullscreenTriggerAdLoad() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a failed load is retried: status 0 means a load is in progress and 2 means
                // one is ready, so neither restarts.
                if (FullscreenAdStatus == 1) {
                    loadFullscreenAds();
                }
            }
        });
    }

    public boolean isFullscreenAdLoaded() {
        // Reads the status directly, without going through the UI thread; it reflects the last
        // listener callback.
        return FullscreenAdStatus == 2;
    }
}
