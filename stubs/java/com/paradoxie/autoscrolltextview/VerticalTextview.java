package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for VerticalTextview (com.paradoxie, not served here): a TextSwitcher that shows a list of texts one
 * after another, each sliding up into place, and tells which one was clicked.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> textList = new ArrayList<>();
    private int currentIndex = -1;
    private long stillTime = 3000;
    private float textSize = -1;
    private int padding;
    private int textColor;
    private OnItemClickListener onItemClickListener;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            showNext(true);
            postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setAnimTime(300);
        setOnClickListener(v -> {
            if (onItemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                onItemClickListener.onItemClick(currentIndex);
            }
        });
    }

    /** Text size in pixels, padding in pixels and text colour of both text views. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    /** How long (ms) the texts take to slide in and out. */
    public void setAnimTime(long animDuration) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** How long (ms) each text stays before the next one comes. */
    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /** The texts to cycle through; shows the first at once. */
    public void setTextList(List<String> titles) {
        textList.clear();
        textList.addAll(titles);
        currentIndex = -1;
        showNext(false);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void startAutoScroll() {
        removeCallbacks(nextTask);
        postDelayed(nextTask, stillTime);
    }

    public void stopAutoScroll() {
        removeCallbacks(nextTask);
    }

    private void showNext(boolean animate) {
        if (textList.isEmpty()) {
            return;
        }
        currentIndex = (currentIndex + 1) % textList.size();
        if (animate) {
            setText(textList.get(currentIndex));
        } else {
            setCurrentText(textList.get(currentIndex));
        }
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (textSize > 0) {
            style(textView);
        }
        return textView;
    }

    private void style(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
    }
}
