/*
 * Keeps finger drawing as two parallel lists, the paths and the Paint each was drawn with, so
 * index i of one belongs with index i of the other. A touch-down starts a path with a fresh Paint
 * copied from the current colour, opacity and width, and each move extends it with a straight
 * segment. onDraw replays every pair in order. Undo and redo move the last pair between the drawn
 * lists and the undone lists, and getBitmap renders the whole view, white background included,
 * into a bitmap.
 */
package com.zennorel.lemapay.ui.leservice.weight.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦画板: each finger stroke becomes a path drawn with the colour, opacity and width set when it
 * began; undo takes the last path away, redo puts it back, and a new stroke forgets what was undone.
 */
public class CustomDrawView extends View {

    /**
     * Every add or remove here is matched on mPaints at the same end; if they drift apart, onDraw
     * pairs a path with another stroke's paint or runs past the end of mPaints.
     */
    public final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    /**
     * Used as stacks: the last element is the most recently undone, so a series of redos restores
     * strokes in the reverse order they were undone.
     */
    private final List<Path> mUndonePaths = new ArrayList<>();
    private final List<Paint> mUndonePaints = new ArrayList<>();
    private int mColor = Color.BLACK;
    private int mAlpha = 255;
    private float mStrokeWidth = 8f;
    /**
     * The stroke in progress; it stays null until the first touch-down, and it still refers to the
     * last stroke after that stroke is undone.
     */
    private Path mPath;

    public CustomDrawView(Context context) {
        this(context, null);
    }

    public CustomDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Opacity of the next strokes, 0 to 255.
     */
    public void setAlpha(int alpha) {
        // Only strokes begun after this call are affected, because each stroke copies the value
        // into its own Paint at touch-down.
        mAlpha = alpha;
    }

    public void setStrokeWidth(int width) {
        // Stored as a float for Paint; like colour and opacity, it applies only to later strokes.
        mStrokeWidth = width;
    }

    /**
     * The undone lists are cleared too, so redo cannot bring back strokes after a clear.
     */
    public void clearCanvas() {
        mPaths.clear();
        mPaints.clear();
        mUndonePaths.clear();
        mUndonePaints.clear();
        invalidate();
    }

    /**
     * Does nothing when nothing is drawn; otherwise the path and its paint leave together, keeping
     * the lists paired.
     */
    public void undo() {
        if (!mPaths.isEmpty()) {
            mUndonePaths.add(mPaths.remove(mPaths.size() - 1));
            mUndonePaints.add(mPaints.remove(mPaints.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!mUndonePaths.isEmpty()) {
            mPaths.add(mUndonePaths.remove(mUndonePaths.size() - 1));
            mPaints.add(mUndonePaints.remove(mUndonePaints.size() - 1));
            invalidate();
        }
    }

    /**
     * The drawing as it is on screen.
     */
    public Bitmap getBitmap() {
        // createBitmap throws on a zero size, so a view not yet laid out gives a 1x1 bitmap
        // instead of failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        // draw paints the white background set in the constructor, then onDraw, so the strokes lie
        // on white rather than on transparency.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(x, y);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(mColor);
                // Coming after setColor matters: setColor also sets alpha from the colour, so this
                // line makes mAlpha win. Red with mAlpha 128 draws half-transparent red.
                paint.setAlpha(mAlpha);
                paint.setStrokeWidth(mStrokeWidth);
                mPaths.add(mPath);
                mPaints.add(paint);
                // Redoing now would put an old stroke on top of this newer one, so the undone
                // history is dropped.
                mUndonePaths.clear();
                mUndonePaints.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no touch-down seen yet has no path to extend and is ignored.
                if (mPath != null) {
                    mPath.lineTo(x, y);
                }
                break;
            default:
                break;
        }
        // Redraws on every event, including up, and returning true claims the gesture, so the view
        // goes on receiving the move events after a touch-down.
        invalidate();
        return true;
    }
}
