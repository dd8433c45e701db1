/*
 * Draws text either in one solid colour or through a horizontal LinearGradient shader. The shader
 * is rebuilt at every draw so that it spans the view's current width. The two changeColor
 * overloads flip the gradient flag and request a redraw. onDraw then reads the flag and installs
 * or clears the shader before the normal text drawing.
 */
package com.solvino.mf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text is painted with a left-to-right linear gradient (default E62178 -> FFB702).
 */
public class GradientTextView extends TextView {

    private int startColor = 0xFFE62178;
    private int endColor = 0xFFFFB702;
    /**
     * True from construction, so a new instance paints the gradient until changeColor(int) is
     * called.
     */
    private boolean gradient = true;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Solid text colour. */
    public void changeColor(int color) {
        gradient = false;
        getPaint().setShader(null);
        setTextColor(color);
        invalidate();
    }

    /** Gradient text colour from startColor to endColor. */
    public void changeColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        gradient = true;
        setTextColor(startColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradient) {
            // Clamps the width to at least 1 pixel so the gradient still has two distinct end
            // points before layout, when the width is 0.
            float width = Math.max(1, getWidth());
            getPaint().setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
