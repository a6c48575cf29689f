package com.pelrovia.agent.purchase.list;

import com.pelrovia.agent.interfaces.OnReactListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide registry of the purchase list pages, created lazily on the first getInstance call.
 * Pages register in pager order, so a registration index is a page position.
 */
public class FragmentCtrler {
    private static FragmentCtrler instance;

    public static FragmentCtrler getInstance() {
        if (instance == null)
            instance = new FragmentCtrler();
        return instance;
    }

    private List<OnReactListener> listeners = new ArrayList<>();

    public void addListener(OnReactListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnReactListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only the listener at position reacts. With listeners A, B, C and position 1, only B gets
     * params; an out-of-range position notifies nobody.
     */
    public void notifyListeners(int position, Map params) {
        int index = 0;
        for (OnReactListener listener : listeners) {
            if (index == position)
                listener.onReact(params);
            index++;
        }
    }
}
