/*
 * Routes the String error callback into the inherited failure(String) method.
 */
package com.ellalin.http;

public abstract class KsResponsStringData extends ResponsStringData {

    @Override
    void errorResponsData(String errorMsg) {
        failure(errorMsg);
    }
}
