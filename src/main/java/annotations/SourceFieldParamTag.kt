package annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Annotation that has [AnnotationRetention.SOURCE] retention and targets value
 * parameters and fields.
 */
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD
)
/**
 * On a constructor val parameter with no use-site target, Kotlin puts this on the parameter, not
 * the field.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceFieldParamTag
