package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/** Stand-in for the support AppCompatActivity (not served here): the support FragmentActivity under this name. */
public class AppCompatActivity extends FragmentActivity {
}
