/*
 * Shows a looping GIF animation as a custom view, with the GIF chosen by a styled attribute and
 * falling back to a built-in spinner. The constructor reads the attributes, and init decodes the
 * GIF into a Movie and caches its size and duration. onMeasure sizes the view to the GIF's pixel
 * size, and onDraw works out the frame from the time elapsed since the first draw.
 */
package com.zenrorio.phoenix.tv.view.autorization;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zenrorio.tricoloronline.R;

import java.io.IOException;
import java.io.InputStream;

public class ProgressConnectionView extends View {
    public static final String TAG = "ProgressConnectionView";
    /**
     * Filled once in init from the decoded movie and never updated afterwards.
     */
    private int movieHeight;
    private int movieWidth;
    private long movieDuration;
    /**
     * Zero means nothing has been drawn yet; the first onDraw sets it to the current uptime.
     */
    private long mMovieStart;
    private Movie gifMovie;
    private InputStream gifInputStream;
    private TypedArray styledAttributes;

    public ProgressConnectionView(Context context) {
        this(context, null);
    }

    public ProgressConnectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressConnectionView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        // The typed array must still be open while init reads from it, so it is recycled only
        // after init returns.
        styledAttributes = theme.obtainStyledAttributes(attrs, R.styleable.progressConnectionView, 0, 0);
        init(context);
        styledAttributes.recycle();
    }


    private void init(Context context) {
        setFocusable(true);
        // Index 0 is the first attribute of the progressConnectionView styleable; when it is not
        // set, R.drawable.anim_spinner is used.
        gifInputStream = context.getResources().openRawResource(styledAttributes.getResourceId(0, R.drawable.anim_spinner));

        // The stream is fully decoded before it is closed, and any failure to close is ignored.
        gifMovie = Movie.decodeStream(gifInputStream);
        try {
            gifInputStream.close();
        } catch (IOException ignored) {
        }
        movieWidth = gifMovie.width();
        movieHeight = gifMovie.height();
        movieDuration = gifMovie.duration();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always takes exactly the GIF's size whatever
        // the parent offers.
        setMeasuredDimension(movieWidth, movieHeight);
    }

    public int getMovieWidth() {
        return movieWidth;
    }

    public int getMovieHeight() {
        return movieHeight;
    }

    public long getMovieDuration() {
        return movieDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        if (gifMovie != null) {
            int duration = gifMovie.duration();
            // With a duration of 0 the modulo would divide by zero, so a 1000 ms cycle is used
            // instead.
            if (duration == 0) {
                duration = 1000;
            }
            // Example: an 800 ms GIF drawn 2500 ms after the first frame gives 2500 % 800 = 100,
            // so frame time 100 ms is shown.
            int relTime = (int) ((now - mMovieStart) % duration);
            gifMovie.setTime(relTime);
            gifMovie.draw(canvas, 0, 0);
            // Requests the next draw right away, which keeps the animation running for as long as
            // the view is drawn.
            invalidate();
        }
    }
}
