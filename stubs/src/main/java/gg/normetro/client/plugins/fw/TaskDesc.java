// Stand-in for the framework's task description.
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
	String name();

	int priority() default 0;

	/** A blocking task that ran ends the round. */
	boolean blocking() default false;

	/** The task is registered on the event bus. */
	boolean register() default false;
}
