/*
 * Maps numeric action codes, used as guided-action IDs, to offer action kinds.
 */
package app.offer

enum class OfferAction(val code: Long) {
   ACTION_OFFER_BUY(0),
   ACTION_OFFER_RENT(1),
   ACTION_SUBSCRIPTION(2),
   ACTION_TITLE(4),
   ACTION_BALLANCE(5);

   companion object {
      fun fromCode(code: Long) : OfferAction? {
         OfferAction.values().forEach {
            if (it.code == code) return it
         }
         // A code with no match, such as 3, gives null.
         return null
      }
   }
}
