package com.pelrovia.agent.interfaces;

public interface IOnRecyclerViewItemClickListenr {
    /**
     * Passes two ints named startImg and endImg, not an item position.
     */
    void onItemClick(int startImg, int endImg);
}
