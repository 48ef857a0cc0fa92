package com.ixreno.consts

object SupportedBleDevices {

    /**
     * Model identifiers of Theragun and Wave devices.
     */
    object THERA_WAVE_MODEL {
        /**
         * Identifiers mix lowercase codes and display-style names, so each is kept exactly as
         * written.
         */
        const val ELIT = "elite"
        const val PRIME = "prime"
        const val PRO = "pro"
        const val G5_PRO = "Theragun Pro"
        const val LIV2 = "liv2"
        const val THERAGUN_F1 = "Theragun PRO Plus"
        const val THERAGUN_F3 = "Theragun SENSE"
        const val THERAGUN_F7 = "Theragun Prime Plus 6"
        const val WAVE_ROLLER = "fr01"
        const val MINI_PLUS = "Mini+"
        const val WAVE_DUO = "WaveDuo"
        const val WAVE_SOLO = "WaveSolo"
    }

    /**
     * GOGGLES:
     * Model identifiers of the Smart Goggles.
     */
    object GOOGLES {
        /**
         * GOOGLES is a prefix of this value, so matching must be exact rather than by prefix.
         */
        const val GOGGLES_2ND_GEN = "SmartGoggles(2nd Gen)"
        const val GOOGLES = "SmartGoggles"
    }
    /**
     * RECOVERY_MODEL:
     * Model identifiers of the Recovery Air devices.
     */
    object RECOVERY_MODEL {
        const val RA3_PRIME = "ra-prime"
        const val RA3_PRO = "ra-pro"
        const val RA_JETBOOTS = "jetboot"
    }

    /**
     * THERA_FACE_MODEL:
     * Model identifiers of the Theraface devices.
     */
    object THERA_FACE_MODEL {
        const val THERAFACE = "Theraface"
        const val THERAFACE_LEGACY = "Theragun halo"
    }

    /**
     * Device category, separate from the model identifier strings above.
     */
    enum class BleDeviceType {
        THERAGUN,
        ROLLER,
        RECOVERY_AIR,
        GOOGLES,
        THERAFACE,
    }
}
