package com.seltevel.ads.activity.panel;

/**
 * The button panel controller that PanelFactory.GetController gives for an ad activity.
 */
public interface Panel {
}
