/*
 * A Runnable whose run does nothing; it only keeps the ForecastingItemListener it was built with.
 */
package com.dalrizo.sdnewew.settings.ui;

final class NoOpRunnable3 implements Runnable {
    final ForecastingItemListener holder;

    NoOpRunnable3(ForecastingItemListener forecastingItemListener) {
        this.holder = forecastingItemListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
    }
}
