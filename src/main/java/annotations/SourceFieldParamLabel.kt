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
    AnnotationTarget.FIELD,
)
/**
 * SOURCE retention leaves nothing in bytecode, so runtime annotation lookups always find none.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceFieldParamLabel
