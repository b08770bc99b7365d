/*
 * Overlay marker view that inflates a layout holding an icon and a background and shows one of the
 * two at a time. Through OverlayCell it keeps the geo coordinate given to init and reports a floor
 * id, and position centres the view on the screen point it is given. The constructors differ only
 * in whether they also set the floor id or the marker id.
 */
package ui.cdm.com.maplibrary;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.palmaplus.nagrand.view.overlay.OverlayCell;

public class LocationMark extends LinearLayout implements OverlayCell {

	private ImageView mIconView;// 标注的图标View
	private View mBackgroundView;// 标注的背景View
	/**
	 * Stores the array passed to init by reference, and getGeoCoordinate returns that same array.
	 */
	private double[] mGeoCoordinate;// geo坐标系统的坐标
	/**
	 * Stays 0 unless the floor constructor or setFloorId sets it.
	 */
	private long floorId;// 楼层ID
	private int mId ;

	public LocationMark(Context context) {
		super(context);
		this.initView();
	}

	public LocationMark(Context context, long floorId) {
		super(context);
		this.floorId = floorId;
		this.initView();
	}

	public  LocationMark(Context context,int id){
		super(context);
		mId = id ;
		this.initView();
	}

	private void initView() {
		// Inflates the layout into this view, so the two child views can be looked up immediately
		// afterwards.
		LayoutInflater.from(getContext()).inflate(R.layout.item_location_mark, this);
		mIconView = findViewById(R.id.mark_icon);
		mBackgroundView = findViewById(R.id.mark_bg);
	}

	/**
	 * 显示背景，隐藏图标
	 */
    public void setChildVisivible(){
		mBackgroundView.setVisibility(VISIBLE);
		mIconView.setVisibility(GONE);
	}

	public void setImgVisivible(){
		mIconView.setVisibility(VISIBLE);
		mBackgroundView.setVisibility(GONE);
	}

	public void setMark(int id,  double x,double y) {
		mId = id ;
	}

	public void setMark(int id, double x,double y,int resId) {
		mId = id ;
	}

	public void setMark(String name, int resId) {

	}

	public void setMark(String name) {
	}

	/**
	 * Sets the icon view's background rather than its image source.
	 */
	public void setMark(int resId) {
		mIconView.setBackgroundResource(resId);
	}

	@Override
	public void init(double[] coordinates) {
		this.mGeoCoordinate = coordinates;
	}

	@Override
	public double[] getGeoCoordinate() {
		return this.mGeoCoordinate;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void position(double[] coordinates) {
		// Offsets by half the size to centre the marker. For example, a point (200, 300) with
		// width 40 and height 20 gives x 180 and y 290. The halves use integer division, so a
		// width of 41 also subtracts 20.
		this.setX((float) coordinates[0] - (this.getWidth() / 2));
		this.setY((float) coordinates[1] - (this.getHeight() / 2));
	}

	@Override
	public long getFloorId() {
		return this.floorId;
	}

	/**
	 * @param floorId
	 *            the floorId to set
	 */
	public void setFloorId(long floorId) {
		this.floorId = floorId;
	}

}
