package lombok.extern.ohaotian;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the in-house framework's service annotation, which Maven Central does not serve:
 * it marks a service interface with how it is called (HSF or SpringCloud), its version and group.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TempServiceInfo {

    String version() default "1.0.0";

    String group() default "";

    InvokeType[] invokeTypes() default {InvokeType.HSF};

    enum InvokeType {
        HSF, SpringCloud
    }
}
