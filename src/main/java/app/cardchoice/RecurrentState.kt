package app.cardchoice

/** Whether the payment on the card choice screen renews by itself. */
data class RecurrentState(val recurrent: Boolean)
