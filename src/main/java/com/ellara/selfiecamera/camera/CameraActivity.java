/*
 * Runs the main selfie camera screen: a GL camera preview with live filters, flash, self-timer,
 * grid and aspect-ratio controls, a horizontal filter strip, and capture and gallery import that
 * both hand the image to ImageActivity. Startup is gated: onCreate starts the ad-consent check,
 * and its callback or consent dialog calls initPermissions. Only once camera and storage
 * permissions are granted do initUI, initData and initBilling run, in that order, because initData
 * fills the adapter that initUI creates. Filter locking follows the shared static
 * UNLOCKED_FILTER_COUNTER, which is persisted in preferences and raised by capture counts,
 * seven-day notifications or purchases; when the device is offline, the raise is retried from a
 * connectivity receiver. Billing results and cross-promotion ad callbacks come back through the
 * listener interfaces the class implements.
 */
package com.ellara.selfiecamera.camera;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.ellara.crossads.CrossAds;
import com.ellara.crossads.ads.AdContract;
import com.ellara.crossads.ads.AdPresenter;
import com.ellara.crossads.ads.CrossAdsDialog;
import com.ellara.selfiecamera.App;
import com.ellara.selfiecamera.R;
import com.ellara.selfiecamera.about.AboutUsActivity;
import com.ellara.selfiecamera.databinding.ActivityCameraBinding;
import com.ellara.selfiecamera.filters.FilterCallback;
import com.ellara.selfiecamera.filters.Filters;
import com.ellara.selfiecamera.filters.FiltersAdapter;
import com.ellara.selfiecamera.filters.MyFilter;
import com.ellara.selfiecamera.gallery.matisse.Matisse;
import com.ellara.selfiecamera.gallery.matisse.MimeType;
import com.ellara.selfiecamera.gallery.matisse.engine.impl.PicassoEngine;
import com.ellara.selfiecamera.image.ImageActivity;
import com.ellara.selfiecamera.network.Connectivity;
import com.ellara.selfiecamera.notifications.AlarmReceiver;
import com.ellara.selfiecamera.notifications.NotificationScheduler;
import com.ellara.selfiecamera.util.AdUtils;
import com.ellara.selfiecamera.util.Constants;
import com.ellara.selfiecamera.util.SharedPreferenceHelper;
import com.ellara.selfiecamera.util.files.FilesHelper;
import com.ellara.selfiecamera.util.ui.OnSwipeTouchListener;
import com.ellara.selfiecamera.util.ui.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.view.CameraGLSurfaceView;

import static com.ellara.selfiecamera.filters.Filters.BASIC_EFFECTS_NAMES;
import static com.ellara.selfiecamera.filters.Filters.EFFECT_CONFIGS;
import static com.ellara.selfiecamera.filters.Filters.EFFECT_SAMPLES;
import static com.ellara.selfiecamera.util.Constants.ADS_PURCHASE;
import static com.ellara.selfiecamera.util.Constants.ALERT_SHOWN;
import static com.ellara.selfiecamera.util.Constants.ALL_FILTERS_UNLOCKED;
import static com.ellara.selfiecamera.util.Constants.OPEN_APP_COUNTER;
import static com.ellara.selfiecamera.util.Constants.SHOW_NON_PERSONALIZED_ADS;
import static com.ellara.selfiecamera.util.Constants.UNLOCKED_FILTER_COUNTER;

/**
 * Acts as its own filter-strip callback, cross-ad view, purchase listener and billing connection
 * listener, so every asynchronous result lands back in this one instance and changes its fields.
 */
public class CameraActivity extends AppCompatActivity implements FilterCallback, AdContract.View, PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Action matched by the receiver that unlockFilter registers when a filter unlock has to wait
     * for the network.
     */
    private static final String BROADCAST = "android.net.conn.CONNECTIVITY_CHANGE";
    private static final int SELECT_IMAGE = 1;
    private static final String LOG_TAG = "libCGE_java";
    /**
     * Request code given to the gallery picker in openGallery and checked in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private String mCurrentConfig = "";
    /**
     * Placeholder screen size; initUI overwrites both values with the real display metrics before
     * any preview sizing uses them.
     */
    private int width = 1080;
    private int height = 1920;
    /**
     * Position of the selected filter in the strip; swipes step it by one and the filter callbacks
     * overwrite it.
     */
    private int filterIndex = 0;
    private int flashIndex = 0;
    /**
     * Mode strings passed to setFlashLightMode, cycled by onFlashClick in this order.
     */
    private final String[] flashModes = {
            "auto",
            "on",
            "off"
    };
    private int timerIndex = 0;
    /**
     * Self-timer delays in milliseconds, indexed by timerIndex; 0 means the shot is posted with no
     * delay.
     */
    private final int[] timerModes = {
            0,
            3000,
            5000,
            7000,
            9000
    };
    /**
     * Picks the preview shape in onSizeChangeClick: 0 is full screen, 1 is three by four and 2 is
     * square; the array length sets where the index wraps.
     */
    private int sizeIndex = 0;
    private final int[] sizeModes = {
            1,
            2,
            3
    };
    private FiltersAdapter mFiltersAdapter;
    private CountDownTimer countDownTimer;
    private Handler mHandler;
    private Runnable mRunnable;
    private ActivityCameraBinding mBinding;
    /**
     * Read once in onCreate; when it is true and no ad-removal purchase exists, onPurchasesUpdated
     * clears the stored flag.
     */
    private boolean isFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_camera);
        isFirstTime = SharedPreferenceHelper.isFirstTime("key_is_first_time", true, "pref_data");
        // mPermissionGranted is a field initialised to false, so on a new instance this branch is
        // skipped and setup comes instead through the consent flow below, which ends in
        // initPermissions.
        if (mPermissionGranted) {
            initUI();
            initData();
            initBilling();
        }
        // Consent and cross ads start whatever the permission state is; the consent result is what
        // triggers the permission request.
        initConsent();
        initCrossAds();
    }

    /**
     * Shared entry point for the consent callbacks and dialog buttons. If every permission is
     * already held, setup runs at once; otherwise checkPermissions has opened the system prompt
     * and setup waits for onRequestPermissionsResult.
     */
    private void initPermissions() {
        if (checkPermissions()) {
            mPermissionGranted = true;
            initUI();
            initData();
            initBilling();
        }
    }

    /**
     * Collects only the permissions not yet granted and requests them in one prompt under
     * MULTIPLE_PERMISSIONS. Returns false while that prompt is pending and true only when nothing
     * is missing.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // An empty result array, which the system delivers when the request is
                // interrupted, counts as a denial; otherwise every entry must be granted. Example:
                // results {GRANTED, DENIED} leave granted false.
                boolean granted = grantResults.length > 0;
                for (int grantResult : grantResults)
                    granted &= grantResult == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    mPermissionGranted = true;
                    // Same setup order as initPermissions: the UI comes first, because initData
                    // fills the adapter created there.
                    initUI();
                    initData();
                    initBilling();
                } else {
                    mPermissionGranted = false;
                    Toast.makeText(this, "You must grant permissions to use this app", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The activity is both the purchase listener and the connection listener. The connection
     * outcome arrives in onBillingSetupFinished, which enables the purchase flows.
     */
    private void initBilling() {
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .build();
        mBillingClient.startConnection(this);
    }

    private void initData() {

        // Entries at indices up to and including the shared counter get false as the last MyFilter
        // argument, and the rest get true. With a counter of 3, indices 0 to 3 are built with
        // false and 4 onward with true. The three Filters arrays are read with the same index, so
        // they must be at least as long as EFFECT_CONFIGS.
        for (int i = 0; i != EFFECT_CONFIGS.length; i++) {
            if (i <= Constants.UNLOCKED_FILTER_COUNTER)
                mFiltersAdapter.addFilter(new MyFilter(EFFECT_CONFIGS[i], BASIC_EFFECTS_NAMES[i], EFFECT_SAMPLES[i], false));
            else
                mFiltersAdapter.addFilter(new MyFilter(EFFECT_CONFIGS[i], BASIC_EFFECTS_NAMES[i], EFFECT_SAMPLES[i], true));
        }
        // Launches from an unlock notification carry request_code_key. Any code at or above the
        // app-open code opens the strip and scrolls to position counter minus one. getInt returns
        // 0 when the key is absent, so plain launches skip this.
        if ((getIntent().getExtras() != null) && (getIntent().getExtras().getInt("request_code_key") >= Constants.Notifications.FILTER_UNLOCK_ON_APP_OPEN_RC)) {
            mBinding.recyclerView.setVisibility(View.VISIBLE);
            mBinding.recyclerView.getLayoutManager().scrollToPosition(UNLOCKED_FILTER_COUNTER - 1);
        }
        Bundle bundle;
        // The seven-day notification raises the counter by two on a fresh launch, while
        // onNewIntent raises it by one when the activity is already running.
        if ((bundle = getIntent().getExtras()) != null && bundle.containsKey("request_code_key") && (bundle.getInt("request_code_key", 0) == Constants.Notifications.SEVEN_DAY_UNLOCK_RC)) {
            unlockFilter(2, Constants.UNLOCK_VIA_SEVEN_DAYS);
        }
    }

    private void initUI() {
        // The full display size is the reference for every preview shape and for the static
        // picture size in Filters.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        Filters.PIC_WIDTH = width;
        Filters.PIC_HEIGHT = height;

        mBinding.myGLSurfaceView.presetCameraForward(false);
        // Applies the default full-screen shape, which matches sizeIndex 0.
        makeCamFullScreen();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false);

        mBinding.recyclerView.setLayoutManager(mLayoutManager);
        mFiltersAdapter = new FiltersAdapter(this);
        mBinding.recyclerView.setAdapter(mFiltersAdapter);
        mBinding.recyclerView.setNestedScrollingEnabled(false);
        // Full screen starts with a 5 by 3 grid; the other shapes set their own row and column
        // counts when they are selected.
        mBinding.gridLineView.setLineColor(R.color.black);
        mBinding.gridLineView.setNumberOfRows(5);
        mBinding.gridLineView.setNumberOfColumns(3);

        mBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100, so 75 becomes 0.75. The value is kept in intensity
                // so that later filter selections reuse it.
                intensity = progress / 100.0f;
                mBinding.myGLSurfaceView.setFilterIntensity(intensity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mBinding.myGLSurfaceView.setPictureSize(width, height, false);
        mBinding.myGLSurfaceView.setZOrderOnTop(false);
        mBinding.myGLSurfaceView.setZOrderMediaOverlay(true);

        // Logs whether the GL view was created
        mBinding.myGLSurfaceView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver(boolean status) {
                if (status) {
                    Log.i(LOG_TAG, "view create OK");
                    return;
                }
                Log.e(LOG_TAG, "view create failed!");
            }
        });

        mBinding.myGLSurfaceView.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeRight() {
                // Swiping right steps back one filter: filterIndex 4 becomes 3, and the strip
                // scrolls to 2, one item before the selection, before clickItem is given the new
                // index.
                if ((filterIndex <= mFiltersAdapter.getItemCount()) && (filterIndex > 0)) {
                    filterIndex = filterIndex - 1;
                    currPos = filterIndex - 1;
                    mBinding.recyclerView.getLayoutManager().scrollToPosition(currPos);
                    UIUtils.clickItem(mBinding.recyclerView, filterIndex);
                }
            }

            @Override
            public void onSwipeLeft() {
                // Swiping left steps forward and stops at the last item: filterIndex 3 becomes 4,
                // and the strip scrolls to 5, one item past the selection.
                if (filterIndex < mFiltersAdapter.getItemCount() - 1 && filterIndex >= 0) {
                    filterIndex = filterIndex + 1;
                    currPos = filterIndex + 1;

                    mBinding.recyclerView.getLayoutManager().scrollToPosition(currPos);
                    UIUtils.clickItem(mBinding.recyclerView, filterIndex);
                }
            }

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public void onMotionDown(MotionEvent event) {

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        Log.i(LOG_TAG, String.format("Tap to focus: %g, %g", event.getX(), event.getY()));
                        // Normalises the touch point to a fraction of the view size for
                        // focusAtPoint. A tap at x 540 on a view 1080 pixels wide gives 0.5.
                        final float focusX = event.getX() / mBinding.myGLSurfaceView.getWidth();
                        final float focusY = event.getY() / mBinding.myGLSurfaceView.getHeight();
                        mBinding.myGLSurfaceView.focusAtPoint(focusX, focusY, new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean focus, Camera camera) {

                                if (focus) {
                                    Log.e(LOG_TAG, String.format("Focus OK, pos: %g, %g", focusX, focusY));
                                } else {
                                    Log.e(LOG_TAG, String.format("Focus failed, pos: %g, %g", focusX, focusY));
                                    // A failed focus attempt puts the camera back into plain auto
                                    // focus mode.
                                    mBinding.myGLSurfaceView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                }
                            }
                        });
                        break;
                    }
                }
            }
        });

        // Rate-prompt bookkeeping: the prompt shows on every seventh app open, once per counter
        // value. Example: a counter of 14, a stored counter of 7 and no stored shown flag show the
        // prompt and store 14. Any later open that misses the condition resets the flag, so the
        // next multiple of seven can show the prompt again.
        boolean alertShown = SharedPreferenceHelper.getSharedPreferenceBoolean("key_alert_shown", false, "pref_data");
        int prevOpenCount = SharedPreferenceHelper.getSharedPreferenceInt("key_alert_open_counter", 0, "pref_data");

        if ((OPEN_APP_COUNTER % 7 == 0) && !alertShown && (OPEN_APP_COUNTER != prevOpenCount)) {

            UIUtils.showRateAlert(this);
            ALERT_SHOWN = true;
            if (ALERT_SHOWN)
                SharedPreferenceHelper.setSharedPreferenceBoolean("key_alert_shown", true, "pref_data");
            SharedPreferenceHelper.setSharedPreferenceInt("key_alert_open_counter", OPEN_APP_COUNTER, "pref_data");
        } else
            SharedPreferenceHelper.setSharedPreferenceBoolean("key_alert_shown", false, "pref_data");
    }

    /**
     * Click handler for the settings button. It anchors the popup to that button, right-aligned on
     * versions that have the gravity constructor.
     */
    public void openSettings(View view) {
        PopupMenu settingsMenu;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            settingsMenu = new PopupMenu(this, mBinding.settings, Gravity.END);
        else
            settingsMenu = new PopupMenu(this, mBinding.settings);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_camera, settingsMenu.getMenu());
        settingsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.ads_prefs:
                        showConsentAlert();
                        break;

                    // Both purchase entries, unlock filters and remove ads, do nothing until
                    // billing setup has succeeded.
                    case R.id.unlock_filters:
                        initUnlockAllFilters();
                        break;

                    case R.id.rate_us:
                        UIUtils.showRateAlert(CameraActivity.this);
                        break;

                    case R.id.about_us:
                        Intent intent = new Intent(CameraActivity.this, AboutUsActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.remove_ads:
                        removeAds();
                        break;

                    case R.id.privacy:
                        // Opens the privacy policy link from string resources in whatever app
                        // handles ACTION_VIEW.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(App.getInstance().getString(R.string.privacy_policy_link)));
                        startActivity(browserIntent);
                        break;
                }
                return true;
            }
        });
        settingsMenu.show();
    }

    /**
     * Starts the Play purchase screen for the all-filters product. Nothing happens before
     * onBillingSetupFinished has set mBillingIsSetup, and the outcome is delivered to
     * onPurchasesUpdated.
     */
    private void initUnlockAllFilters() {
        if (mBillingIsSetup) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSku("sku_unlock_all_filters")
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            mBillingClient.launchBillingFlow(this, flowParams);
        }
    }

    /**
     * Applies the mode at the current index, shows its icon, then advances, so the icon names the
     * mode just applied. The first click applies auto and moves the index to 1, and the fourth
     * click wraps back to auto.
     */
    public void onFlashClick(@SuppressWarnings("unused") View view) {

        mBinding.myGLSurfaceView.setFlashLightMode(flashModes[flashIndex]);
        switch (flashIndex) {
            case 0:
                mBinding.flashBtn.setImageResource(R.drawable.android_flash_auto);
                break;

            case 1:
                mBinding.flashBtn.setImageResource(R.drawable.android_flash_on);
                break;

            case 2:
                mBinding.flashBtn.setImageResource(R.drawable.android_flash_off);
                break;
        }

        ++flashIndex;
        flashIndex %= flashModes.length;
    }

    /**
     * Unlike flash, the index advances before the icon is chosen, so the first click goes straight
     * from no timer to 3 seconds. Any countdown text left from an earlier shot is cleared.
     */
    public void onTimerClick(@SuppressWarnings("unused") View view) {

        mBinding.countdown.setText("");
        ++timerIndex;
        timerIndex %= timerModes.length;
        switch (timerIndex) {
            case 0:
                mBinding.timerBtn.setImageResource(R.drawable.android_time_no);
                break;

            case 1:
                mBinding.timerBtn.setImageResource(R.drawable.android_time_3s);
                break;

            case 2:
                mBinding.timerBtn.setImageResource(R.drawable.android_time_5s);
                break;

            case 3:
                mBinding.timerBtn.setImageResource(R.drawable.android_time_7s);
                break;

            case 4:
                mBinding.timerBtn.setImageResource(R.drawable.android_time_9s);
                break;
        }
    }

    public void onGridClick(View view) {
        // toggleGrid returns the new visibility, which picks the matching icon.
        boolean isGridShown = mBinding.gridLineView.toggleGrid();
        if (isGridShown) {
            mBinding.gridBtn.setImageResource(R.drawable.android_grid);
        } else {
            mBinding.gridBtn.setImageResource(R.drawable.android_grid_off);
        }

    }

    /**
     * Advances before applying. Starting from full screen (index 0, set by initUI), the first
     * click gives three by four, the second gives square, and the third returns to full screen.
     */
    public void onSizeChangeClick(View view) {
        ++sizeIndex;
        sizeIndex %= sizeModes.length;
        switch (sizeIndex) {
            case 0:
                makeCamFullScreen();
                break;
            case 1:
                makeCam_3_4();
                break;
            case 2:
                makeCamSquare();
                break;
        }
    }

    /**
     * Whether the filter strip is closed; openView and closeView flip it.
     */
    private boolean isCollapsed = true;
    private int newDimension = 500;
    /**
     * Position the strip is scrolled to when opening finishes; filter selection and swipes set it.
     */
    private int currPos = 0;

    /**
     * Toggles the strip and its frame together. Without permissions, it reopens the permission
     * prompt instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showFilterList(View view) {
        if (mPermissionGranted) {
            if (isCollapsed) {
                openView(mBinding.recyclerView);
                openView(mBinding.recyclerFrame);
            } else {
                closeView(mBinding.recyclerView);
                closeView(mBinding.recyclerFrame);
            }
        } else {
            checkPermissions();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void closeView(ViewGroup view) {
        // Animates the height change that follows. Collapsing to 0 hides the list, and the
        // intensity slider is hidden with it.
        TransitionManager.beginDelayedTransition(view, new TransitionSet().addTransition(new ChangeBounds()));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
        mBinding.seekBar.setVisibility(View.GONE);
        isCollapsed = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void openView(final ViewGroup view) {
        // The strip is scrolled to currPos and its adapter refreshed only when the opening
        // animation ends, once the list has its full height.
        TransitionManager.beginDelayedTransition(view, new TransitionSet().addTransition(new ChangeBounds()).addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                if (view.getId() == R.id.recycler_view) {
                    mBinding.recyclerView.getLayoutManager().scrollToPosition(currPos);
                    mBinding.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        }));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The open height is 3.2 times the bottom bar's current height, so 150 pixels gives 480.
        // The bottom bar must already be laid out, or getHeight returns 0 and the strip opens at
        // 0.
        params.height = (int) (mBinding.bottomFrame.getHeight() * 3.2);
        view.setLayoutParams(params);

        isCollapsed = false;
    }

    @Override
    public void onUnlockedFilterSelection(String effectConfig, String effectNameStr, int position) {
        mBinding.myGLSurfaceView.setFilterWithConfig(effectConfig);
        mBinding.myGLSurfaceView.setFilterIntensity(intensity);
        mCurrentConfig = effectConfig;
        filterIndex = position;
        currPos = filterIndex;

        // The first config gets no intensity slider.
        if (effectConfig.equals(EFFECT_CONFIGS[0]))
            mBinding.seekBar.setVisibility(View.GONE);
        else
            mBinding.seekBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLockedFilterSelection(String effectConfig, String effectNameStr, int position) {
        filterIndex = position;
        initUnlockAllFilters();
        Toast.makeText(this, "This filter is locked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFilterUnlocked() {
        mFiltersAdapter.onFilterUnlocked();
        Calendar today = Calendar.getInstance();
        NotificationScheduler.setReminder(this, AlarmReceiver.class, today.getTimeInMillis(), Constants.Notifications.FILTER_UNLOCK_ON_RATE_RC, 0L);
    }

    @Override
    public void unlockRateFilter() {
    }

    private boolean alertShown;

    /**
     * Euclid's algorithm by recursion on the remainder. Example: (1080, 1920) goes to (1920,
     * 1080), (1080, 840), (840, 240), (240, 120) and (120, 0), giving 120.
     */
    private int greatestCommonFactor(int width, int height) {
        return (height == 0) ? width : greatestCommonFactor(height, width % height);
    }

    /**
     * Fits a 3:4 portrait box inside the screen, with the GL view hidden and paused while the
     * frame is resized. Example: 1080 by 1920 gives a base height of 1080*4/3 = 1440, which fits,
     * so the frame is 1080 by 1440. On 1920 by 1080, the base height of 2560 is too tall, so the
     * frame becomes 810 by 1080.
     */
    private void makeCam_3_4() {
        mBinding.myGLSurfaceView.setVisibility(View.GONE);
        mBinding.myGLSurfaceView.onPause();
        mBinding.sizeChangeBtn.setImageResource(R.drawable.android_ratio_vertical);
        int mAspectRatioWidth = 3;
        int mAspectRatioHeight = 4;

        int baseHeight = width * mAspectRatioHeight / mAspectRatioWidth;
        int finalWidth;
        int finalHeight;
        if (baseHeight > height) {
            finalWidth = height * mAspectRatioWidth / mAspectRatioHeight;
            finalHeight = height;
        } else {
            finalWidth = width;
            finalHeight = baseHeight;
        }
        ViewGroup.LayoutParams params = mBinding.glviewFrameLayout.getLayoutParams();
        params.width = finalWidth;
        params.height = finalHeight;

        mBinding.glviewFrameLayout.setLayoutParams(params);
        // Recording and picture sizes follow the frame, so captures match the preview shape.
        mBinding.myGLSurfaceView.presetRecordingSize(params.width, params.height);
        mBinding.myGLSurfaceView.setPictureSize(params.width, params.height, false);
        mBinding.gridLineView.setNumberOfRows(4);
        mBinding.gridLineView.setNumberOfColumns(3);
        mBinding.myGLSurfaceView.onResume();
        mBinding.myGLSurfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Square frame as wide as the screen, for example 1080 by 1080, with a 3 by 3 grid, resized
     * while the GL view is paused.
     */
    private void makeCamSquare() {
        mBinding.myGLSurfaceView.setVisibility(View.GONE);
        mBinding.myGLSurfaceView.onPause();
        mBinding.sizeChangeBtn.setImageResource(R.drawable.android_ratio_square);
        ViewGroup.LayoutParams params = mBinding.glviewFrameLayout.getLayoutParams();
        params.width = width;
        params.height = width;
        mBinding.glviewFrameLayout.setLayoutParams(params);
        mBinding.myGLSurfaceView.presetRecordingSize(width, width);
        mBinding.myGLSurfaceView.setPictureSize(width, width, false);
        mBinding.gridLineView.setNumberOfRows(3);
        mBinding.gridLineView.setNumberOfColumns(3);
        mBinding.myGLSurfaceView.onResume();
        mBinding.myGLSurfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the full display size. Of the three shape methods, only this one turns on
     * fit-full-view and passes true as the last picture-size argument.
     */
    private void makeCamFullScreen() {
        mBinding.myGLSurfaceView.setVisibility(View.GONE);
        mBinding.myGLSurfaceView.onPause();
        mBinding.sizeChangeBtn.setImageResource(R.drawable.android_ratio_full);
        ViewGroup.LayoutParams params = mBinding.glviewFrameLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        mBinding.glviewFrameLayout.setLayoutParams(params);
        mBinding.myGLSurfaceView.presetRecordingSize(width, height);
        mBinding.myGLSurfaceView.setFitFullView(true);
        mBinding.myGLSurfaceView.setPictureSize(width, height, true);
        mBinding.gridLineView.setNumberOfRows(5);
        mBinding.gridLineView.setNumberOfColumns(3);
        mBinding.myGLSurfaceView.onResume();
        mBinding.myGLSurfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Counts filtered captures toward the capture-based unlock; it is reset when it reaches 5 and
     * when the gallery is opened.
     */
    private int pictureCaptureCount = 0;

    /**
     * Schedules the shot after the selected timer delay. Any shot still pending from an earlier
     * tap is removed first, so rapid taps produce one capture, from the latest tap.
     */
    public void takePicture(@SuppressWarnings("unused") View view) {
        if (mPermissionGranted) {

            if (mHandler != null && mRunnable != null)
                mHandler.removeCallbacks(mRunnable);

            mRunnable = new Runnable() {
                @Override
                public void run() {
                    mBinding.myGLSurfaceView.takeShot(new CameraGLSurfaceView.TakePictureCallback() {
                        @Override
                        public void takePictureOK(final Bitmap bmp) {
                            // UI changes are posted with runOnUiThread so they happen on the main
                            // thread, whichever thread delivers the picture.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mBinding.countdown.setText("");
                                    mBinding.timerBtn.setImageResource(R.drawable.android_time_no);
                                }
                            });
                            if (bmp != null) {
                                // Only shots taken with a non-empty current filter config count.
                                // The fifth one resets the count, loads an interstitial and
                                // requests a capture unlock of one step.
                                if (!mCurrentConfig.equals(""))
                                    ++pictureCaptureCount;
                                if (pictureCaptureCount == 5) { //Hardcoded
                                    pictureCaptureCount = 0;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AdUtils.loadInterstitialAd();
                                            unlockFilter(1, Constants.UNLOCK_VIA_PIC);
                                        }
                                    });
                                }

                                // Every capture overwrites the same cache file. The bitmap is
                                // recycled only after it has been written, and the file URI goes
                                // to ImageActivity with from_cam set to true.
                                final Uri uri = FilesHelper.saveBitmapToCache(bmp, getCacheDir().getPath() + File.separator + "cameraPic.jpg");
                                bmp.recycle();
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                Intent intent = new Intent(CameraActivity.this, ImageActivity.class);
                                assert uri != null;
                                intent.putExtra("image_uri", uri.toString());
                                intent.putExtra("from_cam", true);
                                startActivity(intent);
                                // When no unlock is waiting for the network, the connectivity
                                // receiver is dropped; unregisterInternetReceiver tolerates it not
                                // being registered.
                                if (!canUnlock)
                                    unregisterInternetReceiver();
                            } else {
                                showText("Capture failed!");
                            }
                        }
                    });
                }
            };
            mHandler = new Handler();
            // A delay of zero still goes through the handler, so the shot runs on a later pass of
            // the main loop.
            mHandler.postDelayed(mRunnable, timerModes[timerIndex]);
            if (countDownTimer != null)
                countDownTimer.cancel();

            // Shows the whole seconds left, starting at the full delay: 5000 shows 5, and a tick
            // at 3999 ms shows 3 by integer division. onFinish resets timerIndex to 0, so the next
            // shot is immediate; the timer icon is reset when the picture arrives.
            if (timerModes[timerIndex] != 0) {

                mBinding.countdown.setText("" + (timerModes[timerIndex] / 1000));
                countDownTimer = new CountDownTimer(timerModes[timerIndex], 1000) {

                    public void onTick(long millisUntilFinished) {
                        mBinding.countdown.setText("" + (millisUntilFinished / 1000));
                    }

                    public void onFinish() {
                        mBinding.countdown.setText("0");
                        timerIndex = 0;
                    }
                };
                countDownTimer.start();
            } else {
                // With no delay, any countdown from an earlier timed shot is cancelled and its
                // display reset.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    mBinding.timerBtn.setImageResource(R.drawable.android_time_no);
                    mBinding.countdown.setText("");
                }
            }
        } else
            checkPermissions();
    }

    /**
     * Set while an unlock is waiting for connectivity. The receiver and the picture callback read
     * it to decide whether to retry the unlock or drop the receiver.
     */
    private volatile boolean canUnlock = false;
    private final BroadcastReceiver mInternetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Retries the pending unlock with the factor that matches its type: capture unlocks
            // add one and seven-day unlocks add two.
            if (Connectivity.isConnected(context)) {
                Log.i("Receiver", "Broadcast received: " + intent.getAction());
                if (canUnlock)
                    switch (mType) {
                        case Constants.UNLOCK_VIA_PIC:
                            unlockFilter(1, Constants.UNLOCK_VIA_PIC);
                            break;
                        case Constants.UNLOCK_VIA_SEVEN_DAYS:
                            unlockFilter(2, Constants.UNLOCK_VIA_SEVEN_DAYS);
                            break;
                    }
            }
        }
    };

    /**
     * Type of the pending unlock, saved by unlockFilter so the receiver can replay it.
     */
    private int mType = Constants.UNLOCK_VIA_SEVEN_DAYS;

    /**
     * Records the request first so the receiver can retry it. When online, it reloads the
     * persisted counter, keeping the in-memory value if nothing is stored. If that value is at
     * most the number of configs, it raises it by unlockFactor, saves it and refreshes the
     * adapter; for example, a stored 3 with factor 2 becomes 5. When offline, it registers the
     * connectivity receiver and shows the connectivity alert.
     */
    private void unlockFilter(int unlockFactor, int types) {
        canUnlock = true;
        mType = types;
        if (Connectivity.isConnected(this)) {
            UNLOCKED_FILTER_COUNTER = SharedPreferenceHelper.getSharedPreferenceInt("key_unlock_filter_counter", UNLOCKED_FILTER_COUNTER, "pref_data");
            if (UNLOCKED_FILTER_COUNTER <= EFFECT_CONFIGS.length) {
                Calendar today = Calendar.getInstance();
                // Only capture unlocks schedule the immediate app-open reminder.
                if (types == Constants.UNLOCK_VIA_PIC)
                    NotificationScheduler.setReminder(this, AlarmReceiver.class, today.getTimeInMillis(), Constants.Notifications.FILTER_UNLOCK_ON_APP_OPEN_RC, 0L);
                UNLOCKED_FILTER_COUNTER += unlockFactor;
                SharedPreferenceHelper.setSharedPreferenceInt("key_unlock_filter_counter", UNLOCKED_FILTER_COUNTER, "pref_data");
                mFiltersAdapter.onFilterUnlocked();
            }
            // The online attempt has completed, so the receiver has nothing left to retry.
            canUnlock = false;
        } else {
            canUnlock = true;
            final IntentFilter filter = new IntentFilter(BROADCAST);
            registerReceiver(mInternetReceiver, filter);
            UIUtils.showConnectivityAlert(this);
        }
    }

    public void onSwitchCamClick(@SuppressWarnings("unused") View view) {
        mBinding.myGLSurfaceView.switchCamera();
    }

    private void showText(final String str) {
        // Posts through the GL view so the toast runs on the UI thread even when called from the
        // capture callback.
        mBinding.myGLSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                MsgUtil.toastMsg(CameraActivity.this, str);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterInternetReceiver();
    }

    /**
     * unregisterReceiver throws when the receiver is not registered. This method is called from
     * several paths whether or not it was registered, so the exception is caught and printed.
     */
    private void unregisterInternetReceiver() {
        try {
            unregisterReceiver(mInternetReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Marks the activity as hidden for App.isActivityVisible, which gates custom
        // interstitials, then stops the shared camera and releases the GL view.
        super.onPause();
        App.activityPaused();
        CameraInstance.getInstance().stopCamera();
        Log.i(LOG_TAG, "activity onPause...");
        mBinding.myGLSurfaceView.release(null);
        mBinding.myGLSurfaceView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.activityResumed();
        mBinding.myGLSurfaceView.onResume();
        // Reapplies the last filter half a second after resume, once the GL view that onPause
        // released has been resumed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.myGLSurfaceView.setFilterWithConfig(mCurrentConfig);
            }
        }, 500);
    }

    /**
     * Single-image picker whose result returns to onActivityResult under REQUEST_CODE_CHOOSE.
     * Opening the gallery also resets the capture count and drops any pending unlock.
     */
    public void openGallery(View view) {
        if (mPermissionGranted) {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .showSingleMediaType(true)
                    .theme(R.style.Matisse_Zhihu)
                    .countable(false)
                    .maxSelectable(1)
                    .imageEngine(new PicassoEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
            pictureCaptureCount = 0;
            canUnlock = false;
        } else {
            checkPermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Only a successful pick with data opens ImageActivity, flagged as not from the camera; a
        // cancellation is only logged.
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                if (imageReturnedIntent != null) {
                    Uri selectedImageUri = imageReturnedIntent.getData();
                    Intent intent = new Intent(CameraActivity.this, ImageActivity.class);
                    assert selectedImageUri != null;
                    intent.putExtra("image_uri", selectedImageUri.toString());
                    intent.putExtra("from_cam", false);
                    startActivity(intent);
                    unregisterInternetReceiver();
                }
            } else if (resultCode == android.app.Activity.RESULT_CANCELED)
                Log.d("ACTIVITY RES: ", "Result canceled");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle bundle;
        if ((bundle = intent.getExtras()) != null && bundle.containsKey("request_code_key") && (bundle.getInt("request_code_key", 0) == Constants.Notifications.SEVEN_DAY_UNLOCK_RC)) {
            unlockFilter(1, Constants.UNLOCK_VIA_SEVEN_DAYS);
        }
    }

    private AdPresenter adPresenter;

    /**
     * With no stored app id in sp_ads, the app is registered through verifyApp using its version
     * code and package, which stay empty if the lookup fails. key_is_first_time is then set, so
     * showCustomInterstitialAd stays silent. With an id, ads are fetched only while the stored
     * interstitial count is below 3, and the flag is cleared.
     */
    private void initCrossAds() {
        CrossAds.init(App.getInstance());
        adPresenter = new AdPresenter(this);
        String appId = "";
        SharedPreferences preferences = getSharedPreferences("sp_ads", Context.MODE_PRIVATE);
        if (preferences.contains("key_app_id"))
            appId = preferences.getString("key_app_id", "");
        if (appId.equals("")) {
            String appVersionCode = "";
            String appPackage = "";
            try {
                appVersionCode = String.valueOf(getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionCode);
                appPackage = App.getInstance().getPackageName();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            adPresenter.verifyApp(appVersionCode, appPackage);
            getSharedPreferences("sp_ads", Context.MODE_PRIVATE).edit().putBoolean("key_is_first_time", true).apply();
        } else if (getSharedPreferences("sp_ads", Context.MODE_PRIVATE).getInt("key_interstitial_ad_count", 0) < 3) {
            getSharedPreferences("sp_ads", Context.MODE_PRIVATE).edit().putBoolean("key_is_first_time", false).apply();
            adPresenter.getAds();
        }
    }

    @Override
    public void closeAdView() {
        CrossAdsDialog.closeCustomAd();
    }

    @Override
    public void showCustomInterstitialAd(String adImagePath, String maxCount) {
        if (App.isActivityVisible() && !getSharedPreferences("sp_ads", Context.MODE_PRIVATE).getBoolean("key_is_first_time", false))
            CrossAdsDialog.showCustomAd(this, adImagePath);
    }

    private void removeAds() {
        if (mBillingIsSetup) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSku("sku_remove_ad")
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            mBillingClient.launchBillingFlow(this, flowParams);
        }
    }

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            ADS_PURCHASE = false;
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("sku_remove_ad")) {
                    ADS_PURCHASE = true;
                }
                if (purchase.getSku().equals("sku_unlock_all_filters")) {
                    ALL_FILTERS_UNLOCKED = true;
                }
            }
            // Without the ad-removal product, AdMob is initialised and the stored first-time flag
            // in pref_data is cleared.
            if (!ADS_PURCHASE) {
                MobileAds.initialize(this, getString(R.string.admob_app_id));
                if (isFirstTime)
                    SharedPreferenceHelper.setSharedPreferenceBoolean("key_is_first_time", false, "pref_data");
            }

            if (ALL_FILTERS_UNLOCKED) {
                unlockAllFilters();
            }
        }
    }

    private void unlockAllFilters() {
        // Setting the counter to the item count plus one makes every index pass the i <= counter
        // test in initData on later launches; with 20 filters it becomes 21.
        UNLOCKED_FILTER_COUNTER = mFiltersAdapter.getItemCount() + 1;
        SharedPreferenceHelper.setSharedPreferenceInt("key_unlock_filter_counter", UNLOCKED_FILTER_COUNTER, "pref_data");
        mFiltersAdapter.unlockAll();
    }

    @Override
    public void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            mBillingIsSetup = true;
            Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                Log.i("INAPP", "Skipped subscription purchases query since they are not supported");
            } else {
                Log.i("INAPP", "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
            }
            onPurchasesUpdated(purchasesResult.getResponseCode(), purchasesResult.getPurchasesList());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    private ConsentInformation consentInformation;

    /**
     * Asks the consent service for the user's status. NON_PERSONALIZED sets the static ad flag. An
     * unknown status inside the EEA, or with an unknown location, shows the consent dialog, whose
     * buttons call initPermissions; any other status calls initPermissions directly. If the update
     * fails, permissions are requested unless they are already granted.
     */
    private void initConsent() {
        consentInformation = ConsentInformation.getInstance(this);
        consentInformation.isRequestLocationInEeaOrUnknown();
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                boolean inEeaOrNot = consentInformation.isRequestLocationInEeaOrUnknown();
                if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                    SHOW_NON_PERSONALIZED_ADS = true;
                else if ((consentStatus == ConsentStatus.UNKNOWN) && inEeaOrNot)
                    showConsentAlert();

                if (!((consentStatus == ConsentStatus.UNKNOWN) && inEeaOrNot))
                    initPermissions();

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                if (!mPermissionGranted)
                    initPermissions();
            }
        });
    }

    /**
     * Builds a two-page, non-cancelable dialog: page one asks for consent, the underlined link
     * switches to page two with the data-usage text, and Back returns to page one. Only Agree and
     * Disagree close it. Each one saves the consent status, sets SHOW_NON_PERSONALIZED_ADS to
     * match, and continues to initPermissions.
     */
    private void showConsentAlert() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.consent_form, null);
        final Dialog alert = new Dialog(this);
        alert.setContentView(alertLayout);
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        final LinearLayout layout1 = alertLayout.findViewById(R.id.layout_1);
        final LinearLayout layout2 = alertLayout.findViewById(R.id.layout_2);
        final TextView header = alertLayout.findViewById(R.id.header);
        final TextView openPrivacies = alertLayout.findViewById(R.id.open_privacies);
        final TextView firebase = alertLayout.findViewById(R.id.text_firebase);
        final TextView admob = alertLayout.findViewById(R.id.text_admob);
        final TextView privacy = alertLayout.findViewById(R.id.view_privacy);

        final Button backBtn = alertLayout.findViewById(R.id.back_btn);
        final Button agreeBtn = alertLayout.findViewById(R.id.agree_btn);
        final TextView disagreeBtn = alertLayout.findViewById(R.id.disagree_btn);
        final TextView body = alertLayout.findViewById(R.id.text_body);

        // Lets the links inside these texts open when tapped.
        firebase.setMovementMethod(LinkMovementMethod.getInstance());
        admob.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString ss = new SpannableString("Learn how Selfie Camera and our partners use your data.");
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
        openPrivacies.setMovementMethod(LinkMovementMethod.getInstance());
        openPrivacies.setText(ss);
        // Gives the underlined text the link colour so it looks like the other links.
        openPrivacies.setTextColor(openPrivacies.getLinkTextColors().getDefaultColor());
        openPrivacies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                header.setText("Data Usage and Privacy Policy");
            }
        });

        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHOW_NON_PERSONALIZED_ADS = false;
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                initPermissions();
                alert.dismiss();
            }
        });

        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHOW_NON_PERSONALIZED_ADS = true;
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                initPermissions();
                alert.dismiss();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                header.setText("Data Protection Consent");
            }
        });
        alert.show();
    }

    /**
     * Set by onBillingSetupFinished; both purchase entry points do nothing while it is false.
     */
    private boolean mBillingIsSetup;
    /**
     * Gates capture, the gallery and the filter strip. initPermissions or a granted request sets
     * it true, and a denied request sets it false.
     */
    private boolean mPermissionGranted = false;
    private BillingClient mBillingClient;
    /**
     * Filter strength reapplied on every selection; it stays 1.0 until the slider moves.
     */
    private float intensity = 1.0f;
    private boolean toUnlockRateFilter = false;
    /**
     * Both are requested in one prompt by checkPermissions.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int MULTIPLE_PERMISSIONS = 100;

}
