/*
 * Shows an image through GPUImage on this GL surface and applies a filter to it. The view can be
 * held to a fixed width-to-height ratio. Filter, image, scale type and saving all pass straight to
 * the one GPUImage object made in the constructors. That object is bound to this view, so changing
 * the filter asks for a new frame. A ratio of zero keeps the normal measuring, and any other ratio
 * fits the largest box of that shape into the given size.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class DBGPUImageView extends GLSurfaceView {
	private GPUImage gpuImage;
	private GPUImageFilter filter;
	/**
	 * Width divided by height; 0.0f turns the ratio off and keeps the normal measured size.
	 */
	private float ratio = 0.0f;

	public DBGPUImageView(final Context context) {
		super(context);
		initGpuImage();
	}

	public DBGPUImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initGpuImage();
	}

	private void initGpuImage() {
		gpuImage = new GPUImage(getContext());
		gpuImage.setGLSurfaceView(this);

	}

	public GPUImageFilter getFilter() {
		return filter;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if ( ratio == 0.0f ) {
			// original size
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// apply ratio
			int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
			int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

			int calculatedHeight;
			int calculatedWidth;

			// Fits the box by width when the height allows it, else by height. With ratio 1.5 and
			// a 900x800 space, 900 / 1.5 = 600 < 800, so the view is 900x600. With 900x500, 600 is
			// not below 500, so the height stays 500 and the width is round(500 * 1.5) = 750.
			if(originalWidth / ratio < originalHeight){
				calculatedWidth = originalWidth;
				calculatedHeight = Math.round(originalWidth / ratio);
			} else {
				calculatedHeight = originalHeight;
				calculatedWidth = Math.round(originalHeight * ratio);
			}

			// Both sizes are passed as EXACTLY, so the surface measures at the computed box.
			super.onMeasure(MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY),
			        MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY));
		}
	}

	/**
	 * Sets the filter which should be applied to the image which was (or will
	 * be) set by setImage(...)
	 *
	 * @param filter the new filter
	 */
	public void setFilter(final GPUImageFilter filter) {
		this.filter = filter;
		gpuImage.setFilter(filter);
		// A new frame is requested so the filter shows without waiting for another redraw.
		requestRender();

	}

	/**
	 * Sets the image on which the filter should be applied
	 *
	 * @param bitmap the new image
	 */
	public void setImage(final Bitmap bitmap) {
		gpuImage.setImage(bitmap);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		// requestLayout makes onMeasure run again with the new ratio.
		requestLayout();
		// Drops the current image from GPUImage, so an image has to be set again after the ratio
		// changes.
		gpuImage.deleteImage();
	}

	public void setScaleType(GPUImage.ScaleType scaleType) {
		gpuImage.setScaleType(scaleType);
	}

	public void setImage(final Uri uri) {
		gpuImage.setImage(uri);
	}

	public void saveImage(final String folderName, final String fileName,
	        final GPUImage.OnPictureSavedListener listener) {

		// GPUImage does the saving and reports through the listener it is given.
		gpuImage.saveToPictures(folderName, fileName, listener);
	}

	public void setImage(final File file) {
		gpuImage.setImage(file);
	}
}
