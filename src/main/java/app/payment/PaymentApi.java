/*
 * Declares the payment backend calls in suspending form: each method takes a Continuation as its
 * last argument and returns Object, so a coroutine caller receives either the result or the
 * suspension marker. DefaultImpls fills in default values for getBalance's type and
 * getCinemaApiPaymentMessage's tokenId and then forwards to the interface method on the given
 * instance. Most calls take an auth value as token or authorization, next to ids or request bodies
 * from the billing model.
 */
package app.payment;

import com.zenrorio.android.payment.model.billing.AutoPaymentBody;
import com.zenrorio.android.payment.model.billing.PayMessageRequest;
import com.zenrorio.android.payment.model.billing.PaymentInfo;
import com.zenrorio.android.payment.model.billing.ScratchCardBody;
import com.zenrorio.android.payment.model.billing.ScratchCardInfoBody;

import kotlin.coroutines.Continuation;

/**
 * Payment API
 */

public interface PaymentApi {

    /**
     * type may be filled with a default through DefaultImpls.getBalance when the caller leaves it
     * out.
     */
    Object getBalance(
            String type,
            String userId,
            String token,
            Continuation continuation
    );

    /**
     * Static helpers used when a caller omits arguments: bits of mask mark which parameters take
     * their default, and a non-null handler always makes the call throw.
     */
    static abstract class DefaultImpls {
        public static Object getBalance(PaymentApi paymentApi, String type, String userId, String token, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBalance");
            }
            // Bit 1 marks the first parameter: with mask 1 type becomes "abonent" whatever was
            // passed, while mask 0 keeps the given value.
            if ((mask & 1) != 0) {
                type = "abonent";
            }
            return paymentApi.getBalance(type, userId, token, continuation);
        }

        public static Object getCinemaApiPaymentMessage(PaymentApi paymentApi, String token, String tokenId, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCinemaApiPaymentMessage");
            }
            // Bit 2 marks the second parameter, so mask 2 or 3 replaces tokenId, while bit 1 has
            // no effect here.
            if ((mask & 2) != 0) {
                tokenId = "";
            }
            return paymentApi.getCinemaApiPaymentMessage(token, tokenId, continuation);
        }
    }

    Object autoPayment(
            AutoPaymentBody body,
            String token,
            Continuation continuation
    );

    Object payByCard(
            String operationId,
            String paymentId,
            String token,
            Continuation continuation
    );

    Object addNewCard(
            PaymentInfo.PaymentInfoNewCard info,
            String token,
            Continuation continuation
    );

    Object bindCard(
            PaymentInfo.PaymentInfoBinding info,
            String token,
            Continuation continuation
    );

    Object getPaymentOptions(
            String orderId,
            String authorization,
            Continuation continuation
    );

    Object sendPayMessage(
            PayMessageRequest body,
            String token,
            Continuation continuation
    );

    Object cancelPayment(
            String token,
            String paymentId,
            Continuation continuation
    );

    Object getPaymentInfo(
            String orderId,
            String token,
            Continuation continuation
    );

    Object updatePaymentInfo(
            String token,
            String paymentId,
            String paymentMethod,
            Continuation continuation
    );

    /**
     * @param tokenId defaults to an empty string.
     */
    Object getCinemaApiPaymentMessage(
            String token,
            String tokenId,
            Continuation continuation
    );

    Object checkPaymentState(
            String token,
            String orderId,
            String paymentId,
            Continuation continuation
    );

    Object removeCard(
            String token,
            Continuation continuation
    );

    Object getScratchCardInfo(
            String authorization,
            ScratchCardInfoBody body,
            Continuation continuation
    );

    Object activateScratchCard(
            String authorization,
            ScratchCardBody body,
            Continuation continuation
    );

    /**
     * Each of these four calls takes only the auth value besides the Continuation.
     */
    Object getBindingStatus(String token, Continuation continuation);

    Object getCards(String authorization, Continuation continuation);

    Object getAutoPayment(String token, Continuation continuation);

    Object getPaymentMethods(String token, Continuation continuation);

    /** Deactivates the card binding bindingId; the answer is the HTTP response. */
    Object getPaymentResult(String bindingId, String token, Continuation continuation);

    /** Turns the card's auto-payment off; the answer is the HTTP response. */
    Object getPaymentStatus(String token, Continuation continuation);
}
