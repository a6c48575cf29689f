/*
 * View callbacks that a presenter uses to show and hide progress.
 */
package com.pelrovia.agent.framework.base;

public interface NewBaseInterface {


    void showProgress();

    void hideProgress();
}
