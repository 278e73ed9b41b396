package app.names

/** Create [NameValue] from [String] */
fun fromString(name: String): NameValue = NameValue(name)

/** Create [NameValue] from [String] */
fun fromName(name: String): NameValue = NameValue(name)
