/*
 * Wraps the TypedArray from obtainStyledAttributes and forwards each call; unlike appcompat, color
 * lists skip AppCompatResources loading.
 */
package android.support.v7.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/** Stand-in for appcompat's TintTypedArray (not served here): the styled attributes that material-progressbar reads. */
public class TintTypedArray {

    private final TypedArray mWrapped;

    private TintTypedArray(TypedArray array) {
        mWrapped = array;
    }

    public static TintTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs,
                                                        int defStyleAttr, int defStyleRes) {
        return new TintTypedArray(context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    public boolean hasValue(int index) {
        return mWrapped.hasValue(index);
    }

    public boolean getBoolean(int index, boolean defValue) {
        return mWrapped.getBoolean(index, defValue);
    }

    public int getInt(int index, int defValue) {
        return mWrapped.getInt(index, defValue);
    }

    public ColorStateList getColorStateList(int index) {
        return mWrapped.getColorStateList(index);
    }

    public void recycle() {
        mWrapped.recycle();
    }
}
