package app.symbols

/** Stands for a stored null where null itself can't be stored. */
val NULL = Any()
