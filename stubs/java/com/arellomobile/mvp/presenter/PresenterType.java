/*
 * Stand-in for Moxy (com.arellomobile:moxy): how a presenter is shared; LOCAL is one presenter for
 * each view.
 */
package com.arellomobile.mvp.presenter;

public enum PresenterType {
    LOCAL
}
