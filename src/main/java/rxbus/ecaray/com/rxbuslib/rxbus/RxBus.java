/*
 * A process-wide event bus. post pushes a value and tag into a serialized subject, whose single
 * subscriber moves to the main thread. For a snapshot of registered objects, it reflectively calls
 * every public @RxBusReact method whose tag matches and whose parameter accepts the value. Methods
 * are looked up again on every post. A receiver that throws ends that post's delivery.
 */
package rxbus.ecaray.com.rxbuslib.rxbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: post(value, tag) reaches every registered object's @RxBusReact methods of
 * that tag whose clazz takes the value (Kotlin's Int and a posted Integer match), on the main thread.
 */
public class RxBus {
    public static final String DEFAULT_TAG = "rxbus_default";
    private static volatile RxBus instance;
    private final Subject<Object[], Object[]> bus = new SerializedSubject<>(PublishSubject.<Object[]>create());
    private final List<Object> subscribers = new ArrayList<>();

    private RxBus() {
        // Subscribed once for the bus's lifetime, so even a post made on the main thread is
        // delivered later, when the main looper runs.
        bus.observeOn(AndroidSchedulers.mainThread()).subscribe(event -> deliver(event[0], (String) event[1]));
    }

    public static RxBus getDefault() {
        // Double-checked locking; volatile keeps other threads from seeing a half-built bus.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Object subscriber) {
        // Equal objects are kept once, so registering twice still means one call per post.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** A String alone is a tag-only post (post("addFixResult") reaches @RxBusReact(tag = "addFixResult")). */
    public void post(Object value) {
        post(value, value instanceof String ? (String) value : DEFAULT_TAG);
    }

    public void post(Object value, String tag) {
        bus.onNext(new Object[]{value, tag});
    }

    private void deliver(Object value, String tag) {
        List<Object> targets;
        synchronized (this) {
            // Copied under the lock, so receivers may register or unregister during delivery.
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // getMethods returns public methods only, inherited ones included, in no fixed order.
            for (Method method : target.getClass().getMethods()) {
                RxBusReact react = method.getAnnotation(RxBusReact.class);
                if (react == null || !react.tag().equals(tag) || !accepts(method, react, value)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(target);
                    } else {
                        method.invoke(target, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    private static boolean accepts(Method method, RxBusReact react, Object value) {
        Class<?>[] params = method.getParameterTypes();
        if (params.length == 0) {
            return true;
        }
        // A null value reaches only zero-parameter methods. Example: post(5) reaches @RxBusReact
        // void f(int n), because box(int) is Integer and the default clazz Object accepts 5.
        return params.length == 1 && value != null && box(react.clazz()).isInstance(value) && box(params[0]).isInstance(value);
    }

    private static Class<?> box(Class<?> type) {
        // Values arrive boxed, so a primitive type is compared as its wrapper; any other primitive
        // maps to Object.
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        return Object.class;
    }
}
