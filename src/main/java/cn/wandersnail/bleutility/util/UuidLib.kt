package cn.wandersnail.bleutility.util

import java.util.UUID

object UuidLib {
    /**
     * Nordic's legacy and secure DFU service UUIDs.
     */
    private val dfuServices = setOf(
        UUID.fromString("00001530-1212-efde-1523-785feabcd123"),
        UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb")
    )

    fun isDfuMode(uuid: UUID) = uuid in dfuServices
}
