/*
 * Turns an arbitrary object into a lifecycle observer by finding its methods annotated with
 * OnLifecycleEvent and calling them by reflection. The constructor gets a CallbackInfo for the
 * object's class from the static infoCache, or builds one through createInfo. createInfo merges
 * the superclass's handlers and the interfaces' handlers, then checks each annotated method of the
 * class and records how many arguments it takes. On each event, the handlers registered for that
 * exact event run first and the ON_ANY handlers run after them.
 */
package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All instances of the same class share one CallbackInfo, so scanning the class happens only on
 * the first construction.
 */
class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {
    private final Object wrapped;
    private final CallbackInfo info;

    /**
     * getInfo can throw IllegalArgumentException when a handler is declared wrongly, so an invalid
     * observer class fails here rather than when an event arrives.
     */
    ReflectiveGenericLifecycleObserver(Object wrapped) {
        this.wrapped = wrapped;
        Class<?> klass = wrapped.getClass();
        this.info = getInfo(klass);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        invokeCallbacks(this.info, source, event);
    }

    /**
     * A null list means the class has no handler for that event, and nothing is called. The walk
     * runs from the last index down to zero, so handlers run in the reverse of the order
     * CallbackInfo built, which is the HashMap's iteration order.
     */
    private void invokeMethodsForEvent(List<MethodReference> calls, LifecycleOwner source, Lifecycle.Event event) {
        if (calls != null) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                MethodReference call = calls.get(i);
                invokeCallback(call, source, event);
            }
        }
    }

    /**
     * Both lookups always happen. If the incoming event is itself ON_ANY, the ON_ANY list is
     * fetched twice and its handlers run twice.
     */
    private void invokeCallbacks(CallbackInfo info, LifecycleOwner source, Lifecycle.Event event) {
        invokeMethodsForEvent(info.eventToHandlers.get(event), source, event);
        invokeMethodsForEvent(info.eventToHandlers.get(Lifecycle.Event.ON_ANY), source, event);
    }

    private void invokeCallback(MethodReference call, LifecycleOwner source, Lifecycle.Event event) {
        try {
            // call.callType is the argument count fixed when the table was built: 0 passes nothing, 1
            // passes the owner, 2 passes the owner and the event. Any other value invokes nothing.
            switch (call.callType) {
                case 0:
                    call.method.invoke(this.wrapped, new Object[0]);
                    return;
                case 1:
                    call.method.invoke(this.wrapped, new Object[]{source});
                    return;
                case 2:
                    call.method.invoke(this.wrapped, new Object[]{source, event});
                    return;
                default:
                    return;
            }
        } catch (InvocationTargetException e) {
            // The handler's own exception becomes the cause, so the stack trace shows the failure
            // inside the observer method rather than the reflection wrapper.
            throw new RuntimeException("Failed to call observer method", e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // callback info cached per observer class
    static final Map<Class, CallbackInfo> infoCache = new HashMap();

    /**
     * On a cache miss, createInfo builds the info and stores it under klass.
     */
    private static CallbackInfo getInfo(Class klass) {
        // Superclass and interface lookups made inside createInfo go through this same method, so
        // each class in a hierarchy is scanned at most once and then reused.
        CallbackInfo existing = infoCache.get(klass);
        return existing != null ? existing : createInfo(klass);
    }

    /**
     * Keys match on method name and argument count only. The first event stored for a key wins.
     * Re-declaring the same pair with the same event changes nothing, but re-declaring it with
     * another event throws. For example, if an interface maps onStart to ON_START and the class
     * annotates its own onStart with ON_STOP, this method throws.
     */
    private static void verifyAndPutHandler(Map<MethodReference, Lifecycle.Event> handlers, MethodReference method, Lifecycle.Event value, Class klass) {
        Lifecycle.Event currentValue = handlers.get(method);
        if (currentValue != null && value != currentValue) {
            Method handlerMethod = method.method;
            throw new IllegalArgumentException("Method " + handlerMethod.getName() + " in " + klass.getName() + " already declared with different @OnLifecycleEvent value: previous value " + currentValue + ", new value " + value);
        } else if (currentValue == null) {
            handlers.put(method, value);
        }
    }

    /**
     * Order matters here. Superclass handlers are copied without checks, interface handlers are
     * merged with checks, and the class's own declared methods come last. As a result, a subclass
     * annotation that conflicts with an inherited one is rejected.
     */
    private static CallbackInfo createInfo(Class klass) {
        Class superclass = klass.getSuperclass();
        Map<MethodReference, Lifecycle.Event> handlerToEvent = new HashMap();
        // getSuperclass returns null for Object and for interfaces, which ends the recursion up
        // the hierarchy.
        if (superclass != null) {
            CallbackInfo superInfo = getInfo(superclass);
            if (superInfo != null) {
                handlerToEvent.putAll(superInfo.handlerToEvent);
            }
        }
        Method[] methods = klass.getDeclaredMethods();
        for (Class interfaceClass : klass.getInterfaces()) {
            // Each interface gets its own cached CallbackInfo through getInfo, including
            // interfaces with no annotated methods.
            for (Map.Entry<MethodReference, Lifecycle.Event> entry : getInfo(interfaceClass).handlerToEvent.entrySet()) {
                verifyAndPutHandler(handlerToEvent, entry.getKey(), entry.getValue(), klass);
            }
        }
        for (Method method : methods) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation != null) {
                // callType ends up equal to the parameter count. For example, a handler taking
                // (LifecycleOwner, Lifecycle.Event) gets 2, and one taking no parameters stays 0.
                int callType = 0;
                Class<?>[] params = method.getParameterTypes();
                if (params.length > 0) {
                    callType = 0 + 1;
                    // The test runs in this direction because the owner is passed as-is. The
                    // parameter must be LifecycleOwner itself or a supertype of it, such as
                    // Object.
                    if (!params[0].isAssignableFrom(LifecycleOwner.class)) {
                        throw new IllegalArgumentException("invalid parameter type. Must be one and instanceof LifecycleOwner");
                    }
                }
                Lifecycle.Event value = annotation.value();
                if (params.length > 1) {
                    callType++;
                    if (!params[1].isAssignableFrom(Lifecycle.Event.class)) {
                        throw new IllegalArgumentException("invalid parameter type. second arg must be an event");
                    } else if (value != Lifecycle.Event.ON_ANY) {
                        throw new IllegalArgumentException("Second arg is supported only for ON_ANY value");
                    }
                }
                // This runs after the first two parameters are checked, so a three-parameter
                // method with a bad first parameter reports that error instead.
                if (params.length > 2) {
                    throw new IllegalArgumentException("cannot have more than 2 params");
                }
                // The MethodReference constructor makes the method accessible, so private handlers
                // can also be invoked.
                verifyAndPutHandler(handlerToEvent, new MethodReference(callType, method), value, klass);
            }
        }
        CallbackInfo info = new CallbackInfo(handlerToEvent);
        // The class's info is cached only after the whole hierarchy has been checked. If a check
        // throws, nothing is cached, and the same exception repeats on the next construction.
        infoCache.put(klass, info);
        return info;
    }

    /**
     * Both maps hold the same pairs. eventToHandlers is derived from handlerToEvent once in the
     * constructor, so handlerToEvent must not change afterwards.
     */
    static class CallbackInfo {
        // handler method -> event
        final Map<MethodReference, Lifecycle.Event> handlerToEvent;
        // event -> handler methods
        final Map<Lifecycle.Event, List<MethodReference>> eventToHandlers = new HashMap();

        /**
         * Each event's list is filled in the iteration order of handlerMethods. Events with no
         * handler get no entry, so lookups for them return null.
         */
        CallbackInfo(Map<MethodReference, Lifecycle.Event> handlerMethods) {
            this.handlerToEvent = handlerMethods;
            for (Map.Entry<MethodReference, Lifecycle.Event> entry : handlerMethods.entrySet()) {
                Lifecycle.Event event = entry.getValue();
                List<MethodReference> methodReferences = this.eventToHandlers.get(event);
                if (methodReferences == null) {
                    methodReferences = new ArrayList();
                    this.eventToHandlers.put(event, methodReferences);
                }
                methodReferences.add(entry.getKey());
            }
        }
    }

    /**
     * Equality ignores the declaring class and the parameter types. That lets a subclass method
     * with the same name and argument count match the superclass entry inside verifyAndPutHandler.
     */
    static class MethodReference {
        // number of arguments passed to the handler (0 to 2)
        final int callType;
        final Method method;

        MethodReference(int argCount, Method method) {
            this.callType = argCount;
            this.method = method;
            // This is set once per reference, so invokeCallback can call private or
            // package-private handlers without an IllegalAccessException.
            this.method.setAccessible(true);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            MethodReference that = (MethodReference) o;
            if (this.callType != that.callType || !this.method.getName().equals(that.method.getName())) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // This uses the same two fields as equals, which keeps HashMap keys consistent. For
            // example, callType 1 with the name "onStart" hashes to 31 plus the name's hash.
            return (this.callType * 31) + this.method.getName().hashCode();
        }
    }
}
