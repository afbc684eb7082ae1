/*
 * Wraps a content view in a full-window CoordinatorLayout sheet and cancels on a tap beside it;
 * unlike the design library, it ignores setCanceledOnTouchOutside, and setContentView with a
 * layout id skips the wrapping.
 */
package android.support.design.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/** Stand-in for the design BottomSheetDialog (not served here): a dialog whose content sits in a bottom sheet in a CoordinatorLayout. */
public class BottomSheetDialog extends Dialog {
    private boolean cancelable = true;

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInBottomSheet(view));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    private View wrapInBottomSheet(View view) {
        Context context = getContext();
        CoordinatorLayout coordinator = new CoordinatorLayout(context);
        FrameLayout sheet = new FrameLayout(context);
        // the app's resources name the sheet's id (R.id.design_bottom_sheet)
        sheet.setId(context.getResources().getIdentifier("design_bottom_sheet", "id", context.getPackageName()));
        sheet.setClickable(true);
        sheet.addView(view);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.setBehavior(new BottomSheetBehavior<FrameLayout>());
        coordinator.addView(sheet, params);
        coordinator.setOnClickListener(v -> {
            if (cancelable && isShowing()) {
                cancel();
            }
        });
        return coordinator;
    }
}
