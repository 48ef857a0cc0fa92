package com.ixreno.model

import com.ixreno.actions.ble.ConnectAction
import com.ixreno.actions.ble.NotificationResponseDetail

/**
 * model to hold the data required for the write request.
 * sendByte -> the actual data to be written
 * writeCharacteristicKey -> The characteristic you need to write on. ("therawave_write_char" by default)
 * acknowledgementType -> whether you need an acknowledgement to be notified for this write.
 *                      0 = Any ACK / 1 = Acknowledgement of specific byte / 2 = no acknowledgement.
 * acknowledgementTimeout -> the time in milli seconds to timeout and notify that acknowledgement was not received on time.
 * onAckReceivedListener -> to filter if the notification you have received is the expected ACK response. by default the function is set to true,
 *                           so you can receive success for the first ACK you get. Write in your custom code is needed to filter whether the obtained ACK is expected or not.
 * minimumRequestInterval -> The minimum time to wait after performing the previous request.
 */
data class WriteActionRequest(
    val connectionDetails: ConnectAction?,
    val sendByte: ByteArray,
    var writeCharacteristicKey: String = "therawave_write_char",
    val acknowledgementType: AcknowledgementType = AcknowledgementType.NO_ACKNOWLEDGEMENT,
    val acknowledgementTimeout: Long = 5000L,
    val onAckReceivedListener: (NotificationResponseDetail) -> Boolean = { true },
    val minimumRequestInterval: Long = getDefaultRequestInterval(connectionDetails)
) {
    // These Int values must stay in step with the 0/1/2 meanings listed in the class docs.
    enum class AcknowledgementType(val value: Int) {
        ANY_ACKNOWLEDGEMENT(0),
        SPECIFIC_ACKNOWLEDGEMENT(1),
        NO_ACKNOWLEDGEMENT(2)
    }
}

/**
 * Evaluated when a WriteActionRequest is built without an explicit interval. A null connection,
 * device or model id gives 0 ms. For example, "Theragun SENSE" gives 20 ms.
 */
fun getDefaultRequestInterval(connectionDetails: ConnectAction?): Long {
    val deviceModel =
        connectionDetails?.connectedDeviceDetails?.connectedDevice?.deviceModelId
    // The model id must equal one of these names exactly, including case and spacing. Any other
    // value gets no wait.
    return when (deviceModel) {
        "Theragun SENSE", "Theragun PRO Plus", "Theragun Prime Plus 6" -> {
            20L //20ms wait time between consecutive requests for these models.
        }

        else -> 0L //no wait time for other devices
    }
}

/**
 * The same request under the parameter names the device actions call it with.
 */
fun WriteActionRequest(
    connection: ConnectAction? = null,
    byteArray: ByteArray? = null,
    writeCharacteristicName: String? = null,
    acknowledgementType: WriteActionRequest.AcknowledgementType? = null,
    timeout: Long = 5000L,
    mandatoryAcknowledgement: ((NotificationResponseDetail) -> Boolean)? = null,
    bleConnection: ConnectAction? = connection,
    bytes: ByteArray? = null, value: ByteArray? = null, command: ByteArray? = null, data: ByteArray? = null,
    charToWrite: String? = null, characteristicKey: String? = null, characteristicId: String? = null,
    acknowledgementTypeNeeded: WriteActionRequest.AcknowledgementType? = null,
    ackResponseValidator: ((NotificationResponseDetail) -> Boolean)? = null,
    customIsValidResponse: ((NotificationResponseDetail) -> Boolean)? = null,
    onValidationAcknowledgement: ((NotificationResponseDetail) -> Boolean)? = null,
) = WriteActionRequest(
    connectionDetails = bleConnection,
    sendByte = byteArray ?: bytes ?: value ?: command ?: data!!,
    writeCharacteristicKey = writeCharacteristicName ?: charToWrite ?: characteristicKey ?: characteristicId ?: "therawave_write_char",
    acknowledgementType = acknowledgementType ?: acknowledgementTypeNeeded ?: WriteActionRequest.AcknowledgementType.NO_ACKNOWLEDGEMENT,
    acknowledgementTimeout = timeout,
    onAckReceivedListener = mandatoryAcknowledgement ?: ackResponseValidator ?: customIsValidResponse ?: onValidationAcknowledgement ?: { true },
)
