/*
 * Builds a fixed white title bar in code: a 48dp back icon pinned left, a single-line title
 * centred in the parent, and a right icon and right text, both pinned to the right edge and hidden
 * until given content. init creates all four children first and only then applies the XML
 * attributes, so attribute values override the defaults. Callers attach click handlers through the
 * three listener setters and change the title text. They can switch the title from solid black to
 * the two-colour gradient of GradientTextView, and reveal the right text with showRight.
 */
package com.solvino.mf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvino.mf.R;

/**
 * Title bar: back icon on the left, centred title, optional icon and text on the right.
 * XML attributes (values/attrs.xml): titleText, rightText, rightIcon, showLeft (default true).
 */
public class CustomTitleBar extends RelativeLayout {

    /**
     * Created once in init and never replaced, so the listener setters and setTitle can be called
     * at any time after construction.
     */
    private ImageView leftIcon;
    private GradientTextView title;
    private ImageView rightIcon;
    private TextView rightText;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 14dp at density 2.625 gives 36.75 +
     * 0.5 = 37.25, which truncates to 37px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.WHITE);
        // This is only a minimum, so the bar can grow taller, while each side view stays a fixed
        // 48dp square.
        setMinimumHeight(dp(48));

        leftIcon = new ImageView(context);
        leftIcon.setImageResource(R.mipmap.back);
        leftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftIcon.setPadding(dp(14), dp(12), dp(14), dp(12));
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftIcon, leftParams);

        title = new GradientTextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        // Caps the title at 220dp so that a long text ends in an ellipsis instead of running under
        // the side icons.
        title.setMaxWidth(dp(220));
        // GradientTextView starts in gradient mode; this call switches it to solid black until
        // setTitleColor is called.
        title.changeColor(Color.BLACK);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);

        rightIcon = new ImageView(context);
        rightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightIcon.setPadding(dp(12), dp(12), dp(12), dp(12));
        // Hidden by default; it becomes visible only when the rightIcon attribute names a
        // resource.
        rightIcon.setVisibility(GONE);
        LayoutParams rightIconParams = new LayoutParams(dp(48), dp(48));
        rightIconParams.addRule(ALIGN_PARENT_RIGHT);
        rightIconParams.addRule(CENTER_VERTICAL);
        addView(rightIcon, rightIconParams);

        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(0xFFE62178);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(dp(14), dp(10), dp(14), dp(10));
        rightText.setVisibility(GONE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        rightTextParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightTextParams);

        // Without XML attributes, as with the one-argument constructor, every child keeps the
        // defaults above: no title text, the back icon shown and the right views hidden.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
            // A missing titleText attribute yields null, which leaves the title empty.
            title.setText(a.getString(R.styleable.CustomTitleBar_titleText));
            String right = a.getString(R.styleable.CustomTitleBar_rightText);
            if (!TextUtils.isEmpty(right)) {
                rightText.setText(right);
                rightText.setVisibility(VISIBLE);
            }
            // 0 is the "no resource" default, so the icon stays hidden unless a real drawable id
            // is given.
            int icon = a.getResourceId(R.styleable.CustomTitleBar_rightIcon, 0);
            if (icon != 0) {
                rightIcon.setImageResource(icon);
                rightIcon.setVisibility(VISIBLE);
            }
            leftIcon.setVisibility(a.getBoolean(R.styleable.CustomTitleBar_showLeft, true) ? VISIBLE : GONE);
            // Returns the TypedArray to the system pool; it must not be read after this call.
            a.recycle();
        }
    }

    public void setLeftIconOnClickListener(OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public void setRightIconOnClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Paints the title with the brand gradient. */
    public void setTitleColor() {
        title.changeColor(0xFFE62178, 0xFFFFB702);
    }

    /** Shows the right text (the user-manager console uses it as the logout button). */
    public void showRight() {
        // Fills in the default label only when no text exists yet, so a rightText set from XML is
        // kept.
        if (TextUtils.isEmpty(rightText.getText())) {
            rightText.setText("退出");
        }
        rightText.setVisibility(VISIBLE);
    }
}
