// Stand-in for the uni-app host's annotation (io.dcloud.feature.uniapp.annotation.UniJSMethod, DCloud
// uniapp-v8-release.aar): marks a module or component method that the page may call.
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {

    /** True runs the method on the UI thread, false on the host's JS thread. */
    boolean uiThread() default true;
}
