// Stand-in for the uni-app host's older weex annotation (com.taobao.weex.annotation.JSMethod, DCloud
// uniapp-v8-release.aar): marks a module method that the page may call.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {

    /** True runs the method on the UI thread, false on the host's JS thread. */
    boolean uiThread() default true;
}
