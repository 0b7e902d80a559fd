/*
 * Stand-in for the annotation of the org.simple.eventbus event bus, which no reachable registry
 * serves: marks a method that EventBus.post(event, tag) calls for its tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag();
}
