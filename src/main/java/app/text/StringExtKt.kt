package app.text

// Returns value2 when obj is set, value3 otherwise.
inline fun ifNullElse(obj: Any?, value2: String = "", value3: String = ""): String =
        if (obj != null) value2 else value3

// Strips leading and trailing characters up to and including the space character.
inline fun trim(value: String): String = value.trim { it <= ' ' }
