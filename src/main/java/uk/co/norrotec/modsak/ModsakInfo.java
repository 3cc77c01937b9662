/*
 * Supplies the name, description and build version that Modsak hands to the launcher as an
 * AppInfo; only the version is looked up, through Version.
 */
package uk.co.norrotec.modsak;

import app.AppInfo;

import uk.co.norrotec.util.Version;

/**
 * Provide general application information.
 */
final class ModsakInfo implements AppInfo {
    
    @Override
    public final String getVersion() {
        return Version.getVersion();
    }

    @Override
    public final String getName() {
        return "Modsak";
    }

    @Override
    public final String getDescription() {
        return "Modbus Diagnostic Tool";
    }
}
