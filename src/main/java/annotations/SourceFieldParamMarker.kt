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
 * Discarded at compile time, so class files and reflection never see it; only source-level tools
 * can.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SourceFieldParamMarker
