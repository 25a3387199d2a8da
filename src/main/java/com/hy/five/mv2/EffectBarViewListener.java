/*
 * Callback contract for seek-bar start and stop events carrying a progress value, and part
 * selection, each keyed by an index.
 */
package com.hy.five.mv2;

public interface EffectBarViewListener {
    void onSeekBarStart(int index, float progress);

    void onSeekBarStop(int index, float progress);

    void onSelectPart(int index);
}
