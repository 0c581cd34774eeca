/*
 * Shows a photo passed in by URI on a GL surface and lets the user apply colour-filter configs
 * from a horizontal list or by swiping, tune their strength, crop, share or save the rendered
 * result, with a billing flow to unlock locked filters. onCreate loads the bitmap with its EXIF
 * rotation, builds the views, fills the filter adapter and then connects to billing. Filter
 * selection callbacks store the chosen config and index, which the GL surface, the swipe handler
 * and the list panel all read back. Billing results set static flags in Constants and unlock
 * adapter entries. Share, save and crop each render the filtered image first, and share and crop
 * overwrite source.jpg through MyImageUtil.
 */
package com.ellara.selfiecamera.image;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ellara.selfiecamera.App;
import com.ellara.selfiecamera.R;
import com.ellara.selfiecamera.databinding.ActivityImageBinding;
import com.ellara.selfiecamera.filters.FilterCallback;
import com.ellara.selfiecamera.filters.Filters;
import com.ellara.selfiecamera.filters.FiltersAdapter;
import com.ellara.selfiecamera.filters.MyFilter;
import com.ellara.selfiecamera.notifications.AlarmReceiver;
import com.ellara.selfiecamera.notifications.NotificationScheduler;
import com.ellara.selfiecamera.util.AdUtils;
import com.ellara.selfiecamera.util.Constants;
import com.ellara.selfiecamera.util.SharedPreferenceHelper;
import com.ellara.selfiecamera.util.files.FilesHelper;
import com.ellara.selfiecamera.util.files.MyImageUtil;
import com.ellara.selfiecamera.util.files.PathUtil;
import com.ellara.selfiecamera.util.ui.OnSwipeTouchListener;
import com.ellara.selfiecamera.util.ui.UIUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.wysaid.view.ImageGLSurfaceView;

public class ImageActivity extends AppCompatActivity implements FilterCallback, PurchasesUpdatedListener, BillingClientStateListener {

    private FiltersAdapter mFiltersAdapter;
    /**
     * Filter strength in 0..1, kept equal to seek bar progress divided by 100 and reapplied
     * whenever a new filter is selected.
     */
    private float intensity = .5f;
    /**
     * Set on the first share tap so repeated taps do nothing until onResume clears it after the
     * chooser returns.
     */
    private boolean isSharing;
    private ActivityImageBinding mBinding;
    /**
     * Tracks whether the filter list panel is at height 0; flipped only by openView and closeView.
     */
    private boolean isCollapsed = true;
    /**
     * Cache file that uCrop writes its cropped output to.
     */
    private Uri destinationUri;
    /**
     * Index of the selected filter, set by the selection callback and stepped by swipes.
     */
    private int filterIndex;
    /**
     * Null until a filter is picked; applied to the surface when it is created and on every
     * selection.
     */
    private String mCurrentConfig;
    /**
     * List position that openView scrolls back to once the panel has expanded.
     */
    private int currPos = 0;
    private Bitmap mBitmap;
    private BillingClient mBillingClient;
    /**
     * True only after billing setup reports OK; until then locked-filter taps start no purchase.
     */
    private boolean mBillingIsSetup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData adds filters to the adapter that initUI creates, and billing
        // starts last so a cached purchase can unlock filters that are already in the adapter.
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_image);
        getIntentExtras();
        initUI();
        initData();
        initBilling();
    }

    private void initBilling() {
        // The activity itself receives both purchase updates and connection events; setup
        // completes in onBillingSetupFinished.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(this);
    }

    private void initUnlockAllFilters() {
        // Without a finished setup the purchase request is skipped silently; a completed purchase
        // arrives in onPurchasesUpdated.
        if (mBillingIsSetup) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSku("sku_unlock_all_filters")
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            mBillingClient.launchBillingFlow(this, flowParams);
        }
    }

    /**
     * Reads the image_uri string extra and builds mBitmap upright using the photo's EXIF
     * orientation.
     */
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        Uri origImageUri = Uri.parse(bundle.getString("image_uri"));
        try {
            ExifInterface exif = new ExifInterface(PathUtil.getPath(this, origImageUri));
            // A missing orientation tag gives 1, which exifToDegrees maps to 0 degrees.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int rotationInDegrees = exifToDegrees(rotation);
            Matrix matrix = new Matrix();
            if (rotation != 0f)
                matrix.preRotate(rotationInDegrees);
            mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), origImageUri);
            // Creates a rotated, filtered copy the size of the source; with a ROTATE_90 tag a
            // 4000x3000 photo becomes 3000x4000.
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
            // If the path or EXIF cannot be read the image is loaded unrotated; if that also fails
            // mBitmap stays null, which initData checks before saving.
            try {
                mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), origImageUri);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void initUI() {
        AdUtils.loadBannerAd(mBinding.adView);
        // Bitmap and config are handed to the surface only once its GL surface exists.
        mBinding.glSurfaceImageView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                mBinding.glSurfaceImageView.setImageBitmap(mBitmap);
                mBinding.glSurfaceImageView.setFilterWithConfig(mCurrentConfig);
            }
        });
        mBinding.glSurfaceImageView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mBinding.recyclerView.setLayoutManager(mLayoutManager);
        mFiltersAdapter = new FiltersAdapter(this);
        mBinding.recyclerView.setAdapter(mFiltersAdapter);
        mBinding.recyclerView.setNestedScrollingEnabled(false);
        mBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 75 gives intensity 0.75.
                intensity = progress / 100.0f;
                mBinding.glSurfaceImageView.setFilterIntensity(intensity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //do nothing
            }
        });
        mBinding.glSurfaceImageView.setOnTouchListener(new OnSwipeTouchListener(this) {

            @Override
            public void onMotionDown(MotionEvent e) {
                //do nothing
            }

            @Override
            public void onSwipeTop() {
                //do nothing
            }

            @Override
            public void onSwipeRight() {

                // Swipe right steps to the previous filter: with filterIndex 3 it becomes 2 and
                // the list scrolls to position 1; nothing happens at index 0.
                if (filterIndex <= mFiltersAdapter.getItemCount() && filterIndex>0 && filterIndex<=Constants.UNLOCKED_FILTER_COUNTER) {
                    filterIndex--;
                    mBinding.recyclerView.getLayoutManager().scrollToPosition(currPos=filterIndex-1);
                    UIUtils.clickItem(mBinding.recyclerView, filterIndex);
                }
            }

            @Override
            public void onSwipeLeft() {

                // Swipe left steps to the next filter but stays below UNLOCKED_FILTER_COUNTER and
                // the second-to-last item: with filterIndex 2 it becomes 3 and the list scrolls to
                // 4.
                if (filterIndex < mFiltersAdapter.getItemCount()-1 && filterIndex>=0 && filterIndex<Constants.UNLOCKED_FILTER_COUNTER) {
                    filterIndex++;
                    mBinding.recyclerView.getLayoutManager().scrollToPosition(currPos=filterIndex+1);
                    UIUtils.clickItem(mBinding.recyclerView, filterIndex);
                }
            }

            @Override
            public void onSwipeBottom() {
                //do nothing
            }
        });

    }

    /**
     * Adds one MyFilter per entry in EFFECT_CONFIGS, reading the name and sample arrays at the
     * same index, so those arrays must be at least as long.
     */
    private void initData() {
        for (int i = 0; i != Filters.EFFECT_CONFIGS.length; i++) {
            // Indices up to and including the counter are unlocked: with a counter of 5, filters 0
            // to 5 are open and the rest are locked.
            if (i<=Constants.UNLOCKED_FILTER_COUNTER) {
                mFiltersAdapter.addFilter(new MyFilter(Filters.EFFECT_CONFIGS[i], Filters.BASIC_EFFECTS_NAMES[i], Filters.EFFECT_SAMPLES[i],false));
            }
            else {
                mFiltersAdapter.addFilter(new MyFilter(Filters.EFFECT_CONFIGS[i], Filters.BASIC_EFFECTS_NAMES[i], Filters.EFFECT_SAMPLES[i],true));
            }
        }
        String destinationPath = getCacheDir().getAbsolutePath() + File.separator + "destination.jpg";
        destinationUri = Uri.fromFile(new File(destinationPath));

        if (mBitmap != null) {
            MyImageUtil.saveBitmap(mBitmap, "source.jpg");
        }
    }

    @Override
    public void onUnlockedFilterSelection(final String filterConfig, String filterName, final int currPos) {
        // Posted to the surface view so the config and index change on the UI thread after the
        // view's pending work; currPos below is set at once.
        mBinding.glSurfaceImageView.post(new Runnable() {
            @Override
            public void run() {
                mCurrentConfig = filterConfig;
                filterIndex=currPos;
                mBinding.glSurfaceImageView.setFilterWithConfig(mCurrentConfig);
                mBinding.glSurfaceImageView.setFilterIntensity(intensity);
            }
        });
        this.currPos=currPos;
        // The first entry in EFFECT_CONFIGS hides the intensity bar; any other entry shows it.
        if (filterConfig.equals(Filters.EFFECT_CONFIGS[0])) {
            mBinding.seekBar.setVisibility(View.GONE);
        } else {
            mBinding.seekBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLockedFilterSelection(String effectConfig, String filterName, int currPos) {
        Toast.makeText(this, "This filter is locked", Toast.LENGTH_SHORT).show();
        initUnlockAllFilters();
    }

    @Override
    public void onFilterUnlocked() {
        mFiltersAdapter.onFilterUnlocked();
        // Schedules a reminder through AlarmReceiver at the current time with the rate-unlock
        // request code.
        NotificationScheduler.setReminder(this, AlarmReceiver.class, Calendar.getInstance().getTimeInMillis(),Constants.Notifications.FILTER_UNLOCK_ON_RATE_RC,0L);
    }

    @Override
    public void unlockRateFilter() {
        // do nothing
    }

    public void onShareClick(View view) {
        if(!isSharing) {
            isSharing = true;
            // Renders the filtered image, writes it to source.jpg and shares it through a
            // FileProvider URI whose authority is the package name plus .fileprovider, which must
            // match the provider declared in the manifest.
            mBinding.glSurfaceImageView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                @Override
                public void get(final Bitmap bmp) {
                    File file = new File(MyImageUtil.saveBitmap(bmp, "source.jpg"));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(ImageActivity.this, getPackageName() + ".fileprovider", file)));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text) + " http://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ImageActivity.this, getPackageName() + ".fileprovider", file));
                    intent.setType("image/*");
                    // Lets the app picked in the chooser read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.share_chooser_text)));
                }
            });
        }
    }

    public void onSaveClick(View view) {
        AdUtils.loadInterstitialAd();
        // The gallery save happens asynchronously in the callback, while the lines after this call
        // hide the controls and leave the screen straight away.
        mBinding.glSurfaceImageView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(final Bitmap bmp) {
                String path = FilesHelper.saveBitmapToGallery(bmp, ImageActivity.this);
                ImageActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + path)));
                // The toast goes through runOnUiThread so it is shown on the UI thread wherever
                // the callback runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showToast(ImageActivity.this, "Image saved in gallery");
                    }
                });
            }
        });
        mBinding.seekBar.setVisibility(View.GONE);
        mBinding.recyclerView.setVisibility(View.GONE);
        onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onFilterClick(View view) {
        // Expands or collapses the list and its frame together, so isCollapsed ends in the same
        // state for both.
        if (isCollapsed) {
            openView(mBinding.recyclerView);
            openView(mBinding.recyclerFrame);
        } else {
            closeView(mBinding.recyclerView);
            closeView(mBinding.recyclerFrame);
        }
    }

    public void onCropClick(View view) {
        // Crops the filtered image rather than the original: the render is saved as source.jpg and
        // handed to uCrop, whose result comes back in onActivityResult.
        mBinding.glSurfaceImageView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(final Bitmap bmp) {
                String path = MyImageUtil.saveBitmap(bmp, "source.jpg");
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                UCrop.of(Uri.parse("file://" + path), destinationUri).start(ImageActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.i("libCGE_java", "Filter onDestroy...");

        mBinding.adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.i("libCGE_java", "Filter onPause...");
        mBinding.adView.pause();
        super.onPause();
        // GL resources are released before the surface view pauses.
        App.activityPaused();
        mBinding.glSurfaceImageView.release();
        mBinding.glSurfaceImageView.onPause();
    }

    @Override
    public void onResume() {
        Log.i("libCGE_java", "Filter onResume...");
        super.onResume();
        mBinding.adView.resume();
        App.activityResumed();
        mBinding.glSurfaceImageView.onResume();
        // Returning from the share chooser resumes the activity, which allows the next share.
        isSharing = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful crop replaces mBitmap and the displayed image, and overwrites source.jpg
        // with the cropped version.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri uCropOutUri = UCrop.getOutput(data);
            try {
                mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uCropOutUri);
                mBinding.glSurfaceImageView.setImageBitmap(mBitmap);
                MyImageUtil.saveBitmap(mBitmap, "source.jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            assert cropError != null;
            Log.e("Ucrop err: ", Arrays.toString(cropError.getStackTrace()));
        }
    }

    public void onCloseClick(View view) {
        onBackPressed();
    }

    /**
     * Maps the three rotation tags to degrees; normal, flipped and transposed orientations all
     * give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {

        // Any response other than OK leaves mBillingIsSetup false, so locked filters only show the
        // toast.
        if (responseCode == BillingClient.BillingResponse.OK) {
            // The billing client is ready. You can query purchases here.
            mBillingIsSetup = true;
            // Do purchase queries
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
        // no-op
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        // An error code or a null list changes nothing. Otherwise the ad flag is cleared and then
        // set again only if sku_remove_ad is present, while the filter flag is only ever set to
        // true here.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            Constants.ADS_PURCHASE = false;
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("sku_remove_ad"))
                    Constants.ADS_PURCHASE = true;
                if (purchase.getSku().equals("sku_unlock_all_filters"))
                    Constants.ALL_FILTERS_UNLOCKED = true;
            }

            if (Constants.ALL_FILTERS_UNLOCKED)
                unlockAllFilters();
        }
    }

    private void unlockAllFilters() {
        // Sets the counter above every index, for example 20 filters gives 21, so initData and
        // both swipe checks treat all filters as unlocked; the value is saved under pref_data.
        Constants.UNLOCKED_FILTER_COUNTER = mFiltersAdapter.getItemCount()+1;
        SharedPreferenceHelper.setSharedPreferenceInt("key_unlock_filter_counter", Constants.UNLOCKED_FILTER_COUNTER, "pref_data");
        mFiltersAdapter.unlockAll();
    }

    public void onBackClick(View view) {
        // Requests an interstitial ad before leaving the screen.
        AdUtils.loadInterstitialAd();
        onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void closeView(final ViewGroup view) {
        // ChangeBounds animates the height change made below; collapsing to height 0 also hides
        // the intensity bar.
        TransitionManager.beginDelayedTransition(view, new TransitionSet()
                .addTransition(new ChangeBounds()));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
        mBinding.seekBar.setVisibility(View.GONE);
        isCollapsed = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void openView(final ViewGroup view) {
        TransitionManager.beginDelayedTransition(view, new TransitionSet()
                .addTransition(new ChangeBounds())
                .addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Only the list restores its scroll position and rebinds every item after
                        // expanding, so the items reflect the current selection and unlock state.
                        if (view.getId() == R.id.recycler_view) {
                            mBinding.recyclerView.getLayoutManager().scrollToPosition(currPos);
                            mBinding.recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                }));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The expanded height is 3.5 times the bottom frame's height, for example 100 px gives
        // 350.
        params.height = (int) (mBinding.bottomFrame.getHeight() * 3.5);
        view.setLayoutParams(params);
        isCollapsed = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
