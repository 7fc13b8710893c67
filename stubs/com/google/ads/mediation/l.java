// Stand-in for Google Mobile Ads' mediation server-parameter annotation, under the shortened name
// the code uses (com.google.ads.mediation.l): a() is the parameter's name.
package com.google.ads.mediation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface l {
    String a();
}
