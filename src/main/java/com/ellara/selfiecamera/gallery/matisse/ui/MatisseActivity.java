/*
 * Reads the SelectionSpec that SelectionCreator filled before starting this activity. In onCreate
 * it queries the media store once for the IDs of images whose MIME type is in the spec's set. The
 * images show in a GridView through an inner adapter that makes each cell a square and leaves
 * loading to the spec's image engine. mItems is filled before the adapter is set, and both the
 * adapter and the click handler index into it, so grid positions match list positions.
 */
package com.ellara.selfiecamera.gallery.matisse.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ellara.selfiecamera.R;
import com.ellara.selfiecamera.gallery.matisse.MimeType;
import com.ellara.selfiecamera.gallery.matisse.internal.entity.Item;
import com.ellara.selfiecamera.gallery.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picker: a grid of the device's images of the chosen types, newest first. A tap returns that
 * image's content Uri as the result's data.
 */
public class MatisseActivity extends AppCompatActivity {

    /**
     * Each cell's side is the screen width divided by this, in integer division; for example, 1080
     * pixels gives 360.
     */
    private static final int SPAN_COUNT = 3;

    private final List<Item> mItems = new ArrayList<>();
    private SelectionSpec mSpec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the theme must be set before the layout is inflated.
        mSpec = SelectionSpec.getInstance();
        setTheme(mSpec.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matisse);
        // Fills mItems before the adapter exists, so the grid's first count is already complete.
        loadItems();

        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new ItemAdapter(getResources().getDisplayMetrics().widthPixels / SPAN_COUNT));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Uri goes back as the result's data to the activity that started the picker
                // with forResult's request code.
                setResult(RESULT_OK, new Intent().setData(mItems.get(position).getContentUri()));
                finish();
            }
        });
    }

    private void loadItems() {
        List<String> mimeTypes = new ArrayList<>();
        for (MimeType mimeType : mSpec.mimeTypeSet) {
            mimeTypes.add(mimeType.toString());
        }
        // One ? per type. Five types give "mime_type IN (?,?,?,?,?)", with the five MIME strings
        // as the arguments.
        String selection = MediaStore.Images.Media.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(mimeTypes.size(), "?")) + ")";
        // try-with-resources closes the cursor afterwards, and a null cursor is skipped without
        // calling close.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, selection, mimeTypes.toArray(new String[0]),
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is _ID, because the projection asks for that column alone.
                mItems.add(new Item(cursor.getLong(0)));
            }
        }
    }

    private class ItemAdapter extends BaseAdapter {

        private final int mSize;

        ItemAdapter(int size) {
            mSize = size;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Item getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item's position serves as its ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only ImageViews are ever created here, so a recycled view can be cast and reused,
            // and only a new cell gets its square layout size.
            ImageView thumbnail = (ImageView) convertView;
            if (thumbnail == null) {
                thumbnail = new ImageView(MatisseActivity.this);
                thumbnail.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
            }
            // Precondition: imageEngine was set on the SelectionCreator before forResult;
            // otherwise this throws NullPointerException. The image is reloaded each time a cell
            // is bound, with no placeholder.
            mSpec.imageEngine.loadThumbnail(MatisseActivity.this, mSize, null, thumbnail, getItem(position).getContentUri());
            return thumbnail;
        }
    }
}
