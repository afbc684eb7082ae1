package android.ccb.llbt.ccbgovpaylibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the CCB gov-pay library's HttpDialog (not served here): a dialog showing an error with its trace id and one button. */
public class HttpDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView traceView;
    private final Button yesButton;

    public HttpDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        messageView = new TextView(context);
        traceView = new TextView(context);
        yesButton = new Button(context);
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(traceView);
        layout.addView(yesButton);
        setContentView(layout);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message, String traceId) {
        messageView.setText(message);
        traceView.setText(traceId);
    }

    public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
        yesButton.setText(text);
        yesButton.setOnClickListener(v -> listener.onYesClick());
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
