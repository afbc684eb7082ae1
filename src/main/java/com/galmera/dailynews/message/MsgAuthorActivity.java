/*
 * Shows the activity_msg_author layout and adds no behaviour beyond BasicActivity.
 */
package com.galmera.dailynews.message;

import android.os.Bundle;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

public class MsgAuthorActivity extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_author);

    }
}
