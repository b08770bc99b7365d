package ui.cdm.com.maplibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.palmaplus.nagrand.view.overlay.OverlayCell;

/**
 * The user's own position on the map: a blue dot inside a light circle whose radius (pixels) is the
 * positioning accuracy. Like LocationMark, it holds a geo coordinate and a floor id.
 */
public class NewLocationMark extends View implements OverlayCell {
    private static final int MIN_RADIUS = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double[] mGeoCoordinate;// geo坐标
    private long floorId;// 楼层ID
    private int mAccuracy;// 精度半径（像素）

    public NewLocationMark(Context context) {
        super(context);
    }

    public NewLocationMark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewLocationMark(Context context, long floorId) {
        super(context);
        this.floorId = floorId;
    }

    /** Sets the accuracy circle's radius in pixels; the view grows to hold it. */
    public void setAccuracy(int accuracy) {
        // Negative values are clamped to 0.
        mAccuracy = Math.max(0, accuracy);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs. Accuracy 30 gives a 62 px square, and anything up to 12
        // gives 26 px.
        int size = 2 * Math.max(MIN_RADIUS, mAccuracy) + 2;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The accuracy circle is drawn only when its radius exceeds MIN_RADIUS.
        if (mAccuracy > MIN_RADIUS) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(60, 33, 150, 243));
            canvas.drawCircle(cx, cy, mAccuracy, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        // The dot is a white disc of radius 10 with a blue centre of radius 7.
        canvas.drawCircle(cx, cy, MIN_RADIUS - 2, mPaint);
        mPaint.setColor(Color.rgb(33, 150, 243));
        canvas.drawCircle(cx, cy, MIN_RADIUS - 5, mPaint);
    }

    @Override
    public void init(double[] coordinates) {
        this.mGeoCoordinate = coordinates;
    }

    @Override
    public double[] getGeoCoordinate() {
        return mGeoCoordinate;
    }

    /** Centres the mark on the given view point. */
    @Override
    public void position(double[] coordinates) {
        // Uses the current size. If that is still 0, onSizeChanged centres the mark once it is
        // laid out.
        setX((float) coordinates[0] - getWidth() / 2f);
        setY((float) coordinates[1] - getHeight() / 2f);
    }

    /** Keeps the mark centred on its point when its size changes after it was placed. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shifts by half the size change, e.g. growing from 26 to 62 px moves it left and up by
        // 18. From an unmeasured width of 0, this centres a mark placed earlier.
        setX(getX() - (w - oldw) / 2f);
        setY(getY() - (h - oldh) / 2f);
    }

    @Override
    public long getFloorId() {
        return floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }
}
