package com.ellara.selfiecamera.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * The composition grid over the camera preview: rows and columns of lines, shown and hidden by
 * toggleGrid.
 */
public class GridLineView extends View {

    private final Paint paint = new Paint();
    private int numberOfRows = 3;
    private int numberOfColumns = 3;

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setLineColor(int colorRes) {
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setNumberOfRows(int numberOfRows) {
        this.numberOfRows = numberOfRows;
        invalidate();
    }

    public void setNumberOfColumns(int numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
        invalidate();
    }

    /**
     * Shows the grid if it is hidden, hides it if it shows; returns whether it shows now.
     */
    public boolean toggleGrid() {
        setVisibility(getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        return getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int row = 1; row < numberOfRows; row++) {
            float y = (float) getHeight() * row / numberOfRows;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (int column = 1; column < numberOfColumns; column++) {
            float x = (float) getWidth() * column / numberOfColumns;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }
}
