/*
 * Names three layer states: no layer work, save a layer before drawing, and restore.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.model;

/**
 * Layer 存取模式
 */
public enum LayerSaveMode {
    None,
    SaveLayerBeforeDraw,
    Restore
}
