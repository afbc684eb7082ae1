package androidx.navigation;

/** Stand-in for androidx.navigation's NavOptions (not served here): how a navigate call treats the back stack. */
public class NavOptions {
    private final boolean launchSingleTop;

    NavOptions(boolean launchSingleTop) {
        this.launchSingleTop = launchSingleTop;
    }

    /** True when navigating to the destination already on top replaces it instead of stacking another. */
    public boolean shouldLaunchSingleTop() {
        return launchSingleTop;
    }

    public static class Builder {
        private boolean launchSingleTop;

        public Builder setLaunchSingleTop(boolean singleTop) {
            launchSingleTop = singleTop;
            return this;
        }

        public NavOptions build() {
            return new NavOptions(launchSingleTop);
        }
    }
}
