/*
 * Contract for checking a String, with any failure payload typed as Boolean.
 */
package com.zenrorio.validator

interface DreIdValidator: Validator<String, Boolean>
