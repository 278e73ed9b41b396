/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenrorio;

public class DataBindingTriggerClass {
}
