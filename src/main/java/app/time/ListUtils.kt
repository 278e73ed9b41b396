package app.time

/*
A helper to filter and remove object that have different class types
 */
fun <T : Any> List<T>.filterSameClass(): List<T> {
    return if (this.isNotEmpty()) {
        val filteredList = mutableListOf<T>()
        // Only the simple class name is compared, against the first element: [A, B, A] gives [A,
        // A].
        this.forEach { element ->
            if (this.first()::class.simpleName == element::class.simpleName) {
                filteredList.add(element)
            }
        }
        filteredList
    } else {
        this
    }
}
