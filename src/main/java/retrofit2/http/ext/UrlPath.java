/*
 * Read at runtime on service interfaces: CallCenterSDKNetAPI's @POST("/hangup") under
 * "/callcenter/api/agent" goes to <base>/callcenter/api/agent/hangup, and the token API yields the
 * path that ServerInterceptor checks for.
 */
package retrofit2.http.ext;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Path prefix of every method of the annotated service interface: the request URL is
 * base URL + this prefix + the method's relative path, e.g. {@code @UrlPath("/zq/crm/api/app")} with
 * {@code @POST("/callCenter/getVoipInfo")} posts to {@code <base>/zq/crm/api/app/callCenter/getVoipInfo}.
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface UrlPath {
    String value();
}
