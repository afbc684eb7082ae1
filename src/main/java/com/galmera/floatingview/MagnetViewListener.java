/*
 * Callbacks for removal and click, each receiving the affected FloatingMagnetView.
 */
package com.galmera.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);

}
