/*
 * Drives a Sybevex dive computer over a UART-style BLE service. After connecting, it discovers the
 * service, enables notifications and runs a fixed command chain. Every notification goes to
 * whichever CommandHandler was created for the most recently sent command. Notifications are
 * rebuilt from fragments kept in SharedPreferences and handled on the base class's single-thread
 * executor. Handler results come back through the Callback methods, which choose the next command
 * and pass results to the observer, cast as SybevexDeviceListener. Log download is a header loop
 * driven by logNumber and headerIndex, while firmware upgrade keeps chunk state here that handlers
 * read through getCurrentChunk and nextChunk.
 */
package com.evtadex.library.ble.connect.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import ble.command.BleCommandTranslator;
import ble.command.BleFrameInfo;
import ble.command.DebugLog;

import app.modules.ble.core.connect.listener.SybevexDeviceListener;
import sybevex.ble.command.CommandHandler;
import sybevex.ble.command.FirmwareUpgradeHandler;
import sybevex.ble.constants.BleUuids;
import sybevex.ble.constants.FrameConstants;
import ble.sdk.core.lib.cosmiq.factory.CommandFactory;

import com.evtadex.library.ble.connect.model.FenveTixBody;
import com.evtadex.library.ble.connect.model.FenveTixHeader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Device manager for sybevex product
 */
public class SybevexDevice2 extends BaseBleDevice implements CommandHandler.Callback, BleDevice {
    private static final String logTag = SybevexDevice2.class.getSimpleName();
    /**
     * Replaced on every sendCommand, so notifications and write completions always reach the
     * handler of the latest command; set to null when the upgrade ends.
     */
    protected CommandHandler commandHandler;
    protected int logSize;
    /**
     * Both are created per upgrade in startUpgrade; workHandler posts progress updates onto
     * workThread, which is quit once 100% has been reported.
     */
    private Handler workHandler;
    private HandlerThread workThread;
    private ArrayList<FenveTixHeader> logHeaders;
    private String currentChunk;
    private ArrayList<String> firmwareChunks;
    /**
     * One-based index of the last header requested; it is pre-incremented before each request and
     * reset to 0 once all headers have arrived.
     */
    private int headerIndex = 0;
    private int logBodyIndex = 0;
    private int chunkIndex = 0;
    /**
     * Counts sends of command 32; onError retries while it is below 3 and resets it to 0 when that
     * limit is reached.
     */
    private int retryCount = 0;
    private float progress = 0;
    /**
     * Status from the reply to command 88, read by sendStartCommand for the battery check; it
     * stays 0 until that reply arrives.
     */
    private int lastStatus;
    private long startTime = 0L;
    /**
     * Count parsed from the reply to command 64; header download finishes when this many headers
     * have been collected.
     */
    private int logNumber;

    /**
     * Ids of the commands that were sent
     */
    protected LinkedList<Integer> pendingCommands = new LinkedList<Integer>();


    /**
     * @param address the Ble address of the Ble device
     * @param context activity context
     */
    public SybevexDevice2(String address, Context context) {
        // Starting empty means getCurrentChunk returns an empty string, not null, before an
        // upgrade begins.
        currentChunk = "";
        deviceAddress = address;
        this.context = context;
        // The adapter is fetched now; connectToDevice reports a failed connection if it is null or
        // disabled.
        getBleAdapter(context);
    }

    /**
     * Returns the hex string of a one-byte notification stored by handleNotification, or null when
     * none is pending; because it lives in SharedPreferences, it outlives this object.
     */
    private String readSavedPackage() {
        SharedPreferences pref = getContext().getSharedPreferences("SYBEVEX_SPLIT_PACKAGE", Context.MODE_PRIVATE);
        return pref.getString("SYBEVEX_PACKAGE", null);
    }


    /**
     * Disconnect the ble gatt server
     */
    @Override
    public void disconnect() {
        super.disconnect();
        if (commandHandler != null) {
            // Cancels the timer of the handler for the last command, if any command has been sent.
            commandHandler.cancelTimer();
        }
    }

    /**
     * Send download log numbers command
     */
    @Override
    public void doRecordsDownload() {
        // A fresh list for each download; onLogHeader fills it and hands it to the observer when
        // complete.
        logHeaders = new ArrayList<>();
        sendCommand(0, 64);
    }

    public android.bluetooth.BluetoothGatt getGatt() {
        return mGatt;
    }

    @Override
    public void expendActionAfterCharacterChange(android.bluetooth.BluetoothGatt gatt, final android.bluetooth.BluetoothGattCharacteristic characteristic) {
        // The value is read on the GATT callback thread and then parsed on the single-thread
        // executor, so notifications are processed in arrival order, interleaved with write
        // callbacks.
        final byte[] value = characteristic.getValue();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                handleNotification(value);
            }
        });
        // The error is reported after the work has been queued, so the notification is still
        // processed when gatt is null.
        if (gatt == null) {
            sendGattError("onCharacteristicChanged gatt == null");
        }
    }

    @Override
    protected void expendActionAfterCharacterWrite(String characterUUID, byte[] value, int length) {
        // Write completions only matter during a firmware upgrade: a first byte of ':' leads to
        // writeSecondLine, and any other byte to onWriteComplete with the written bytes.
        if (isBleConnected) {
            if (commandHandler instanceof FirmwareUpgradeHandler) {
                if (value[0] == ':') {
                    ((FirmwareUpgradeHandler) commandHandler).writeSecondLine(this);
                } else {
                    ((FirmwareUpgradeHandler) commandHandler).onWriteComplete(this, value);
                }
            }
        } else {
            DebugLog.log(logTag, new Object[]{"Ble disconnected"});
        }
    }


    @Override
    protected void expendActionAfterConnected() {
        if (mGatt != null) {
            // First step of the setup chain: discovery leads to
            // expendActionAfterServiceDiscovered, which enables notifications, and the resulting
            // descriptor write triggers command 32.
            mGatt.discoverServices();
        }
    }

    @Override
    protected void expendActionAfterDescriptionWrite(int status) {
        // Runs on every descriptor write whatever its status, so command 32 is sent even when
        // enabling notifications failed.
        sendCommandWithRetry(0, 32);
    }

    @Override
    protected void expendActionAfterServiceDiscovered(android.bluetooth.BluetoothGatt gatt) {
        if (gatt != null) {
            List<BluetoothGattService> mGattServices = gatt.getServices();
            boolean hasService = false;
            for (int i = 0; i < mGattServices.size(); i++) {
                DebugLog.logTagged(logTag, "onServicesDiscovered " + mGattServices.get(i).getUuid().toString());
                DebugLog.log(logTag, "Chars " + mGattServices.get(i).getCharacteristics().size() + " ");
                // Only the service whose UUID equals BleUuids.uartServiceUuid is used; if no such
                // service exists, a GATT error is reported after the loop.
                if (mGattServices.get(i).getUuid().toString().equals(BleUuids.uartServiceUuid)) {
                    hasService = true;
                    try {
                        // The write characteristic is taken by position (the second in the list),
                        // so a service with fewer than two characteristics is reported as an
                        // error.
                        if (mGattServices.get(i).getCharacteristics().size() >= 2) {
                            characteristicToWrite = mGattServices.get(i).getCharacteristics().get(1);

                            for (BluetoothGattCharacteristic gattCharacteristic : mGattServices.get(i).getCharacteristics()) {
                                DebugLog.log(logTag, "character uuid: " + gattCharacteristic.getUuid() + " ");
                                if (gattCharacteristic.getUuid().toString()
                                        .equals(BleUuids.uartTxCharUuid)) {
                                    DebugLog.logTagged(logTag, "get notify characteristic");
                                    characteristicToNotify = gattCharacteristic;
                                    // Notifications are enabled locally and by writing the client
                                    // config descriptor; that descriptor write's callback
                                    // continues the setup.
                                    gatt.setCharacteristicNotification(characteristicToNotify, true);
                                    writeDescriptor(gatt, characteristicToNotify.getDescriptor(BleUuids.clientConfigUuid));
                                }
                            }
                        } else {
                            sendGattError("expendActionAfterServiceDiscovered size: " + mGattServices.get(i).getCharacteristics().size());
                        }

                    } catch (Exception e) {
                        // Any exception while wiring characteristics becomes a GATT error carrying
                        // its message, instead of escaping the callback.
                        sendGattError("expendActionAfterServiceDiscovered exception: " + e.getMessage());
                    }
                }
            }

            if (!hasService) {
                sendGattError("expendActionAfterServiceDiscovered service not found");
            }
        }
    }


    public void sendStartCommand() {
        // Chooses where the onData chain starts. If the status is not 0xff and its battery value
        // is at least 0.8, it starts at 95 (95, 91, 92, 93, 96); otherwise it starts at 91 (91,
        // 92, 93, 96). Example: lastStatus 0x48 gives 0x48 & 0x3f = 8 and 8 / 10 = 0.8, so 95 is
        // sent; the initial 0 gives 0.0, so 91 is sent.
        if (lastStatus != 0xff && decodeBattery(lastStatus) >= 0.8f) {
            queueCommand(0, 95);
        } else {
            queueCommand(0, 91);
        }
    }

    /**
     * The index is pre-incremented, so the first call moves from chunk 0 to chunk 1; it must not
     * be called on the last chunk, since ArrayList.get throws for an index equal to the size.
     */
    public void nextChunk() {
        currentChunk = firmwareChunks.get(++chunkIndex);
    }

    @Override
    public Context getContext() {
        return context;
    }

    private void sendCommand(long delaySeconds, int commandId) {
        // Only logs when disconnected. Otherwise it records the id, builds a new handler from
        // CommandFactory, makes this object its callback and lets it send. The first argument is
        // passed on unchanged, and requestLogBody and the header loop use it to carry an index.
        if (isBleConnected) {
            pendingCommands.offer(commandId);
            commandHandler = CommandFactory.getInstance().create(commandId);
            commandHandler.setCallback(this);
            commandHandler.sendCommand(delaySeconds, commandId, this);
        } else {
            DebugLog.log(logTag, new Object[]{"Sybevex disconnected"});
        }
    }

    public void sendCommandWithRetry(long delaySeconds, int commandId) {
        // Only command 32 is counted, so onError's limit of three applies to it alone.
        if (commandId == 32) {
            retryCount++;
        }
        sendCommand(delaySeconds, commandId);
    }

    public CommandHandler getCommandHandler() {
        return commandHandler;
    }

    public void queueCommand(long delaySeconds, int commandId) {
        // Public wrapper around the private sendCommand with the same behaviour.
        sendCommand(delaySeconds, commandId);
    }

    public void requestLogBody(int commandIndex, long count) {
        // The index goes both into logBodyIndex, which onLogBody reports with each body, and into
        // the first argument of command 67; count is narrowed to int.
        logBodyIndex = commandIndex;
        logSize = (int) count;
        sendCommand(logBodyIndex, 67);
    }

    public void startUpgrade(ArrayList<String> data) {
        // Sets up upgrade state before sending command 115: the chunk list and index 0, a start
        // time for the elapsed-time logs, and a new HandlerThread for progress callbacks. An empty
        // list throws, because chunk 0 is read at once.
        commandHandler = new FirmwareUpgradeHandler();
        commandHandler.setCallback(this);
        firmwareChunks = data;
        chunkIndex = 0;
        currentChunk = firmwareChunks.get(0);
        startTime = System.currentTimeMillis();
        workThread = new HandlerThread("");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        sendCommand(0, 115);
    }

    private void reportData(int status, byte[] data) {
        // The reply's bytes are forwarded as a hex string; observer must be a
        // SybevexDeviceListener, or the cast throws ClassCastException.
        String hexString = BleCommandTranslator.getInstance().bytesToHexString(data);
        ((SybevexDeviceListener) observer).onSybevexSettingStringNotify(status, hexString);
    }

    public int getLogSize() {
        return logSize;
    }

    private void reportProgress(final int progress) {
        // Posts to workThread. Any value other than 100 only triggers a recompute from chunkIndex,
        // and only on multiples of 100 while progress is below 99; for example, 250 chunks at
        // chunkIndex 200 gives 200 / 250 * 100 = 80.0. The value 100 reports completion and quits
        // the thread, after which further posts are not run.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progress != 100) {
                    if (chunkIndex % 100 == 0 && SybevexDevice2.this.progress < 99) {
                        SybevexDevice2.this.progress = (float) chunkIndex / firmwareChunks.size() * 100;
                        DebugLog.log(logTag, "countOtaProgress" + SybevexDevice2.this.progress);
                        ((SybevexDeviceListener) observer).onOtaProgressNotify(SybevexDevice2.this.progress);
                    }
                } else {
                    ((SybevexDeviceListener) observer).onOtaProgressNotify(100);
                    workThread.quitSafely();
                }
            }
        });
    }

    public String getCurrentChunk() {
        return currentChunk;
    }

    @Override
    public void onStatus(int commandId, long status) {
        // The reply to 32 sends 88 before the observer hears of 32; the status from 88 is kept in
        // lastStatus for sendStartCommand.
        switch (commandId) {
            case 32:
                sendCommand(0, 88);
                ((SybevexDeviceListener) observer).onSybevexNotify(32L, status);
                break;
            case 88:
                lastStatus = (int) status;
                ((SybevexDeviceListener) observer).onSybevexNotify(commandId, status);
                break;
            default:
                ((SybevexDeviceListener) observer).onSybevexNotify(commandId, status);
        }

    }

    @Override
    public void onData(int status, byte[] data) {
        switch (status) {
            case 64:
                DebugLog.log(logTag, "------------------------------Notify Start LOG NUM------------------------------");
                // The whole payload is parsed as a single number, the count of logs to fetch.
                logNumber = BleCommandTranslator.getInstance().parseHexRange(data, 0, data.length);
                DebugLog.log(logTag, "unSyncLogNumber: " + logNumber);
                ((SybevexDeviceListener) observer).onSybevexNotify(64L, logNumber);
                // Clears any stored one-byte fragment at the start of a download.
                saveSplitPackage(null);
                // Header requests start at index 1, and onLogHeader requests the rest; with zero
                // logs, the observer gets an empty list at once.
                if (logNumber > 0) {
                    sendCommand(++headerIndex, 65);
                } else {
                    ((SybevexDeviceListener) observer).onSybevexLogHeadersNotify(new ArrayList<FenveTixHeader>());
                }
                DebugLog.log(logTag, "------------------------------Notify End LOG NUM------------------------------");
                break;
            // Each step of the start chain reports its data and sends the next command; 96 ends
            // the chain.
            case 91:
                reportData(status, data);
                sendCommand(0, 92);
                break;
            case 92:
                reportData(status, data);
                sendCommand(0, 93);
                break;
            case 93:
                reportData(status, data);
                sendCommand(0, 96);
                break;
            case 95:
                reportData(status, data);
                sendCommand(0, 91);
                break;
            case 96:
                reportData(status, data);
                break;
            case 116:
                DebugLog.log(logTag, "getNotifyArray: ID_CMD_UPGRADE_END" +
                        "Total time elapsed: " + (System.currentTimeMillis() - startTime));
                // Upgrade state is cleared before the final report, and reportProgress reads no
                // chunk data for 100.
                currentChunk = "";
                startTime = 0;
                chunkIndex = 0;
                progress = 0;
                commandHandler = null;
                reportProgress(100);
                break;
            case 0x70:
            case 0x80:
                DebugLog.log(logTag, "notify start 0x70 or 0x80");
                DebugLog.log(logTag, "getNotifyArray case: " + status);
                DebugLog.log(logTag, "getNotifyArray: Time elapsed:" + (System.currentTimeMillis() - startTime));
                DebugLog.log(logTag, "------------------------------Line End------------------------------");
                DebugLog.log(logTag, "------------------------------" + "0x70 or 0x80" + "------------------------------");
                // Depends on the current handler: during an upgrade it only posts a progress
                // recompute; otherwise the link is disconnected.
                if (isBleConnected) {
                    if (commandHandler instanceof FirmwareUpgradeHandler) {
                        reportProgress(-1);
                    } else {
                        disconnect();
                    }
                } else {
                    DebugLog.log(logTag, new Object[]{"Ble disconnected"});
                }
                DebugLog.log(logTag, "notify end 0x70 or 0x80");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLogHeader(FenveTixHeader header) {
        DebugLog.log(logTag, "------------------------------getNotifyLogHeader start------------------------------");
        // Example with logNumber 3: the 64 reply requests index 1; header 1 requests 2, header 2
        // requests 3, and header 3 requests nothing because headerIndex is no longer below 3,
        // while a list size of 3 completes the download and resets both counters. Headers that
        // arrive after logNumber is reset are added to the list but trigger nothing.
        logHeaders.add(header);
        DebugLog.log(logTag, "headers.size(): " + logHeaders.size());
        if (logNumber > 0) {
            if (headerIndex < logNumber) {
                sendCommand(++headerIndex, 65);
            }
            // Finish download
            if (logHeaders.size() == logNumber) {
                ((SybevexDeviceListener) observer).onSybevexLogHeadersNotify(logHeaders);
                // Reset header index and log number
                headerIndex = 0;
                logNumber = 0;
            }
        }
        DebugLog.log(logTag, "------------------------------getNotifyLogHeader end------------------------------");
    }


    @Override
    public void onLogBody(FenveTixBody body) {
        DebugLog.log(logTag, "------------------------------getNotifyLogBody start------------------------------");
        // logBodyIndex comes from the latest requestLogBody call, so every body is attributed to
        // the most recent request.
        DebugLog.log(logTag, "logBodyCommandIndex: " + logBodyIndex);
        ((SybevexDeviceListener) observer).onSybevexLogBodyNotify(logBodyIndex, body);
        DebugLog.log(logTag, "------------------------------getNotifyLogBody end------------------------------");
    }


    @Override
    public void onError(BleFrameInfo info) {
        DebugLog.log(logTag, "getNotifyError");
        // Only errors with length 32 are retried, and the observer is told of every error either
        // way. Trace: the descriptor write sends 32 (count 1), the first error resends (2), the
        // second resends (3), and the third gives up and resets the count to 0.
        if (info.getLength() == 32) {
            if (isBleConnected && retryCount < 3) {
                sendCommandWithRetry(0, 32);
            } else {
                retryCount = 0;
            }
            observer.onError(info);

        } else {
            observer.onError(info);
        }
    }


    /**
     * Handles a notification, joining it with a fragment of a split package saved before.
     */
    private void handleNotification(byte[] value) {

        // A notification of at most one byte is not parsed; it is stored as a hex string to be
        // joined with the next notification.
        if (value.length <= 1) {
            String hex = BleCommandTranslator.getInstance().bytesToHexString(value);
            saveSplitPackage(hex);
            DebugLog.log(logTag, "onCharacteristicChanged single " + hex + " detected");
        } else {
            String savedPackage = readSavedPackage();
            if (savedPackage == null) {
                // With no stored fragment, the notification goes straight to the current handler.
                commandHandler.onNotify(value, this);
            } else {
                byte[] previousData = savedPackage.getBytes();
                // Rebuilds a split frame around the stored string's bytes. A 19-byte tail starting
                // with frameEnd and ending with lineFeed is appended after them. An 18-byte tail
                // is appended with a frameEnd byte placed before them. A 20-byte value starting
                // with frameEnd is passed on alone, and anything else is dropped.
                if (value.length == 19 && value[0] == FrameConstants.frameEnd && value[18] == FrameConstants.lineFeed) {
                    byte[] data = new byte[savedPackage.length() + value.length];
                    System.arraycopy(previousData, 0, data, 0, previousData.length);
                    System.arraycopy(value, 0, data, previousData.length, value.length);
                    commandHandler.onNotify(data, this);
                    DebugLog.log(logTag, "onCharacteristicChanged 1,19 handled" + savedPackage);
                } else if (value.length == 18 && value[0] == FrameConstants.frameEnd && value[17] == FrameConstants.lineFeed) {
                    byte[] prefix = {FrameConstants.frameEnd};
                    byte[] data = new byte[savedPackage.length() + prefix.length + value.length];
                    System.arraycopy(prefix, 0, data, 0, prefix.length);
                    System.arraycopy(previousData, 0, data, 1, previousData.length);
                    System.arraycopy(value, 0, data, previousData.length + 1, value.length);
                    commandHandler.onNotify(data, this);
                    DebugLog.log(logTag, "onCharacteristicChanged 2,18 handled" + savedPackage);
                } else if (value.length == 20 && value[0] == FrameConstants.frameEnd) {
                    commandHandler.onNotify(value, this);
                } else {
                    DebugLog.log(logTag, "onCharacteristicChanged unknow package split");
                }
                // The stored fragment is cleared in every case, so it is joined at most once.
                saveSplitPackage(null);
            }
        }
        DebugLog.log(logTag, "end onCharacteristicChanged");
    }

    private void saveSplitPackage(String s) {
        SharedPreferences pref = getContext().getSharedPreferences("SYBEVEX_SPLIT_PACKAGE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A null value clears the fragment; apply writes to disk asynchronously, but
        // readSavedPackage sees the new value at once.
        editor.putString("SYBEVEX_PACKAGE", s);
        editor.apply();
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return characteristicToWrite;
    }

    public static float decodeBattery(int batteryPower) {
        // Keeps the low six bits and divides by ten, so results range from 0.0 to 6.3; for
        // example, 0x3A gives 58 / 10 = 5.8.
        return (batteryPower & 0x3f) / 10f;
    }

    /**
     * Has no effect for this device.
     */
    @Override
    public void doStopDownloadLog() {
    }

}
