package com.ixreno.consts.model.recoveryair

/**
 * Enum representing different recovery modes.
 *
 * @property value Integer value associated with the recovery mode.
 * @property apiValue String value used in API communications.
 * @constructor Create RecoveryModes enum entry.
 */
enum class RecoveryModes(val value: Int, val apiValue: String){

    /**
     * Values run 1 to 5 in declaration order, each paired with a fixed apiValue.
     */
    RECOVERY(1,"recovery"),

    WARM_UP(2,"warm_up"),

    ISOLATION(3, "isolation"),

    INTERVAL(4, "interval"),

    CUSTOM(5, "custom")
}
