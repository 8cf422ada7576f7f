/*
 * Kept at runtime on methods so NetworkClient can read it by reflection; a value of 2 allows up to
 * three attempts in all.
 */
package retrofit2.http.ext;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How many times a call that failed to reach the server (an I/O error) is tried again; 0 means it
 * is tried once only. Methods without it get NetworkClient's default.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RetryCount {
    int value();
}
