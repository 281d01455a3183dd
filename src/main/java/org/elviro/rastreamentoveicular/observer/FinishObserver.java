package org.elviro.rastreamentoveicular.observer;

/**
 * Told when a background job ends: onResume when it finished, onError when it failed.
 */
public interface FinishObserver {

    void onResume();

    void onError();
}
