package com.galberia.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays the GIF given as android:src (a raw resource) in a loop while playing; shows nothing
 * without one.
 */
public class GifView extends View {
	private Movie movie;
	private boolean playing;
	/** Uptime at which the current loop started; 0 to start at the next frame. */
	private long movieStart;
	private int time;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only on a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.src });
		int res = a.getResourceId(0, 0);
		a.recycle();
		if (res != 0) {
			InputStream in = getResources().openRawResource(res);
			try {
				movie = Movie.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					// The movie is already decoded; nothing more to do.
				}
			}
		}
	}

	/** Starts or pauses the animation; restart plays it again from its first frame. */
	public void setPlaying(boolean playing, boolean restart) {
		this.playing = playing;
		if (restart) {
			time = 0;
		}
		movieStart = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
					resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		if (playing) {
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now - time;
			}
			time = (int) ((now - movieStart) % duration);
			invalidate();
		}
		movie.setTime(time);
		movie.draw(canvas, 0, 0);
	}
}
