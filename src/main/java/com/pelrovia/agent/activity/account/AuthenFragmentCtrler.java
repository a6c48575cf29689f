/*
 * Keeps one shared, lazily created list of OnReactListener objects. It can push a parameter map to
 * every listener except the one at a given list position.
 */
package com.pelrovia.agent.activity.account;

import com.pelrovia.agent.interfaces.OnReactListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuthenFragmentCtrler {
    private static AuthenFragmentCtrler instance;

    public static AuthenFragmentCtrler getInstance() {
        if (instance == null)
            instance = new AuthenFragmentCtrler();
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
     * skip is a position in registration order, and a negative or too-large value notifies
     * everyone. Adding or removing a listener inside onReact makes the for-each throw
     * ConcurrentModificationException.
     */
    public void notifyListenersExcept(int skip, Map params) {
        int index = 0;
        for (OnReactListener listener : listeners) {
            if (index != skip)
                listener.onReact(params);
            index++;
        }
    }
}
