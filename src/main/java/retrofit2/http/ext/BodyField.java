/*
 * Kept at runtime and allowed only on parameters, so the request code can find it by reflection;
 * CallCenterSDKNetAPI uses it, for example for callId on hangup.
 */
package retrofit2.http.ext;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The parameter becomes the field {@link #value()} of the JSON object sent as the request's data
 * (the request body converter then wraps and signs it). Null arguments are left out.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface BodyField {
    String value();
}
