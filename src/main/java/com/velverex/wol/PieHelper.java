package com.velverex.wol;

/**
 * One slice of a PieView: its percent of the whole pie and, optionally, its colour. Without a
 * colour PieView colours the slice by its place in the list.
 */
public class PieHelper {

	private final float percent;
	private final int color;
	private final boolean colorSet;

	public PieHelper(float percent) {
		this.percent = percent;
		this.color = 0;
		this.colorSet = false;
	}

	public PieHelper(float percent, int color) {
		this.percent = percent;
		this.color = color;
		this.colorSet = true;
	}

	float getPercent() {
		return percent;
	}

	int getColor() {
		return color;
	}

	boolean isColorSet() {
		return colorSet;
	}
}
