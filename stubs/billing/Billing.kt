// Stand-in for the store's billing service, which cannot be reached here: nothing is ever bought,
// so it answers unpaid.
package billing

object Billing {
    /** Whether the user holds an active purchase (ads removed, premium). */
    fun isPurchased(): Boolean = false

    /** Whether a purchase has been made and still waits for its payment. */
    fun isPurchasePending(): Boolean = false
}
