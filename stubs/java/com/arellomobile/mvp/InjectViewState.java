/*
 * Stand-in for Moxy (com.arellomobile:moxy): marks a presenter whose getViewState() is the view state
 * that its generated $$ViewStateProvider gives.
 */
package com.arellomobile.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectViewState {
}
