/*
 * Each support DialogFragment rides on a platform Carrier fragment, which the platform manager
 * adds and which forwards the dialog and lifecycle calls to it, unlike the library, where the
 * DialogFragment itself is what its own manager adds.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the support DialogFragment (not served here): carried by a platform DialogFragment that makes and shows its dialog. */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = android.app.DialogFragment.STYLE_NORMAL;

    public DialogFragment() {
    }

    @Override
    android.app.Fragment createHost() {
        return new Carrier(this);
    }

    private Carrier dialogHost() {
        return (Carrier) host();
    }

    public void setStyle(int style, int theme) {
        dialogHost().setStyle(style, theme);
    }

    public int getTheme() {
        return dialogHost().getTheme();
    }

    public void setCancelable(boolean cancelable) {
        dialogHost().setCancelable(cancelable);
    }

    public void show(FragmentManager manager, String tag) {
        // The platform manager gets the tag with the support prefix, so a platform lookup by the
        // bare tag misses this dialog; the library keeps the tag as given.
        dialogHost().show(manager.platform(), FragmentManager.platformTag(tag));
    }

    public void dismiss() {
        dialogHost().dismiss();
    }

    public Dialog getDialog() {
        return dialogHost().getDialog();
    }

    /** Makes the dialog that will hold the fragment's view; by default a plain Dialog in the fragment's theme. */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialogHost().createDefaultDialog(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /** Called when the dialog went away; by default removes the fragment. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogHost().dismissedByDialog(dialog);
    }

    /** The platform dialog fragment that carries a support DialogFragment and forwards its lifecycle to it. */
    public static class Carrier extends android.app.DialogFragment implements Holder {
        private DialogFragment fragment;

        /** Used by the platform when it re-creates the fragment from saved state. */
        public Carrier() {
        }

        Carrier(DialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public DialogFragment supportFragment() {
            if (fragment == null) {
                fragment = (DialogFragment) restore(this);
            }
            return fragment;
        }

        Dialog createDefaultDialog(Bundle savedInstanceState) {
            return super.onCreateDialog(savedInstanceState);
        }

        void dismissedByDialog(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return supportFragment().onCreateDialog(savedInstanceState);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            supportFragment().onCancel(dialog);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            supportFragment().onDismiss(dialog);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            supportFragment().onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            supportFragment().onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return supportFragment().onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            supportFragment().onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            supportFragment().onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            supportFragment().onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            supportFragment().onResume();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            supportFragment().onHiddenChanged(hidden);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            supportFragment().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            supportFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            supportFragment().onSaveInstanceState(outState);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            supportFragment().onConfigurationChanged(newConfig);
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            supportFragment().onLowMemory();
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            supportFragment().onCreateContextMenu(menu, v, menuInfo);
        }

        @Override
        public void onPause() {
            super.onPause();
            supportFragment().onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            supportFragment().onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            supportFragment().onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            supportFragment().onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            supportFragment().onDetach();
        }
    }
}
