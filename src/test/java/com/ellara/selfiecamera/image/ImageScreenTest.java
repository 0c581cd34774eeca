/*
 * Drives the image screen end to end under Robolectric, with pictures coming either from a JPEG
 * written to the cache and opened as a camera shot, or through the gallery picker backed by
 * DeviceImages. Each test builds an ImageActivity with the image_uri and from_cam extras and
 * idles. It then checks the bitmap and filter config held by the ImageGLSurfaceView, the files
 * under FilesHelper.getPath(), started intents, toasts and tagged logs. The tests cover EXIF
 * rotation, filters and their intensity, swipes, saving, sharing, cropping with UCrop, and whether
 * leaving the screen shows an interstitial.
 */
package com.ellara.selfiecamera.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.billingclient.api.BillingClient;
import com.ellara.selfiecamera.AppTestCase;
import com.ellara.selfiecamera.R;
import com.ellara.selfiecamera.util.Constants;
import com.ellara.selfiecamera.camera.CameraActivity;
import com.ellara.selfiecamera.gallery.matisse.ui.MatisseActivity;
import com.ellara.selfiecamera.util.files.FilesHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give bitmaps real pixels, so decoded and saved sizes are true ones, and the
 * shadow lets getBitmap decode the actual file rather than return a fixed 100x100 bitmap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealMediaStoreImages.class)
public class ImageScreenTest extends AppTestCase {

    /**
     * Robolectric's native graphics look up their Java classes on the thread that first decodes from a
     * file descriptor, and abort if that is a background one (the picker's thumbnails load on Picasso's
     * threads): the test's thread goes first.
     */
    @Before
    public void loadNativeGraphics() throws IOException {
        // A 1x1 JPEG is enough: the decoded bitmap is discarded, and only the fact that this
        // thread decodes first matters.
        try (FileInputStream in = new FileInputStream(DeviceImages.writeJpeg(new File(app.getCacheDir(), "first.jpg"), 1, 1, 1))) {
            BitmapFactory.decodeFileDescriptor(in.getFD());
        }
    }

    /**
     * setup runs the activity through create, start and resume, and idle then lets queued work run
     * before the caller asserts.
     */
    private ImageActivity openImage(Uri image, boolean fromCamera) {
        Intent intent = new Intent(app, ImageActivity.class).putExtra("image_uri", image.toString()).putExtra("from_cam", fromCamera);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * This always writes the same cache file, so a second call overwrites the first picture;
     * from_cam is true, as for a camera shot.
     */
    private ImageActivity openPicture(int width, int height, int orientation) throws Exception {
        File picture = DeviceImages.writeJpeg(new File(app.getCacheDir(), "cameraPic.jpg"), width, height, orientation);
        return openImage(Uri.fromFile(picture), true);
    }

    /**
     * BitmapFactory decodes at full size and ignores EXIF orientation, so width and height are the
     * stored pixels.
     */
    private static Bitmap decode(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * This is the bitmap the GL view holds, that is, the picture as the screen shows it after any
     * rotation or crop.
     */
    private static Bitmap shown(ImageActivity activity) {
        return ((ImageGLSurfaceView) activity.findViewById(R.id.glSurfaceImageView)).getImageBitmap();
    }

    private static String filter(ImageActivity activity) {
        return ((ImageGLSurfaceView) activity.findViewById(R.id.glSurfaceImageView)).getFilterConfig();
    }

    @Test
    public void theGalleryPicksADeviceImageAndOpensItInTheImageScreen() throws Exception {
        // Registering under the authority media, the one MediaStore Uris use, routes the picker's
        // queries and file opens to this provider.
        DeviceImages store = Robolectric.setupContentProvider(DeviceImages.class, "media");
        store.add(DeviceImages.writeJpeg(new File(app.getCacheDir(), "a.jpg"), 30, 20, 1));
        // The second image has id 2, and DeviceImages lists the highest ids first, so it is grid
        // position 0, the cell clicked below.
        Uri second = store.add(DeviceImages.writeJpeg(new File(app.getCacheDir(), "b.jpg"), 24, 48, 1));
        CameraActivity camera = startCamera();
        camera.findViewById(R.id.openGallery).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());

        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Hands the picker's result to the camera screen as Android would deliver it to
        // onActivityResult.
        shadowOf(camera).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent opened = shadowOf(camera).getNextStartedActivity();
        assertEquals(second.toString(), opened.getStringExtra("image_uri"));
        // A default of true makes a missing extra fail the check.
        assertFalse(opened.getBooleanExtra("from_cam", true));
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, opened).setup().get();
        // 24x48 matches b.jpg, not the 30x20 a.jpg, so the screen shows the picked image
        // unrotated.
        assertEquals(Arrays.asList(24, 48), Arrays.asList(shown(image).getWidth(), shown(image).getHeight()));
        assertTrue(logs("Ads").contains("banner AdRequest Bundle[{}]"));
    }

    @Test
    public void backingOutOfTheGalleryLeavesTheCameraScreenAsItWas() {
        CameraActivity camera = startCamera();
        RecyclerView strip = openFilterStrip(camera, R.id.filters_btn);
        // Picks filter entry 4 and then cancels the gallery with no result intent; the camera must
        // start nothing else and keep that filter's config.
        filterEntry(strip, 4).performClick();
        camera.findViewById(R.id.openGallery).performClick();
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(camera).getNextStartedActivity());
        assertEquals("@adjust saturation 1.6", ((CameraGLSurfaceView) camera.findViewById(R.id.myGLSurfaceView)).getFilterConfig());
    }

    @Test
    public void thePictureOpensUprightByItsExifOrientation() throws Exception {
        // Orientation 6 is a quarter turn, so a 40x20 file shows as 20x40 and is saved upright as
        // source.jpg.
        ImageActivity activity = openPicture(40, 20, 6);
        assertEquals(Arrays.asList(20, 40), Arrays.asList(shown(activity).getWidth(), shown(activity).getHeight()));
        Bitmap saved = decode(new File(FilesHelper.getPath(), "source.jpg"));
        assertEquals(Arrays.asList(20, 40), Arrays.asList(saved.getWidth(), saved.getHeight()));
        // Rewrites cameraPic.jpg with orientation 1, which leaves the size as stored.
        Bitmap unturned = shown(openPicture(40, 20, 1));
        assertEquals(Arrays.asList(40, 20), Arrays.asList(unturned.getWidth(), unturned.getHeight()));
    }

    @Test
    public void filtersOnThePictureWorkAsOnTheCamera() throws Exception {
        ImageActivity activity = openPicture(40, 20, 1);
        RecyclerView strip = openFilterStrip(activity, R.id.filter);
        SeekBar intensity = activity.findViewById(R.id.seekBar);
        // Entry 2 applies brightness 0.2 and shows the intensity bar.
        filterEntry(strip, 2).performClick();
        idle();
        assertEquals("@adjust brightness 0.2", filter(activity));
        assertEquals(View.VISIBLE, intensity.getVisibility());
        // Calls the bar's listener directly: progress 70 gives intensity 0.7, which is the
        // progress over 100.
        shadowOf(intensity).getOnSeekBarChangeListener().onProgressChanged(intensity, 70, true);
        assertEquals(0.7f, ((ImageGLSurfaceView) activity.findViewById(R.id.glSurfaceImageView)).getFilterIntensity(), 0.001f);

        // Entry 23 is locked, so tapping it shows a toast, starts the billing flow for the
        // unlock-all product and leaves brightness 0.2 in place.
        filterEntry(strip, 23).performClick();
        idle();
        assertEquals("This filter is locked", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("BillingClient").contains("launchBillingFlow sku_unlock_all_filters"));
        assertEquals("@adjust brightness 0.2", filter(activity));

        // A second tap on the filter button collapses the strip to zero height and hides the bar.
        activity.findViewById(R.id.filter).performClick();
        assertEquals(0, strip.getLayoutParams().height);
        assertEquals(View.GONE, intensity.getVisibility());
    }

    @Test
    public void swipesOnThePictureStepThroughTheUnlockedFilters() throws Exception {
        ImageActivity activity = openPicture(40, 20, 1);
        RecyclerView strip = openFilterStrip(activity, R.id.filter);
        // The entries returned at 21 and 0 are not used; only entry 20, crosshatch, is tapped.
        filterEntry(strip, 21);
        filterEntry(strip, 20).performClick();
        View image = activity.findViewById(R.id.glSurfaceImageView);
        // A swipe of -150 steps forward to the next filter and +150 steps back. A second forward
        // swipe from sketch leaves sketch in place, and so does the final backward swipe from
        // crosshatch.
        swipe(image, -150);
        assertEquals("@style sketch 0.9", filter(activity));
        swipe(image, -150);
        assertEquals("@style sketch 0.9", filter(activity));
        swipe(image, 150);
        assertEquals("@style crosshatch 0.01 0.003", filter(activity));
        filterEntry(strip, 0);
        swipe(image, 150);
        assertEquals("@style crosshatch 0.01 0.003", filter(activity));
    }

    @Test
    public void savingPutsThePictureInTheAppsFolder() throws Exception {
        ImageActivity activity = openPicture(40, 20, 1);
        // Once idle, saving shows a toast, writes one IMG_ file and finishes the screen.
        activity.findViewById(R.id.saveSingleFrameBtn2).performClick();
        idle();

        assertEquals("Image saved in gallery", ShadowToast.getTextOfLatestToast());
        // The IMG_ prefix leaves out source.jpg, which the screen keeps in the same folder.
        File[] saved = new File(FilesHelper.getPath()).listFiles((dir, name) -> name.startsWith("IMG_"));
        assertEquals(1, saved.length);
        assertEquals("SelfieCamera", saved[0].getParentFile().getName());
        // A width of 40 matches the picture as it was opened.
        assertEquals(40, decode(saved[0]).getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingOffersThePictureAndTheShareText() throws Exception {
        ImageActivity activity = openPicture(40, 20, 1);
        // The filtered picture, as the filter engine hands it back
        ((ImageGLSurfaceView) activity.findViewById(R.id.glSurfaceImageView)).setImageBitmap(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        // Share writes the view's bitmap to source.jpg and offers it through the app's
        // FileProvider inside a chooser.
        activity.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share your selfie", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ellara.selfiecamera.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/SelfieCamera/source.jpg"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_text)));
        // Reading through the content resolver gives width 30, so the shared file is the view's
        // bitmap, not the 40x20 picture.
        try (InputStream shared = app.getContentResolver().openInputStream(stream)) {
            assertEquals(30, BitmapFactory.decodeStream(shared).getWidth());
        }
    }

    @Test
    public void theCroppedPictureComesBackIntoTheView() throws Exception {
        ImageActivity activity = openPicture(40, 20, 1);
        activity.findViewById(R.id.crop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);

        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ViewGroup content = cropScreen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // Feeding UCrop's result back replaces the picture: the crop comes back 20x20, and
        // source.jpg is rewritten with width 20.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());

        assertEquals(Arrays.asList(20, 20), Arrays.asList(shown(activity).getWidth(), shown(activity).getHeight()));
        assertEquals(20, decode(new File(FilesHelper.getPath(), "source.jpg")).getWidth());
    }

    @Test
    public void aFailedCropLogsItsError() throws Exception {
        ImageActivity activity = openPicture(40, 20, 1);
        activity.findViewById(R.id.crop).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Deleting UCrop's input file before its screen starts makes the load fail, so the screen
        // finishes with RESULT_ERROR and a FileNotFoundException.
        new File(Uri.parse(crop.getParcelableExtra("com.yalantis.ucrop.InputUri").toString()).getPath()).delete();

        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(UCrop.RESULT_ERROR, shadowOf(cropScreen).getResultCode());
        shadowOf(activity).receiveResult(crop, UCrop.RESULT_ERROR, shadowOf(cropScreen).getResultIntent());
        assertTrue(UCrop.getError(shadowOf(cropScreen).getResultIntent()) instanceof FileNotFoundException);
        // The image screen logs exactly one line under Ucrop err: and keeps the 40-wide picture.
        assertEquals(1, logs("Ucrop err: ").size());
        assertEquals(40, shown(activity).getWidth());
    }

    @Test
    public void backShowsAnInterstitialUnlessAdsWereBought() throws Exception {
        // With sku_remove_ad held as bought, the banner is gone and back finishes the screen
        // without logging any ad.
        BillingClient.holdPurchasesForTest("sku_remove_ad");
        ImageActivity bought = openPicture(40, 20, 1);
        assertEquals(View.GONE, bought.findViewById(R.id.adView).getVisibility());
        bought.findViewById(R.id.back).performClick();
        idle();
        assertTrue(bought.isFinishing());
        assertTrue(logs("Ads").isEmpty());

        // No purchases are held from here on. The flag is static, so it is set before the next
        // screen is created; back then loads and shows an interstitial whose request carries
        // npa=1.
        BillingClient.holdPurchasesForTest();
        Constants.SHOW_NON_PERSONALIZED_ADS = true;
        ImageActivity activity = openPicture(40, 20, 1);
        activity.findViewById(R.id.back).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(logs("Ads").contains("interstitial load ca-app-pub-0000000000000000/0000000001 AdRequest Bundle[{npa=1}]"));
        assertTrue(logs("Ads").contains("interstitial shown ca-app-pub-0000000000000000/0000000001"));
    }

    @Test
    public void closeReturnsToTheCameraScreenWithoutAnAd() throws Exception {
        ImageActivity activity = openPicture(40, 20, 1);
        ((LinearLayout) activity.findViewById(R.id.button_layout)).getChildAt(0).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(logs("Ads").stream().noneMatch(log -> log.startsWith("interstitial")));
    }
}
