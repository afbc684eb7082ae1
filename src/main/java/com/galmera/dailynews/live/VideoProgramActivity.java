/*
 * Hosts a VideoProgramFragment for one column. getInstance packs the columId, name and type
 * extras; onCreate reads them back, sets the screen title to name, and maps type to the fragment's
 * code: "9" by default, or "10" when it equals "电台". On a first creation the fragment is added to
 * fragment_container; after recreation the fragment already restored there is reused, so it is not
 * added twice. In landscape the back bar is hidden and the window goes fullscreen.
 */
package com.galmera.dailynews.live;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

public class VideoProgramActivity extends BasicActivity {

    private TextView txt_title;

    private String name;
    private String columId;
    private VideoProgramFragment videoProgramFragment;
    private LinearLayout backbar;

    private String stype;
    private String type = "9";
    

    /**
     * Starts the activity rather than returning an instance. type must not be null, because
     * onCreate calls equals on it.
     */
    public static void getInstance(Context context,String columId,String name,String type){
        Intent intent =new Intent(context,VideoProgramActivity.class);
        intent.putExtra("columId",columId);
        intent.putExtra("name",name);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_program);
        // setBackClick also binds txt_title, so it must run before the title is set below.
        setBackClick();

        backbar = (LinearLayout) findViewById(R.id.backbar);

        Intent intent = getIntent();
        columId = intent.getStringExtra("columId");
        name = intent.getStringExtra("name");
        stype = intent.getStringExtra("type");
        txt_title.setText(name);
        if (stype.equals("电台")) {
            type = "10";
        }

        if (savedInstanceState == null) {
            // The fragment receives empty strings for its first and third arguments, the column
            // id, the mapped type code and "open".
            videoProgramFragment = VideoProgramFragment.newInstance("", columId, "", type,"open");
            switchFrament();
        } else {
            videoProgramFragment = (VideoProgramFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }


    }

    public void  switchFrament(){
        try {
            // The commit allows state loss, so a commit made after the state was saved does not
            // throw. Any other exception is only printed.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fragment_container, videoProgramFragment);
                    transaction.show(videoProgramFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setBackClick() {
        // The back view is optional; without it, only the title view is bound.
        View v = findViewById(R.id.back_can);
        txt_title = (TextView) findViewById(R.id.txt_title);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for configuration changes the activity declares it handles; for
        // other changes the activity is recreated instead.
        super.onConfigurationChanged(newConfig);
        // 检查屏幕方向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.backbar).setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Returning to portrait shows the back bar again.
            findViewById(R.id.backbar).setVisibility(View.VISIBLE);
        }
    }

}
