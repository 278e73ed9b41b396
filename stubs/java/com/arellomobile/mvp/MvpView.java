/*
 * Stand-in for Moxy (com.arellomobile:moxy), which no registry here serves: the interface that each
 * view of a presenter extends.
 */
package com.arellomobile.mvp;

public interface MvpView {
}
