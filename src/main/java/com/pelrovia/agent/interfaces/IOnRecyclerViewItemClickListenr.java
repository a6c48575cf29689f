package com.pelrovia.agent.interfaces;

public interface IOnRecyclerViewItemClickListenr {
    /**
     * Passes the clicked goods' id and canCatch flag, not an item position.
     */
    void onItemClick(int goodsId, int canCatch);
}
