/*
 * Bound to a ViewFlow, it receives view-switch and scroll-position callbacks.
 */
package com.jalrovik.cc.qiumipai.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public void setViewFlow(ViewFlow view);

    public void onScrolled(int h, int v, int oldh, int oldv);
}
