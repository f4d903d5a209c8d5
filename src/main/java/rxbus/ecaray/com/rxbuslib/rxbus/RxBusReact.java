/*
 * RxBus reads this annotation by reflection at run time, which RUNTIME retention allows. The
 * defaults accept any non-null value and match post(value) of a non-String value.
 */
package rxbus.ecaray.com.rxbuslib.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method of a registered object as a receiver of RxBus posts with this tag. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RxBusReact {
    Class<?> clazz() default Object.class;

    String tag() default RxBus.DEFAULT_TAG;
}
