package android.support.v4.app;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the support Fragment (not served here): carried by a platform fragment (Carrier) that forwards its lifecycle. */
public class Fragment implements ComponentCallbacks, View.OnCreateContextMenuListener {
    static final String KEY_CLASS = "android.support.fragment.class";
    static final String KEY_ARGS = "android.support.fragment.args";

    private android.app.Fragment host;
    private Bundle arguments;
    private boolean userVisibleHint = true;

    public Fragment() {
    }

    /** What a platform fragment that carries a support fragment offers. */
    interface Holder {
        Fragment supportFragment();
    }

    /** The platform fragment that carries this one, made on first use. */
    android.app.Fragment host() {
        if (host == null) {
            adopt(createHost());
        }
        return host;
    }

    android.app.Fragment createHost() {
        return new Carrier(this);
    }

    private void adopt(android.app.Fragment carrier) {
        host = carrier;
        if (carrier.getArguments() == null) {
            Bundle state = new Bundle();
            state.putString(KEY_CLASS, getClass().getName());
            state.putBundle(KEY_ARGS, arguments);
            carrier.setArguments(state);
        } else {
            arguments = carrier.getArguments().getBundle(KEY_ARGS);
        }
    }

    /** The support fragment that a platform fragment carries, or null for a plain platform fragment. */
    static Fragment of(android.app.Fragment fragment) {
        return fragment instanceof Holder ? ((Holder) fragment).supportFragment() : null;
    }

    /** Makes the support fragment again for a carrier that the platform re-created from saved state. */
    static Fragment restore(android.app.Fragment carrier) {
        try {
            String name = carrier.getArguments().getString(KEY_CLASS);
            Fragment fragment = (Fragment) Class.forName(name).getConstructor().newInstance();
            fragment.adopt(carrier);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to re-create fragment", e);
        }
    }

    public void setArguments(Bundle args) {
        arguments = args;
        if (host != null) {
            host.getArguments().putBundle(KEY_ARGS, args);
        }
    }

    public Bundle getArguments() {
        return arguments;
    }

    public FragmentActivity getActivity() {
        return host == null ? null : (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host == null ? null : host.getContext();
    }

    public Resources getResources() {
        return host().getResources();
    }

    public final String getString(int resId) {
        return host().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return host().getString(resId, formatArgs);
    }

    public FragmentManager getFragmentManager() {
        android.app.FragmentManager manager = host == null ? null : host.getFragmentManager();
        return manager == null ? null : new FragmentManager(manager);
    }

    public FragmentManager getChildFragmentManager() {
        return new FragmentManager(host().getChildFragmentManager());
    }

    public Fragment getParentFragment() {
        return host == null ? null : of(host.getParentFragment());
    }

    public View getView() {
        return host == null ? null : host.getView();
    }

    public String getTag() {
        return host == null ? null : FragmentManager.supportTag(host.getTag());
    }

    public boolean isAdded() {
        return host != null && host.isAdded();
    }

    public boolean isVisible() {
        return host != null && host.isVisible();
    }

    public boolean isHidden() {
        return host != null && host.isHidden();
    }

    public boolean isResumed() {
        return host != null && host.isResumed();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This stub only records the flag. The support library also uses it to defer starting a
        // fragment that is not yet visible to the user.
        userVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        host().requestPermissions(permissions, requestCode);
    }

    public void onAttach(Context context) {
        Activity activity = host == null ? null : host.getActivity();
        if (activity != null) {
            onAttach(activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    /** By default the activity fills the menu. */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().onCreateContextMenu(menu, v, menuInfo);
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** The platform fragment that carries a support fragment and forwards its lifecycle to it. */
    public static class Carrier extends android.app.Fragment implements Holder {
        private Fragment fragment;

        /** Used by the platform when it re-creates the fragment from saved state. */
        public Carrier() {
        }

        Carrier(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Fragment supportFragment() {
            if (fragment == null) {
                fragment = restore(this);
            }
            return fragment;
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
