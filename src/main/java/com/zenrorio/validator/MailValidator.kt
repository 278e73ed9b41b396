/*
 * Contract for checking a nullable String whose failures carry no error value.
 */
package com.zenrorio.validator

interface MailValidator : Validator<String?, Unit>
