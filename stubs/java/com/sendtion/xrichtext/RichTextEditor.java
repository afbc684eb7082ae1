package com.sendtion.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XRichText's RichTextEditor (not served here): a scrolling column of text blocks and image blocks;
 * an image goes in at the cursor of the last focused text block, splitting it; buildEditData reads the blocks.
 */
public class RichTextEditor extends ScrollView {

    public interface OnRtImageClickListener {
        void onRtImageClick(String imagePath);
    }

    /** One block: its text, or the path of its image. */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    private final LinearLayout allLayout;
    private EditText lastFocusEdit;
    private OnRtImageClickListener onRtImageClickListener;
    private final OnFocusChangeListener focusListener = (v, hasFocus) -> {
        if (hasFocus) {
            lastFocusEdit = (EditText) v;
        }
    };

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lastFocusEdit = createEditText("");
        allLayout.addView(lastFocusEdit);
    }

    public void setOnRtImageClickListener(OnRtImageClickListener listener) {
        onRtImageClickListener = listener;
    }

    /** Puts the image at the cursor of the last focused text block; the text after the cursor follows the image. */
    public void insertImage(String imagePath, int width) {
        String text = lastFocusEdit.getText().toString();
        int cursor = lastFocusEdit.getSelectionStart();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        int index = allLayout.indexOfChild(lastFocusEdit);
        lastFocusEdit.setText(text.substring(0, cursor));
        allLayout.addView(createImageView(imagePath, width), index + 1);
        EditText next = createEditText(text.substring(cursor));
        allLayout.addView(next, index + 2);
        next.requestFocus();
        lastFocusEdit = next;
    }

    /** The blocks from top to bottom. */
    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.inputStr = ((EditText) child).getText().toString();
            } else {
                data.imagePath = ((ImageBlock) child).imagePath;
            }
            list.add(data);
        }
        return list;
    }

    private EditText createEditText(String text) {
        EditText editText = new EditText(getContext());
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setBackground(null);
        editText.setText(text);
        editText.setOnFocusChangeListener(focusListener);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private ImageView createImageView(final String imagePath, int width) {
        ImageView imageView = new ImageBlock(getContext(), imagePath);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                width > 0 ? width : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        imageView.setOnClickListener(v -> {
            if (onRtImageClickListener != null) {
                onRtImageClickListener.onRtImageClick(imagePath);
            }
        });
        Glide.with(getContext()).load(imagePath).into(imageView);
        return imageView;
    }

    /** An image block: the picture and the path it shows (the view's tag belongs to Glide). */
    private static class ImageBlock extends ImageView {
        final String imagePath;

        ImageBlock(Context context, String imagePath) {
            super(context);
            this.imagePath = imagePath;
        }
    }
}
