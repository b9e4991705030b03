/*
 * Adapter that gives empty bodies for the two pull-state callbacks of
 * SHSwipeRefreshLayout.SHSOnRefreshListener, so subclasses supply only the interface's other
 * methods.
 */
package com.allelin.domesticservice2.utils.simple;

import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

public abstract class SimpleSHSOnRefreshListener implements SHSwipeRefreshLayout.SHSOnRefreshListener
{
    @Override
    public void onRefreshPulStateChange(float percent, int state)
    {

    }
    @Override
    public void onLoadmorePullStateChange(float percent, int state)
    {

    }
}
