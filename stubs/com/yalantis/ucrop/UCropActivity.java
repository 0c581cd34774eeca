/*
 * Stand-in for the uCrop library's crop screen (not served here): shows the source picture and a
 * "Crop" button that writes its centre square, as a JPEG, to the destination and returns it. A source
 * that can't be read, or a destination that can't be written, ends the screen with RESULT_ERROR.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UCropActivity extends Activity {

    private Bitmap mSource;
    private Uri mOutputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri inputUri = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        mOutputUri = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(inputUri)) {
            mSource = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            finishWithError(e);
            return;
        }
        if (mSource == null) {
            finishWithError(new FileNotFoundException("Can't read " + inputUri));
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(mSource);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        layout.addView(crop);
        setContentView(layout);
    }

    private void cropAndFinish() {
        // The crop area is fixed here, where uCrop lets the user choose it: it is always the
        // largest centred square. A 480 by 640 source gives side 480 and offsets (0, 80), so 80
        // rows are cut from the top and 80 from the bottom.
        int side = Math.min(mSource.getWidth(), mSource.getHeight());
        Bitmap cropped = Bitmap.createBitmap(mSource, (mSource.getWidth() - side) / 2,
                (mSource.getHeight() - side) / 2, side, side);
        try (FileOutputStream out = new FileOutputStream(mOutputUri.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, mOutputUri));
        finish();
    }

    private void finishWithError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
