// Stand-in for a TTNet Retrofit parameter annotation (com.bytedance.retrofit2.http.AddCommonParam): marks a boolean parameter: true passes the URL through the app's ApiProcessHook.addCommonParams.
package com.bytedance.retrofit2.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface AddCommonParam {
}
