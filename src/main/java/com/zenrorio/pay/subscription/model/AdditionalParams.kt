package com.zenrorio.pay.subscription.model

/**
 * Extra display parameter of a service; priority and both visibility flags are nullable, so
 * callers need a default when absent.
 */
interface AdditionalParams {

    /**
     * The name of parameter.
     */
    val paramName: String?

    /**
     * Parameter value
     */
    val paramsDescription: String?

    /**
     * Parameter link to image
     */
    val iconUrl: String?

    /**
     * Priority which can be used to sort parameters on the end application.
     */
    val priority: Double?

    /**
     * Flag that indicates whether parameter should be shown in short info.
     */
    val showInShortInfo: Boolean?

    /**
     * Flag that indicates whether parameter should be shown in basic info
     */
    val showInBasicInfo: Boolean?
}
