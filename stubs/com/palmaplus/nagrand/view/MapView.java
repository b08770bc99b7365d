// Stand-in for the Palmap Nagrand SDK map renderer: a plain View that draws the current floor as a
// rectangle with its features (boxes with names), the features of added layers (route lines) and
// places overlay cells (marks) in the overlay container. Single tap and drag are the only gestures.
package com.palmaplus.nagrand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.palmaplus.nagrand.core.Types;
import com.palmaplus.nagrand.data.Feature;
import com.palmaplus.nagrand.data.LocationModel;
import com.palmaplus.nagrand.data.PlanarGraph;
import com.palmaplus.nagrand.geos.Coordinate;
import com.palmaplus.nagrand.navigate.DynamicNavigateWrapper;
import com.palmaplus.nagrand.view.gestures.OnSingleTapListener;
import com.palmaplus.nagrand.view.layer.FeatureLayer;
import com.palmaplus.nagrand.view.overlay.OverlayCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends View {

    public interface OnChangePlanarGraph {
        void onChangePlanarGraph(PlanarGraph oldPlanarGraph, PlanarGraph newPlanarGraph, long oldPlanarGraphId, long newPlanarGraphId);
    }

    /** Places the overlay cells at the view position of their world coordinate. */
    public class OverlayController {
        public void refresh() {
            for (OverlayCell cell : mOverlays) {
                if (!(cell instanceof View)) {
                    continue;
                }
                View view = (View) cell;
                double[] geo = cell.getGeoCoordinate();
                boolean onFloor = mGraph != null && (cell.getFloorId() == 0 || cell.getFloorId() == mGraph.getFloorId());
                if (geo == null || !onFloor) {
                    view.setVisibility(View.INVISIBLE);
                    continue;
                }
                float[] p = toScreen(geo[0], geo[1]);
                cell.position(new double[]{p[0], p[1]});
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private static final int FLOOR_COLOR = Color.rgb(250, 250, 245);
    private static final int FEATURE_COLOR = Color.rgb(255, 236, 179);
    private static final int PARKING_COLOR = Color.rgb(207, 216, 220);
    private static final int ROUTE_COLOR = Color.rgb(33, 150, 243);

    private final OverlayController mOverlayController = new OverlayController();
    private final List<OverlayCell> mOverlays = new ArrayList<OverlayCell>();
    private final List<FeatureLayer> mLayers = new ArrayList<FeatureLayer>();
    private final Map<Long, Integer> mColors = new HashMap<Long, Integer>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MapOptions mOptions = new MapOptions();
    private ViewGroup mOverlayContainer;
    private OnSingleTapListener mOnSingleTapListener;
    private OnChangePlanarGraph mOnChangePlanarGraph;
    private PlanarGraph mGraph;
    private double mCenterX;
    private double mCenterY;
    private double mZoom = 1;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setClickable(true);
    }

    public void drop() {
        removeAllOverlay();
        mLayers.clear();
        mGraph = null;
        invalidate();
    }

    public void setMapOptions(MapOptions options) {
        mOptions = options != null ? options : new MapOptions();
    }

    public void setOverlayContainer(ViewGroup container) {
        mOverlayContainer = container;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mOnSingleTapListener = listener;
    }

    public void setOnChangePlanarGraph(OnChangePlanarGraph listener) {
        mOnChangePlanarGraph = listener;
    }

    /** True until a floor has been drawn. */
    public boolean checkInitializing() {
        return mGraph == null;
    }

    /** Shows the floor, centred and fitted to the view, and reports the floor change. */
    public void drawPlanarGraph(PlanarGraph graph) {
        PlanarGraph old = mGraph;
        mGraph = graph;
        mColors.clear();
        if (graph != null) {
            double[] b = graph.getBounds();
            mCenterX = (b[0] + b[2]) / 2;
            mCenterY = (b[1] + b[3]) / 2;
            mZoom = 1;
        }
        if (mOnChangePlanarGraph != null) {
            mOnChangePlanarGraph.onChangePlanarGraph(old, graph, old != null ? old.getFloorId() : 0,
                    graph != null ? graph.getFloorId() : 0);
        }
        changed();
    }

    public void addLayer(FeatureLayer layer) {
        if (!mLayers.contains(layer)) {
            mLayers.add(layer);
            layer.attach(this);
        }
        invalidate();
    }

    /** Draws the layer above the floor plan; layers are always drawn in the order added. */
    public void setLayerOffset(FeatureLayer layer) {
        invalidate();
    }

    public void addOverlay(OverlayCell cell) {
        if (!mOverlays.contains(cell)) {
            mOverlays.add(cell);
        }
        if (cell instanceof View && mOverlayContainer != null) {
            View view = (View) cell;
            if (view.getParent() != mOverlayContainer) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mOverlayContainer.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        mOverlayController.refresh();
    }

    public void removeOverlay(OverlayCell cell) {
        mOverlays.remove(cell);
        if (cell instanceof View && mOverlayContainer != null) {
            mOverlayContainer.removeView((View) cell);
        }
    }

    public void removeAllOverlay() {
        for (OverlayCell cell : new ArrayList<OverlayCell>(mOverlays)) {
            removeOverlay(cell);
        }
    }

    public OverlayController getOverlayController() {
        return mOverlayController;
    }

    /** The area feature of the current floor under the view point, or null. */
    public Feature selectFeature(float x, float y) {
        if (mGraph == null) {
            return null;
        }
        Types.Point p = converToWorldCoordinate(x, y);
        Feature best = null;
        for (Feature f : mGraph.getFeatures()) {
            if (f.contains(p.x, p.y) && (best == null || f.getWidth() * f.getHeight() < best.getWidth() * best.getHeight())) {
                best = f;
            }
        }
        return best;
    }

    /** The feature of the current floor with the given id, or null. */
    public Feature selectFeature(long id) {
        if (mGraph == null) {
            return null;
        }
        for (Feature f : mGraph.getFeatures()) {
            Long fid = LocationModel.id.get(f);
            if (fid != null && fid == id) {
                return f;
            }
        }
        return null;
    }

    public Types.Point converToWorldCoordinate(float x, float y) {
        double s = scale();
        return new Types.Point(mCenterX + (x - getWidth() / 2.0) / s, mCenterY - (y - getHeight() / 2.0) / s);
    }

    public double getPixelLengthFromRealDistance(double distance) {
        return distance * scale();
    }

    public void moveToPoint(Coordinate coordinate) {
        if (coordinate != null) {
            mCenterX = coordinate.getX();
            mCenterY = coordinate.getY();
            changed();
        }
    }

    /** Zoom level: 10 fits the floor to the view, each level up doubles the scale. */
    public void zoom(double level) {
        mZoom = Math.pow(2, Math.max(-2, Math.min(6, level - 10)));
        changed();
    }

    /** Colours the given features of the current floor (the layer name is not used here). */
    public void setRenderableColor(String layerName, long id, int color) {
        mColors.put(id, color);
        invalidate();
    }

    public void setRenderableColor(String layerName, long[] ids, int color) {
        for (long id : ids) {
            if (id != 0) {
                mColors.put(id, color);
            }
        }
        invalidate();
    }

    /** Applies a dynamic navigation step: centres the map on the walker. */
    public void navigateOperate(DynamicNavigateWrapper.NavigateMapOperate operate) {
        if (operate != null) {
            moveToPoint(operate.mCenter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mOverlayController.refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mDragging = true;
                }
                if (mDragging && mOptions.moveEnabled) {
                    double s = scale();
                    mCenterX -= (event.getX() - mLastX) / s;
                    mCenterY += (event.getY() - mLastY) / s;
                    changed();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging && mOptions.singleTapEnabled && mOnSingleTapListener != null) {
                    mOnSingleTapListener.onSingleTap(this, event.getX(), event.getY());
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(230, 230, 230));
        if (mGraph == null) {
            return;
        }
        double[] b = mGraph.getBounds();
        float[] lt = toScreen(b[0], b[3]);
        float[] rb = toScreen(b[2], b[1]);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(FLOOR_COLOR);
        canvas.drawRect(lt[0], lt[1], rb[0], rb[1], mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.GRAY);
        canvas.drawRect(lt[0], lt[1], rb[0], rb[1], mPaint);

        mPaint.setTextSize(20);
        for (Feature f : mGraph.getFeatures()) {
            Coordinate c = f.getCentroid();
            float[] a = toScreen(c.x - f.getWidth() / 2, c.y + f.getHeight() / 2);
            float[] z = toScreen(c.x + f.getWidth() / 2, c.y - f.getHeight() / 2);
            Long id = LocationModel.id.get(f);
            Integer color = id != null ? mColors.get(id) : null;
            Long category = Feature.category.get(f);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(color != null ? color
                    : (category != null && category / 1000000 == 22 ? PARKING_COLOR : FEATURE_COLOR));
            canvas.drawRect(a[0], a[1], z[0], z[1], mPaint);
            String name = LocationModel.name.get(f);
            if (name != null) {
                mPaint.setColor(Color.DKGRAY);
                float[] m = toScreen(c.x, c.y);
                canvas.drawText(name, m[0] - mPaint.measureText(name) / 2, m[1], mPaint);
            }
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
        mPaint.setColor(ROUTE_COLOR);
        for (FeatureLayer layer : mLayers) {
            for (Feature f : layer.getFeatures()) {
                if (!f.isLine() || (f.getFloorId() != 0 && f.getFloorId() != mGraph.getFloorId())) {
                    continue;
                }
                List<Coordinate> points = f.getCoordinates();
                for (int i = 1; i < points.size(); i++) {
                    float[] p0 = toScreen(points.get(i - 1).x, points.get(i - 1).y);
                    float[] p1 = toScreen(points.get(i).x, points.get(i).y);
                    canvas.drawLine(p0[0], p0[1], p1[0], p1[1], mPaint);
                }
            }
        }
    }

    private void changed() {
        invalidate();
        mOverlayController.refresh();
    }

    /** Pixels per world unit at the current zoom. */
    private double scale() {
        if (mGraph == null || getWidth() == 0 || getHeight() == 0) {
            return mZoom;
        }
        double[] b = mGraph.getBounds();
        double w = Math.max(1e-6, b[2] - b[0]);
        double h = Math.max(1e-6, b[3] - b[1]);
        return Math.min(getWidth() / w, getHeight() / h) * 0.9 * mZoom;
    }

    private float[] toScreen(double x, double y) {
        double s = scale();
        return new float[]{(float) (getWidth() / 2.0 + (x - mCenterX) * s), (float) (getHeight() / 2.0 - (y - mCenterY) * s)};
    }
}
