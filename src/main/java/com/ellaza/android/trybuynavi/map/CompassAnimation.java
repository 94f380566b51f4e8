/*
 * Tilts a view about its X axis and turns it about its Z axis, both around the view's centre, as a
 * 500 ms decelerating animation that keeps its final state. The angles come from the constructor
 * or the setters. initialize records the centre from the view size, and each frame builds the
 * matrix from the camera.
 */
package com.ellaza.android.trybuynavi.map;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * 指南针动画类
 *
 */
public class CompassAnimation extends Animation {
	/**
	 * 转动角度
	 */
	float rotationDegree;

	/**
	 * 上下倾角
	 */
	float elevationDegree;

	/**
	 * 控制旋转的相机对象
	 */
	Camera camera = new Camera();

	public CompassAnimation() {
	}

	/**
	 * @param rotationDegree
	 *            转动角度
	 * @param elevationDegree
	 *            上下倾角
	 */
	public CompassAnimation(float rotationDegree, float elevationDegree) {
		this.rotationDegree = rotationDegree;
		this.elevationDegree = elevationDegree;
	}

	/**
	 * @return rotationDegree
	 */
	public float getRotationDegree() {
		return rotationDegree;
	}

	/**
	 * @param rotationDegree
	 *            rotationDegree
	 */
	public void setRotationDegree(float rotationDegree) {
		this.rotationDegree = rotationDegree;
	}

	/**
	 * @return elevationDegree
	 */
	public float getElevationDegree() {
		return elevationDegree;
	}

	/**
	 * @param elevationDegree
	 *            elevationDegree
	 */
	public void setElevationDegree(float elevationDegree) {
		this.elevationDegree = elevationDegree;
	}

	// 视图中心坐标(默认都是0)
	int x_center;
	int y_center;

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Half the view size, so a 200 by 100 view rotates about (100, 50).
		x_center = width / 2;
		y_center = height / 2;
		this.setDuration(500);
		// Keeps the rotated pose after the animation ends instead of snapping back to the start.
		this.setFillAfter(true);
		this.setInterpolator(new DecelerateInterpolator());
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The matrix is built from the stored angles alone and interpolatedTime is not used, so
		// every frame shows the full angles.
		Matrix matrix = t.getMatrix();

		// save()：保存 camera 状态
		camera.save();

		// 倾斜角为0则不需要对 X 轴旋转
		if (elevationDegree != 0)
			camera.rotateX(elevationDegree);
		if (rotationDegree != 0)
			camera.rotateZ(rotationDegree);// 旋转Z轴

		// 将旋转应用到矩阵
		camera.getMatrix(matrix);
		// 以视图中心为旋转中心
		matrix.preTranslate(-x_center, -y_center);
		// 偏移回视图的中心位置
		matrix.postTranslate(x_center, y_center);

		// restore()：恢复 camera 状态
		camera.restore();
	}
}
