package com.raltetix.news.qiandongnanrb.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * ImageScaling
 * 
 * 图片缩放
 * */
public class ImageScaling {

	/**
	 * The matrix, scales and last result are shared per instance, so a single instance must not
	 * resize on two threads at once.
	 */
	private Matrix matrix;
	private Bitmap resizedBitmap;
	private float fitScale;
	private float scale;

	/**
	 * Create
	 * */
	public ImageScaling() {

	}
	/**
	 * 
	 * @param screenWidth 屏幕宽度
	 * @param screenHeight 屏幕高度
	 * @param width 目标宽度
	 * @param height 目标高度
	 * @param density 屏幕密度
	 * */
	public void initMatrix(int screenWidth, int screenHeight,
			int width, int height, float density) {

		if (width <= screenWidth && height <= screenHeight) {
			fitScale = (float) width / width;

		} else if (width > screenWidth && height > screenHeight) {
			// The side that overflows more sets the scale. For a 2000x3000 image on a 1080x1920
			// screen, 1.85 >= 1.56, so the width branch wins and fitScale = 1080/2000 = 0.54.
			if ((float) width / screenWidth >= (float) height / screenHeight) {
				fitScale = (float) screenWidth / width;
			} else {
				fitScale = (float) screenHeight / height;
			}
		} else if (width > screenWidth) {
			fitScale = (float) screenWidth / width;
		} else if (height > screenHeight) {
			fitScale = (float) screenHeight / height;
		}

		// Density is compared for exact equality, so values such as 1.5 or 2.0 skip both
		// adjustments.
		if (density == 1.0f) {

			fitScale = fitScale / 1.5f;
		} else if (density == 0.5f) {
			fitScale = fitScale / 2f;
		}
		// For a fitting image at density 1.0, fitScale becomes 1/1.5 ≈ 0.667 and scale ≈ 0.667. At
		// density 2.0, scale is fitScale × 2.
		scale = fitScale * density;
		matrix = new Matrix();
		matrix.postScale(scale, scale);
	}

	/**
	 * 变换图片
	 * 
	 * @param bitmap
	 *            原图
	 * @param screenWidth
	 *            屏幕宽度
	 * @param screenHeight
	 *            屏幕高度
	 * @param density
	 *            屏幕密度
	 * @return
	 * 
	 * */
	public Bitmap getResizedBitmap(Bitmap bitmap, int screenWidth,
			int screenHeight, float density) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		initMatrix(screenWidth, screenHeight, width, height, density);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, false);
	}

	/**
	 * 
	 * resize image
	 * 
	 * @param bitmap
	 * @param screenWidth
	 * @param screenHeight
	 * @param density
	 * @return
	 * 
	 * */
	public Drawable resizeImage(Bitmap bitmap, int screenWidth,
			int screenHeight, float density) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		initMatrix(screenWidth, screenHeight, width, height, density);

		// Matrix上面对图片大小进行处理，变成我们需要的大小
		resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, false);
		return new BitmapDrawable(resizedBitmap);
	}

	/**
	 * 图片缩放
	 * 
	 * @param path
	 *            原图
	 * @param screenWidth
	 *            屏幕宽度
	 * @param screenHeight
	 *            屏幕高度
	 * @param density
	 *            屏幕密度
	 * @return
	 * */
	public Drawable matrixImage(String path, int screenWidth,
			int screenHeight, float density){
		Bitmap bitmap;
		// The path must name a decodable image, because the resize reads its width and height.
		bitmap = BitmapFactory.decodeFile(path);
		Drawable drawable = resizeImage(bitmap, screenWidth,
				screenHeight, density);
		// Recycling the decoded original only happens after resizeImage has built the drawable,
		// and not when a scale of exactly 1 gave the original back as the resized bitmap.
		if (resizedBitmap != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
		return drawable;
	}
}
