package annotations

/**
 * Marks a parameter or return value that is never null (the easyads interfaces).
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class NotNull
