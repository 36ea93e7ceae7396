/*
 * Draws a grey ring with a progress arc or pie on top, whose sweep is progress over max. The
 * three-argument constructor reads the attributes once, and the other constructors chain to it.
 * setProgress clamps the value and requests a redraw; the other setters only store values for the
 * next draw.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dradenix.wear.R;
import com.dradenix.weatherprovider.provider.WeatherProvider;

/**
 * A ring with a progress arc that starts at the top (270 degrees) and runs clockwise. Attributes
 * are read from the RoundProgressBar styleable.
 */
public class RoundProgressBar extends View
{

	private Paint paint = new Paint();

	private int circleColor;
	private int circleProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int progressStyle;


	public RoundProgressBar(Context context)
	{
		this(context, null);
		
	}

	public int getCircleColor()
	{
		return circleColor;
	}


	public int getCircleProgressColor()
	{
		return circleProgressColor;
	}

	/**
	 * max and progress are read and written under the view's lock.
	 */
	public synchronized int getMax()
	{
		return max;
	}


	public synchronized int getProgress()
	{
		return progress;
	}


	public float getRoundWidth()
	{
		return roundWidth;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public float getTextSize()
	{
		return textSize;
	}



	@Override
	protected void onDraw(Canvas canvas)
	{
		
		super.onDraw(canvas);
		// Centre and radius come from the width alone. The radius is inset by half the stroke so
		// the ring stays inside the view: width 100 and roundWidth 5 give centre 50 and radius 47
		// after truncation.
		int centre = getWidth() / 2;
		int radius = (int) (centre - roundWidth / 2);
		paint.setColor(circleColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);


		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		int percent = (int) (((float) progress / max) * 100);
		float textWidth = paint.measureText(percent + "%"); 

		if (textIsDisplayable && percent != 0
				)
		{
		}

		
		paint.setStrokeWidth(roundWidth);
		paint.setColor(circleProgressColor);
		
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);

		switch (progressStyle)
		{
		case 0:
		{
			paint.setStyle(Paint.Style.STROKE);
			// Integer arithmetic: progress 125 of 500 gives 360 * 125 / 500 = 90 degrees. A max of
			// 0 gives a zero sweep.
			canvas.drawArc(oval, 270, max == 0 ? 0 : 360 * progress / max, false, paint);
			break;
		}
		case 1:
		{
			// Style 1 fills a pie slice joined to the centre, and is skipped when progress or max
			// is 0.
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0 && max != 0)
				canvas.drawArc(oval, 270, 360 * progress / max, true, paint);
			break;
		}
		}

	}

	public void setCircleColor(int circleColor)
	{
		this.circleColor = circleColor;
	}

	public void setCircleProgressColor(int circleProgressColor)
	{
		this.circleProgressColor = circleProgressColor;
	}


	/**
	 * Rejects a negative max. Zero is allowed and makes onDraw draw no arc.
	 */
	public synchronized void setMax(int max)
	{
		if (max < 0)
		{
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}


	/**
	 * Values above max are clamped to max before storing. postInvalidate allows calls from any
	 * thread.
	 */
	public synchronized void setProgress(int progress)
	{
		if (progress < 0)
		{
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max)
		{
			progress = max;
		}
		if (progress <= max)
		{
			this.progress = progress;
			postInvalidate();
		}

	}


	public void setRoundWidth(float roundWidth)
	{
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public void setTextIsDisplayable(boolean textIsDisplayable)
	{
		this.textIsDisplayable = textIsDisplayable;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	public RoundProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		// Defaults apply when an attribute is absent: max 500, style 0, text displayable. The ring
		// colour default comes from a colour resource loaded through WeatherProvider's context.
		circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, WeatherProvider.getContext().getResources().getColor(R.color.white_40));
		circleProgressColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundProgressColor, 0x00000000);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor,
				0xFF00FF00);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 500);
		textIsDisplayable = mTypedArray.getBoolean(
				R.styleable.RoundProgressBar_textIsDisplayable, true);
		progressStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

		// Recycles the TypedArray after the last read.
		mTypedArray.recycle();
	}

}
