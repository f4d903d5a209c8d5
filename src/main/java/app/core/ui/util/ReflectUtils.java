/*
 * Walks up the owner's class chain to the first generic superclass and instantiates one of its
 * type arguments with the no-arg constructor, returning null whenever that cannot be done.
 */
package app.core.ui.util;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Builds a screen's presenter or model from the type arguments of its generic base class. */
public class ReflectUtils {
    public static Object createTypeArgument(Object owner, int index) {
        // Only the first parameterized superclass counts. For Screen extends Base<FooPresenter,
        // FooModel>, index 1 builds a FooModel, and plain classes in between are skipped.
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            // An index past the arguments, or an argument that is not a plain Class, gives null
            // without looking further up.
            if (index >= args.length || !(args[index] instanceof Class)) {
                return null;
            }
            Class<?> arg = (Class<?>) args[index];
            if (arg.isInterface() || Modifier.isAbstract(arg.getModifiers())) {
                return null;
            }
            try {
                // A missing, private or throwing no-arg constructor also ends in null.
                return arg.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
