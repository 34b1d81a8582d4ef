package com.velverex.wol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Pie chart of Diagrams (pie_view1..7 of stat_port/stat_land). Slices are drawn clockwise from
 * the top in list order; a slice without its own colour takes the colour of its legend row
 * (lvD*One..Five of stat_port/stat_land): known or skipped, learned, in progress, not started, and
 * a fifth. With the label on, each slice shows its percent. A slice of 0 % draws nothing.
 */
@SuppressWarnings("deprecation")
public class PieView extends View {

	// Colour resources of the legend rows One..Five
	static final int[] COLORS = { R.color.HeaderBgColorNight, R.color.GreenNight, R.color.GoldNight,
			R.color.HintTxtColorNight, R.color.RedNight };

	private ArrayList<PieHelper> pieHelperList = new ArrayList<PieHelper>();
	private boolean showLabel = false;
	private Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public PieView(Context context) {
		super(context);
	}

	public PieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Diagrams clears and refills its list after the call, so the slices are copied
	public void setDate(ArrayList<PieHelper> helperList) {
		pieHelperList = new ArrayList<PieHelper>(helperList);
		invalidate();
	}

	public void showPercentLabel(boolean show) {
		showLabel = show;
		invalidate();
	}

	// A square: the smaller side, or the width when the height is free (e.g. in a ScrollView)
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int s = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
		setMeasuredDimension(resolveSize(s, widthMeasureSpec), resolveSize(s, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float r = Math.min(w, h) / 2;
		if (r <= 0)
			return;
		float cx = getPaddingLeft() + w / 2;
		float cy = getPaddingTop() + h / 2;
		oval.set(cx - r, cy - r, cx + r, cy + r);

		textPaint.setColor(getResources().getColor(R.color.MainTxtColorDay));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(r / 6);

		float start = -90;
		for (int i = 0; i < pieHelperList.size(); i++) {
			PieHelper ph = pieHelperList.get(i);
			if (ph.getPercent() <= 0)
				continue;
			float sweep = ph.getPercent() * 360 / 100;
			slicePaint.setColor(ph.isColorSet() ? ph.getColor() : getResources().getColor(COLORS[i % COLORS.length]));
			canvas.drawArc(oval, start, sweep, true, slicePaint);
			if (showLabel) {
				// In the middle of the slice, at two thirds of the radius
				double a = Math.toRadians(start + sweep / 2);
				float tx = cx + (float) (Math.cos(a) * r * 0.65);
				float ty = cy + (float) (Math.sin(a) * r * 0.65) - (textPaint.ascent() + textPaint.descent()) / 2;
				canvas.drawText(Math.round(ph.getPercent()) + "%", tx, ty, textPaint);
			}
			start += sweep;
		}
	}
}
