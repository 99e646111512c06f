package ble.sdk.core.lib.cosmiq.factory;

import sybevex.ble.command.CommandHandler;
import sybevex.ble.command.DiagnosticHandler;
import sybevex.ble.command.FirmwareUpgradeHandler;
import sybevex.ble.command.LogDownloadHandler;
import sybevex.ble.command.SystemSettingHandler;

/**
 * Gives a new handler for each command sent: 0x20-0x32 system settings, 0x40-0x44 log download,
 * 0x58-0x60 diagnostics, the rest (0x70, 0x73, 0x74, 0x80) firmware upgrade.
 */
public class CommandFactory {

    private static final CommandFactory INSTANCE = new CommandFactory();

    private CommandFactory() {
    }

    public static CommandFactory getInstance() {
        return INSTANCE;
    }

    public CommandHandler create(int commandId) {
        if (commandId >= 0x20 && commandId <= 0x32) {
            return new SystemSettingHandler();
        } else if (commandId >= 0x40 && commandId <= 0x44) {
            return new LogDownloadHandler();
        } else if (commandId >= 0x58 && commandId <= 0x60) {
            return new DiagnosticHandler();
        }
        return new FirmwareUpgradeHandler();
    }
}
