/*
 * Holds the request payloads for payment calls, each one a kotlinx.serialization class whose
 * private properties map to the JSON keys named in @SerialName. The mixed key casing, such as
 * "PaymentSystem" beside "payByBinding", is the wire format, so renaming a Kotlin property is safe
 * but changing a SerialName changes the JSON. The properties are private, so equals, hashCode and
 * toString are the only ways to read them besides encoding. Each class writes these three by hand,
 * comparing, hashing and printing every property.
 */
package com.zenrorio.android.payment.model.billing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * PaymentInfoBinding extends this sealed class, but PaymentInfoLk and PaymentInfoNewCard are only
 * nested in it and do not inherit from it, so a `when` over PaymentInfo never sees them.
 */
sealed class PaymentInfo {

    /**
     * serviceBasket and cardOrAgreement have no defaults, so decoding JSON that lacks either one
     * fails. The nullable fields fall back to null when their keys are absent.
     */
    @Serializable
    class PaymentInfoBinding(
        @SerialName("PaymentSystem") private val paymentSystem: String? = null,
        @SerialName("MobilePhone") private val mobilePhone: String? = null,
        @SerialName("Email") private val email: String? = null,
        @SerialName("ServiceBasket") private val serviceBasket: List<ServiceBasket>,
        @SerialName("payByBinding") private val payByBinding: Boolean? = null,
        @SerialName("bindingId") private val bindingId: String? = null,
        @SerialName("directPayment") private val directPayment: Boolean? = null,
        @SerialName("CardOrAgreement") private val cardOrAgreement: String
    ) : PaymentInfo() {

        /**
         * Compares every constructor property. serviceBasket uses List equality, so the same
         * baskets in a different order are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaymentInfoBinding) return false
            if (paymentSystem != other.paymentSystem) return false
            if (mobilePhone != other.mobilePhone) return false
            if (email != other.email) return false
            if (serviceBasket != other.serviceBasket) return false
            if (payByBinding != other.payByBinding) return false
            if (bindingId != other.bindingId) return false
            if (directPayment != other.directPayment) return false
            if (cardOrAgreement != other.cardOrAgreement) return false

            return true
        }

        /**
         * Uses the same properties as equals, so equal objects hash alike. Each null field adds 0
         * before the next multiply by 31.
         */
        override fun hashCode(): Int {
            var result = paymentSystem?.hashCode() ?: 0
            result = 31 * result + (mobilePhone?.hashCode() ?: 0)
            result = 31 * result + (email?.hashCode() ?: 0)
            result = 31 * result + serviceBasket.hashCode()
            result = 31 * result + (payByBinding?.hashCode() ?: 0)
            result = 31 * result + (bindingId?.hashCode() ?: 0)
            result = 31 * result + (directPayment?.hashCode() ?: 0)
            result = 31 * result + cardOrAgreement.hashCode()
            return result
        }

        override fun toString(): String {
            return "PaymentInfoBinding(paymentSystem=$paymentSystem, mobilePhone=$mobilePhone, email=$email, serviceBasket=$serviceBasket, payByBinding=$payByBinding, bindingId=$bindingId, directPayment=$directPayment, cardOrAgreement=$cardOrAgreement)"
        }
    }

    /**
     * Only serviceId is required. A missing "TariffId" decodes to null.
     */
    @Serializable
    class PaymentInfoLk(
        @SerialName("ServiceID") private val serviceId: String,
        @SerialName("TariffId") private val tariffId: String? = null
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaymentInfoLk) return false
            if (serviceId != other.serviceId) return false
            if (tariffId != other.tariffId) return false

            return true
        }

        /**
         * For example, a serviceId whose hashCode is 65 with a null tariffId gives 31 * 65 + 0 =
         * 2015.
         */
        override fun hashCode(): Int {
            var result = serviceId.hashCode()
            result = 31 * result + (tariffId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PaymentInfoLk(serviceId=$serviceId, tariffId=$tariffId)"
        }
    }

    /**
     * createBinding defaults to true, so a newly built object asks for a binding unless false is
     * passed. A payload without "createBinding" decodes as true.
     */
    @Serializable
    class PaymentInfoNewCard(
        @SerialName("PaymentSystem") private val paymentSystem: String? = null,
        @SerialName("MobilePhone") private val mobilePhone: String? = null,
        @SerialName("Email") private val email: String? = null,
        @SerialName("ServiceBasket") private val serviceBasket: List<ServiceBasket>,
        @SerialName("createBinding") private val createBinding: Boolean = true,
        @SerialName("CardOrAgreement") private val cardOrAgreement: String
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaymentInfoNewCard) return false
            if (paymentSystem != other.paymentSystem) return false
            if (mobilePhone != other.mobilePhone) return false
            if (email != other.email) return false
            if (serviceBasket != other.serviceBasket) return false
            if (createBinding != other.createBinding) return false
            if (cardOrAgreement != other.cardOrAgreement) return false

            return true
        }

        override fun hashCode(): Int {
            var result = paymentSystem?.hashCode() ?: 0
            result = 31 * result + (mobilePhone?.hashCode() ?: 0)
            result = 31 * result + (email?.hashCode() ?: 0)
            result = 31 * result + serviceBasket.hashCode()
            // On the JVM, Boolean.hashCode is 1231 for true and 1237 for false, so the default and
            // the opt-out hash differently.
            result = 31 * result + createBinding.hashCode()
            result = 31 * result + cardOrAgreement.hashCode()
            return result
        }

        /**
         * Prints every property, phone and email included, in constructor order.
         */
        override fun toString(): String {
            return "PaymentInfoNewCard(paymentSystem=$paymentSystem, mobilePhone=$mobilePhone, email=$email, serviceBasket=$serviceBasket, createBinding=$createBinding, cardOrAgreement=$cardOrAgreement)"
        }
    }
}
