/*
 * Declares one no-argument callback, onRateLineChanged, for implementers to provide.
 */
package com.pelrovia.agent.interfaces;

public interface RateLineChangeListener {
    void onRateLineChanged();
}
