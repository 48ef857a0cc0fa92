/*
 * Pushes a firmware image to a BLE device over a small framed command protocol and reports
 * progress through a LiveData of FirmwareProgress. connectAndUpgradeFirmware creates the handlers
 * and opens a GATT connection. The callback then discovers services, picks characteristics by
 * their properties, enables notifications, starts a 100 ms polling loop and, 300 ms later, reads
 * the file and hands it to sendIapFile. A worker thread sends one update request and then one
 * frame per packet, blocking after each until readCmd sets mWaitingAck or about five seconds pass;
 * readCmd is fed by notifications on the UI thread. Success, failure and errors are posted to the
 * observable and end with disconnect, which closes the connection and stops the polling loop.
 */
package com.ixreno.actions.device.therawave

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import com.ixreno.consts.model.BleDevice
import com.ixreno.model.FirmwareProgress
import com.ixreno.util.BleUtil
import com.ixreno.util.and
import com.ixreno.util.debugBleLog
import com.ixreno.util.RecoveryAirUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID

/**
 * The GATT callback, the main-looper handlers and the transfer thread all share this object's
 * fields; the activity supplies the context for the Bluetooth service and the UI thread that
 * callbacks post to.
 */
class FirmwareUpgrade(activity: AppCompatActivity) {

    private lateinit var currentActivity: AppCompatActivity

    init {
        currentActivity = activity
    }

    /**
     * Outgoing frames start with SEND_HEAD and incoming ones with READ_HEAD, and byte 2 of each
     * frame holds one of the CMD_ codes; CMD_FREE marks that no command is pending for the polling
     * runnable.
     */
    companion object {
        /**
         * Compared against the top 32 bits of a service UUID. The 16-bit UUID 0xFFE0 on the
         * Bluetooth base UUID, 0000ffe0-0000-1000-8000-00805f9b34fb, has most significant bits
         * 0x0000ffe000001000, and shifting those right by 32 gives 0xffe0.
         */
        private const val USER_UUID_SERVICE = 0xffe0L
        private const val SEND_HEAD = 0xaa
        private const val READ_HEAD = 0xbb
        private const val CMD_FREE = 0x00
        private const val CMD_UPDATE_REQ = 0x30
        private const val CMD_UPDATE = 0x31
    }

    private var deviceDetails: BleDevice? = null
    private var file_path: String = ""
    private var mBluetoothManager: BluetoothManager? = null
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * connectAndUpgradeFirmware replaces this with the caller's LiveData; progress, success and
     * error posts all go here through postValue, so any thread may post.
     */
    private var observable: MutableLiveData<FirmwareProgress> = MutableLiveData()
    private var mBluetoothGatt: BluetoothGatt? = null

    /**
     * Largest byte count put into one characteristic write; 20 unless connectAndUpgradeFirmware
     * raises it to 128 for certain models. sendIapFile derives its data bytes per packet from it
     * as this value minus 8.
     */
    private var maxPacketLength = 20

    /**
     * ProgressHandler turns message 3 into success and message 4 into failure on the main thread;
     * handler runs the polling runnable; handlerStop cancels it.
     */
    private var ProgressHandler: Handler? = null
    private var handler: Handler? = null
    private var handlerStop: Handler? = null

    /**
     * initServiceAndChara fills each pair with the last matching characteristic and its service
     * for that property; writeData uses the write pair and onServicesDiscovered uses the notify
     * pair.
     */
    private var read_UUID_service: UUID? = null
    private var read_UUID_chara: UUID? = null
    private var write_UUID_service: UUID? = null
    private var write_UUID_chara: UUID? = null
    private var notify_UUID_service: UUID? = null
    private var notify_UUID_chara: UUID? = null
    private var indicate_UUID_service: UUID? = null
    private var indicate_UUID_chara: UUID? = null

    /**
     * Counted down by one on each runnable tick while it is above zero.
     */
    private var update_jump_timer = 0
    /**
     * A command waiting for the polling runnable: when send_cmd is not CMD_FREE, the next tick
     * sends it with these value, data and length fields and then resets it to CMD_FREE.
     */
    private var send_cmd: Int = 0
    private var send_value: Int = 0
    private var send_data_buf: ByteArray = ByteArray(32)
    private var send_data_len: Int = 0
    /**
     * Ack state shared between readCmd on the UI thread and the transfer thread: 0 while waiting,
     * 1 for a reply whose value is 0 or for a timeout, 2 for a reply with a non-zero value.
     */
    private var mWaitingAck = 0

    private val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        // 3.连接设备
        override fun onConnectionStateChange(
            gatt: BluetoothGatt, status: Int,
            newState: Int
        ) {
            super.onConnectionStateChange(gatt, status, newState)
            printLog("onConnectionStateChange()")

            // Only a successful status with STATE_CONNECTED moves on to discovery. A successful
            // disconnect event does nothing, while any failing status posts DeviceNotFound, which
            // also disconnects.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices()

                }
            } else {
                notifyError("DeviceNotFound", "Couldn't find device")
                mBluetoothGatt!!.close()
            }
        }

        // 4.寻找服务
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            // The FFE0 service must be found; on false the transfer never starts.
            if (!initServiceAndChara()) {
                notifyError("Couldn't read device services")
                return
            }
            // Notifications have to be on before any command goes out, because every ack arrives
            // through onCharacteristicChanged.
            enableNotification(
                true,
                gatt,
                gatt.getService(notify_UUID_service)
                    .getCharacteristic(notify_UUID_chara)
            )
            // Starts the polling loop after 200 ms, then reads and sends the file after 300 ms,
            // both on the main looper; readFile returns as soon as sendIapFile has started its own
            // thread.
            activity.runOnUiThread {
                printLog("Connected to ${gatt.device.name} id = ${gatt.device.address}")
                handler?.postDelayed(runnable, 200)

                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.postDelayed(Runnable {
                    readFile(file_path)
                }, 300)
            }
        }

        // 5.读取设备信息
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {

            super.onCharacteristicRead(gatt, characteristic, status)
            printLog("onCharacteristicRead()")

        }

        // 3.发送信息消息,写消息
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)

            printLog(
                "onCharacteristicWrite()" + "  status=" + status + ",value=" + BleUtil.encodeHexStr(
                    characteristic.value
                ) + " Bytes = " + RecoveryAirUtils.toStringRep(characteristic.value)
            );

        }

        // 回应状态
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic
        ) {
            super.onCharacteristicChanged(gatt, characteristic)

            printLog("onCharacteristicChanged()" + characteristic.value)

            // The value is taken on the callback's binder thread and parsed on the UI thread,
            // where readCmd updates mWaitingAck for the waiting transfer thread.
            val buf: ByteArray = characteristic.value
            activity.runOnUiThread {
                readCmd(buf, buf.size)
            }

        }

        private fun enableNotification(
            enable: Boolean, gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic?
        ): Boolean {
            if (characteristic == null) {
                return false
            }
            // Returns false without writing a descriptor when the characteristic is null or the
            // local notification setup fails.
            val success = gatt.setCharacteristicNotification(characteristic, enable)
            if (success) {
                val list = characteristic.descriptors

                if (list != null && list.size > 0) {

                    for (descriptor in list) {

                        // Only the client configuration descriptor gets the notify value. The
                        // write goes through mBluetoothGatt, not the gatt argument.
                        if (descriptor.uuid != UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")) continue
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        mBluetoothGatt!!.writeDescriptor(descriptor)

                    }
                }
            }


            return success
        }
    }

    /**
     * 初始化
     */
    fun connectAndUpgradeFirmware(device: BleDevice?, firmwareFilePath: String, observable: MutableLiveData<FirmwareProgress>) {
        file_path = firmwareFilePath
        this.observable = observable

        deviceDetails = device

        init()

        // A missing adapter, a disabled adapter or a null device all end here with the same
        // message, before any connection attempt.
        if (mBluetoothAdapter == null || !mBluetoothAdapter!!.isEnabled || device == null) {
            notifyError("Bluetooth Permission not granted.")
            return
        }

        try {
            val bluetoothDevice = mBluetoothAdapter!!.getRemoteDevice(device.uid)
            printLog("Connecting to deviceId: ${device.uid}")
            // These model ids switch to 128-byte writes; other models keep the current value,
            // which is 20 unless an earlier call on this instance raised it.
            if(device.deviceModelId == "Theragun SENSE" || device.deviceModelId == "Theragun Prime Plus 6" || device.deviceModelId == "Theragun PRO Plus") {
                maxPacketLength = 0x80
            }

            // autoConnect is false, so this makes a direct connection attempt, and from Android M
            // the LE transport is requested explicitly. Any exception, such as getRemoteDevice
            // rejecting an invalid address, is reported as a connection failure.
            mBluetoothGatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bluetoothDevice.connectGatt(currentActivity, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
            } else {
                bluetoothDevice.connectGatt(currentActivity, false, gattCallback)
            }
        } catch (exception: Exception) {
            notifyError( "Couldn't connect to device")
            return
        }
    }

    /**
     * Must run before the adapter check and the connection, because it creates the handlers that
     * disconnect and the callbacks use and it fetches the adapter.
     */
    private fun init() {
        initView()

        mBluetoothManager = currentActivity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = mBluetoothManager!!.adapter

    }

    private fun initView() {
        // Uses the main looper so the transfer thread can report the end result with plain
        // messages: what 3 posts success, what 4 posts failure, and any other code is ignored.
        ProgressHandler = object :
            Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 3) {
                    notifySuccess("Firmware update successfully")
                }
                else if (msg.what == 4) {
                    notifyError("Firmware update failed")

                }
            }
        }

        handler = Handler(Looper.getMainLooper())

        // Any message stops the polling runnable; disconnect sends what 1, but the code is not
        // checked.
        handlerStop = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                handler!!.removeCallbacks(runnable)
                super.handleMessage(msg)
            }
        }
    }

    private fun printLog(msg: String) {
        debugBleLog(msg)
    }

    // 初始化服务
    // 获取服务 UUID
    private fun initServiceAndChara(): Boolean {
        // Walks services in discovery order and records, for each property, the last
        // characteristic that has it, so later matches overwrite earlier ones. A
        // write-without-response characteristic also overrides a plain write one. After each
        // service it checks whether the recorded read service is the FFE0 service and stops there,
        // so later services cannot change the choices. Returns true only when that match happens.
        var support = false
        val gattServices: List<BluetoothGattService> =
            mBluetoothGatt!!.services
        var charas: List<BluetoothGattCharacteristic>
        for (gattService in gattServices) {

            charas = gattService.characteristics
            for (chara in charas) {
                val charaProp = chara.properties
                if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {

                    read_UUID_chara = chara.uuid
                    read_UUID_service = gattService.uuid
                    printLog("read_chara=" + read_UUID_chara + "----read_service=" + read_UUID_service)
                }

                if (charaProp and BluetoothGattCharacteristic.PROPERTY_WRITE > 0) {

                    write_UUID_chara = chara.uuid
                    write_UUID_service = gattService.uuid

                    printLog("write_chara=" + write_UUID_chara + "----write_service=" + write_UUID_service)
                }
                if (charaProp and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0) {
                    write_UUID_chara = chara.uuid
                    write_UUID_service = gattService.uuid

                    printLog("write_chara=" + write_UUID_chara + "----write_service=" + write_UUID_service)
                }
                if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {

                    // For this one model only the characteristic matching FFE1 is taken as the
                    // notify source; for other models any notifying characteristic is taken.
                    if(deviceDetails?.deviceModelId == "Theragun PRO Plus") {
                        if(BleUtil.compareUUID(chara.uuid, "FFE1")) {
                            notify_UUID_chara = chara.uuid
                            notify_UUID_service = gattService.uuid
                        }
                    } else {
                        notify_UUID_chara = chara.uuid
                        notify_UUID_service = gattService.uuid
                    }

                    printLog("notify_chara=" + notify_UUID_chara + "----notify_service=" + notify_UUID_service)
                }
                if (charaProp and BluetoothGattCharacteristic.PROPERTY_INDICATE > 0) {
                    indicate_UUID_chara = chara.uuid
                    indicate_UUID_service = gattService.uuid
                    printLog("indicate_chara=" + indicate_UUID_chara + "----indicate_service=" + indicate_UUID_service)
                }
            }
            // Tests the recorded read service, not the service just scanned, so that service may
            // have been recorded from an earlier one.
            if (read_UUID_service!!.mostSignificantBits shr 32 == USER_UUID_SERVICE) {
                support = true
                break
            }
        }
        return support
    }

    /**
     * Sums the signed bytes and keeps the low 8 bits, which equals the unsigned sum modulo 256;
     * bytes 0x30, 0x02, 0x01, 0x2C give 0x5F.
     */
    private fun checksum(buf: ByteArray, offset: Int, len: Int): Int {
        var result = 0
        var i = 0
        while (i < len) {
            result += buf[i + offset]
            i++
        }
        return result and 0xFF
    }

    /**
     * Parses a reply frame: READ_HEAD at 0, a checksum at 1 over bytes 2 to the end, the command
     * at 2 and a big-endian 16-bit value at 4 and 5. A frame shorter than 4, with the wrong head
     * or with a bad checksum returns false and leaves mWaitingAck unchanged, so the sender keeps
     * waiting. Unknown commands return true without changing it.
     */
    private fun readCmd(buf: ByteArray, len: Int): Boolean {
        var temp: Int
        if (len < 4) {
            return false
        }
        if (buf[0] != READ_HEAD.toByte()) {
            return false
        }
        if (checksum(buf, 2, len - 2).toByte() != buf[1]) {
            return false
        }
        when (buf[2] and 0xFF) {
            CMD_UPDATE_REQ -> {
                temp = (buf[4 + 0] and 0xFF) shl 8
                temp = temp or (buf[4 + 1] and 0xFF)
                temp = temp and 0xFFFF
                // A value of 0 becomes 1, which the per-packet wait treats as failure; any other
                // value becomes 2 and lets the transfer go on.
                mWaitingAck = if (temp == 0) 1 else 2
            }
            CMD_UPDATE -> {
                temp = (buf[4 + 0] and 0xFF) shl 8
                temp = temp or (buf[4 + 1] and 0xFF)
                temp = temp and 0xFFFF
                mWaitingAck = if (temp == 0) 1 else 2
            }
        }
        return true
    }

    /**
     * Builds an outgoing frame in buf and returns its total length: SEND_HEAD, checksum, command
     * and payload length, with the payload from index 4. CMD_UPDATE_REQ carries value as two
     * big-endian bytes, so value 300 gives 30 02 01 2C with checksum 5F. CMD_UPDATE copies buf_len
     * bytes from src_buf and ignores value; buf must hold 4 + buf_len bytes.
     */
    private fun sendCmd(buf: ByteArray, cmd: Int, value: Int, src_buf: ByteArray?, buf_len: Int): Int {
        var len: Int
        var temp: Int
        buf[0] = SEND_HEAD.toByte()
        buf[2] = (cmd and 0xFF).toByte()

        len = 4
        when (cmd) {
            CMD_UPDATE_REQ -> {
                temp = value and 0xFFFF
                buf[4 + 0] = ((temp shr 8) and 0xFF).toByte()
                buf[4 + 1] = (temp and 0xFF).toByte()
                len += 2
            }
            CMD_UPDATE -> {
                for (ii in 0 until buf_len) {
                    buf[4 + ii] = src_buf!![ii]
                }
                len += buf_len
            }
        }
        // Length and checksum are filled last because both depend on the payload just written; the
        // checksum also covers the length byte.
        buf[3] = (len - 4).toByte()
        buf[1] = (checksum(buf, 2, len - 2) and 0xFF).toByte()

        return len
    }

    /**
     * Sends one frame to the write characteristic found during discovery, split into
     * maxPacketLength pieces when it is longer. With 20, a 50-byte frame goes out as 20, 20 and 10
     * bytes, each write issued right after the previous one without waiting for
     * onCharacteristicWrite.
     */
    private fun writeData(cmd: Int, value: Int, src_buf: ByteArray?, buf_len: Int) {

        // 128 bytes fits the largest frame sendIapFile builds: with maxPacketLength 128 the
        // payload is 4 + 120 bytes, so the frame is exactly 128.
        val buf = ByteArray(128)
        val gattService: BluetoothGattService? = mBluetoothGatt!!.getService(write_UUID_service)
        val gattCharacteristic: BluetoothGattCharacteristic? = gattService!!.getCharacteristic(write_UUID_chara)
        val length = sendCmd(buf, cmd, value, src_buf, buf_len)
        val send_buf = ByteArray(length)
        System.arraycopy(buf, 0, send_buf, 0, length)
        if (length > maxPacketLength) {
            printLog("writeData: length=$length")
            // Ceiling division: 50 / 20 leaves a remainder, so 3 chunks, and the last chunk takes
            // the remaining 10 bytes.
            val count = if (length % maxPacketLength != 0) length / maxPacketLength + 1 else length / maxPacketLength
            var i = 0
            while (i < count) {
                val temp: ByteArray?
                if (i == count - 1) {
                    temp = ByteArray(length - i * maxPacketLength)
                    System.arraycopy(send_buf, i * maxPacketLength, temp, 0, length - maxPacketLength * i)
                } else {
                    temp = ByteArray(maxPacketLength)
                    System.arraycopy(send_buf, i * maxPacketLength, temp, 0, maxPacketLength)
                }
                gattCharacteristic?.value = temp
                mBluetoothGatt!!.writeCharacteristic(gattCharacteristic)
                i++
            }
        } else {
            gattCharacteristic?.value = send_buf
            mBluetoothGatt!!.writeCharacteristic(gattCharacteristic)
        }
    }

    /**
     * Ticks every 100 ms on the main looper from onServicesDiscovered until handlerStop removes
     * it. A pending send_cmd is written once and then cleared, and time_count wraps back to 0 on
     * reaching 5.
     */
    private val runnable: Runnable = object : Runnable {
        var read_flag = false
        var time_count = 0

        override fun run() {

            if (send_cmd != CMD_FREE) {
                writeData(send_cmd, send_value, send_data_buf, send_data_len)
                read_flag = true
                send_cmd = CMD_FREE
                time_count = 0
            }
            time_count++
            if (time_count >= 5) {
                time_count = 0
            }
            if (update_jump_timer > 0) {
                update_jump_timer--
            }

            handler?.postDelayed(this, 100)

        }
    }

    private fun notifyError(errorMsg: String) {
        notifyError("FirmwareUpdateError", errorMsg)
    }

    /**
     * A disabled adapter overrides the given code with BluetoothOffError. Every error path ends in
     * disconnect, so the connection is closed and the polling loop stopped.
     */
    private fun notifyError(errorCode: String, errorMsg: String) {
        var error = errorCode
        if (mBluetoothAdapter != null && !mBluetoothAdapter!!.isEnabled) {
            error = "BluetoothOffError"
        }
        observable.postValue(FirmwareProgress(0, true, false, error, errorMsg))
        disconnect()
    }

    private fun notifySuccess(successMsg: String) {
        observable.postValue(FirmwareProgress(100, false, true, "", successMsg))
        disconnect()
    }

    /**
     * Needs initView to have run, since handlerStop is dereferenced; mBluetoothGatt is closed but
     * not set to null.
     */
    fun disconnect() {
        mBluetoothGatt?.close()
        val msg = Message()
        msg.what = 1
        handlerStop!!.sendMessage(msg)
    }

    /**
     * Reads the whole file into memory with a single read and passes it to sendIapFile. Returns
     * the file length, or 0 when the path is a directory or opening fails. Each failure posts its
     * own error, which also disconnects.
     */
    fun readFile(filePath: String) : Int {
        val file = File(filePath)
        var flieLength = 0

        if (!file.isDirectory) {
            try {
                val fileInputStream = FileInputStream(file)
                flieLength = file.length().toInt()
                val newbuf = ByteArray(flieLength)
                fileInputStream.use { it.read(newbuf) }

                sendIapFile(newbuf)
            } catch (e: FileNotFoundException) {
                notifyError("Firmware File Not Found")
                return flieLength
            } catch (e: IOException) {
                notifyError("IO exception")
                return flieLength
            } catch (e: Exception) {
                notifyError("Something went Wrong")
                return flieLength
            }
        }else {
            notifyError("Invalid Firmware File")
        }

        return flieLength
    }

    /**
     * Returns false for an empty image; otherwise it starts the transfer thread and returns true
     * at once, and results come only through the observable and ProgressHandler.
     */
    fun sendIapFile(data: ByteArray): Boolean {

        val length = data.size

        if(data.isEmpty()){
            return false
        }

        printLog("Firmware Updating......")
        Thread(Runnable {

            var time_delay = 200
            // Data bytes per packet; subtracting 8 leaves room for the 4-byte frame header and the
            // 4-byte packet header, so with 20 each packet carries 12 bytes and fills exactly one
            // write.
            val BLE_SEND_BUF_LENGTH = maxPacketLength - 8

            // This model waits 20 ms after the request instead of 200 ms.
            if(deviceDetails?.deviceModelId == "Theragun Prime Plus 6") {
                time_delay = 20
            }

            // Packets 0 to pack_num - 1 carry full loads, and packet pack_num carries the
            // remainder, which may be empty. A 100-byte image with 12 bytes per packet gives
            // pack_num 8 and a 4-byte last packet, nine packets in all; the request announces 8,
            // the index of the last packet.
            val pack_num = length / BLE_SEND_BUF_LENGTH
            val pack_data_num = BLE_SEND_BUF_LENGTH
            val pack_data_last_num = length % BLE_SEND_BUF_LENGTH
            var pack_data_num_temp: Int

            // 处于等待状态
            mWaitingAck = 0
            // 发送参数
            writeData(CMD_UPDATE_REQ, pack_num, null, 0)

            // The wait polls every 10 ms for up to 500 rounds, about 5 seconds, and a timeout sets
            // 1. The result of this first wait is not checked, so the transfer goes on either way.
            var timer = 0
            // 等待应答
            while (mWaitingAck == 0) {
                try {
                    Thread.sleep(10)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                timer++
                if (timer >= 500) {
                    mWaitingAck = 1 //TIME OVER
                }
            }

            try {
                Thread.sleep(time_delay.toLong())
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // buf is reused for every full packet and buf1 is sized for the last one. Each starts
            // with the announced count and the packet index, both big-endian 16-bit.
            val buf = ByteArray(2 + 2 + pack_data_num)
            val buf1 = ByteArray(2 + 2 + pack_data_last_num)
            var data_index = 0
            var lastProgress = 0

            for (ii in 0..pack_num) {
                if (ii == pack_num) {
                    buf1[0] = ((pack_num shr 8) and 0xff).toByte()
                    buf1[1] = (pack_num and 0xff).toByte()
                    buf1[2] = ((ii shr 8) and 0xff).toByte()
                    buf1[3] = (ii and 0xff).toByte()
                    for (jj in 0 until pack_data_last_num) {
                        buf1[4 + jj] = data[data_index++]
                    }
                } else {
                    buf[0] = ((pack_num shr 8) and 0xff).toByte()
                    buf[1] = (pack_num and 0xff).toByte()
                    buf[2] = ((ii shr 8) and 0xff).toByte()
                    buf[3] = (ii and 0xff).toByte()
                    for (jj in 0 until pack_data_num) {
                        buf[4 + jj] = data[data_index++]
                    }
                }
                // 处于等待状态
                mWaitingAck = 0
                // mWaitingAck was cleared just before, so only a reply arriving from here on ends
                // the wait below; the length passed is the 4 header bytes plus the data.
                if (ii == pack_num) {
                    pack_data_num_temp = pack_data_last_num + 4
                    writeData(CMD_UPDATE, ii, buf1, pack_data_num_temp)
                } else {
                    pack_data_num_temp = pack_data_num + 4
                    writeData(CMD_UPDATE, ii, buf, pack_data_num_temp)
                }

                // 判断是否收到ack标志位
                timer = 0
                while (mWaitingAck == 0) {
                    try {
                        Thread.sleep(10)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    timer++
                    if (timer >= 500) {
                        mWaitingAck = 1 //TIME OVER
                    }
                }
                // A reply value of 0 or a timeout stops the loop and reports failure through
                // ProgressHandler, and no further packets are sent.
                if (mWaitingAck == 1) { // update Fail
                    val msg = Message()
                    msg.what = 4
                    ProgressHandler!!.sendMessage(msg)
                    break
                }
                try {
                    Thread.sleep(10)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // Only the last packet gets here; progress 100 is posted, then message 3 posts
                // success and disconnects.
                if (ii == pack_num) { // update complete
                    updateProgress(100)
                    val msg = Message()
                    msg.what = 3
                    ProgressHandler!!.sendMessage(msg)
                    return@Runnable
                } else {
                    // Progress is the share of indexes sent: index 3 of pack_num 8 gives 37.5,
                    // truncated to 37. It is posted only when it changes, and a pack_num of 0
                    // never reaches this branch.
                    val ff: Double = (ii.toDouble() / pack_num.toDouble()) * 100
                    val progress = ff.toInt()
                    if (lastProgress != progress) {
                        try {
                            updateProgress(progress)
                        } catch (ignored: Exception){}
                        lastProgress = progress
                    }
                }
            }
        }).start()
        return true
    }

    /**
     * Posts an in-progress state with the given percentage; postValue lets the transfer thread
     * call this directly.
     */
    private fun updateProgress(progress: Int) {
        try {
            printLog("Progress = $progress")
            observable.postValue(FirmwareProgress(progress, false, false, "", ""))
        } catch (ignored: Exception){}
    }

    private val name: String
        get() = "FirmwareUpgrade"
}
