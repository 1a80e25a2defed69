package kotlin

/**
 * Returns the hash code of the value, or 0 if the value is null.
 */
inline fun Any?.hashCode(): Int = if (this != null) {
    // `this` is non-null here, so the member hashCode runs, not this extension.
    this.hashCode()
} else 0
