/*
 * Stand-in for Moxy (com.arellomobile:moxy): marks a view's method that makes its presenter; the
 * view's generated $$PresentersBinder calls it.
 */
package com.arellomobile.mvp.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProvidePresenter {
}
