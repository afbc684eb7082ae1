/*
 * Holds the shared preference key constant WELCOME.
 */
package com.ellalin.BaseUtils;

public interface PreferenceConstant {
    String WELCOME = "welcome";
}
