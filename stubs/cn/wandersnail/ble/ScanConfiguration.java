// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): how scans run.
package cn.wandersnail.ble;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

/**
 * Plain holder of scan settings, defaulting to the LE scanner and a 10000 ms scan period; settings
 * and filters start null.
 */
public class ScanConfiguration {
    private ScannerType scannerType = ScannerType.LE;
    private int scanPeriodMillis = 10000;
    private ScanSettings scanSettings;
    private List<ScanFilter> filters;
    private boolean acceptSysConnectedDevice;

    public ScannerType getScannerType() { return scannerType; }

    public void setScannerType(ScannerType scannerType) { this.scannerType = scannerType; }

    public int getScanPeriodMillis() { return scanPeriodMillis; }

    public void setScanPeriodMillis(int scanPeriodMillis) { this.scanPeriodMillis = scanPeriodMillis; }

    public ScanSettings getScanSettings() { return scanSettings; }

    public void setScanSettings(ScanSettings scanSettings) { this.scanSettings = scanSettings; }

    public List<ScanFilter> getFilters() { return filters; }

    public void setFilters(List<ScanFilter> filters) { this.filters = filters; }

    public boolean isAcceptSysConnectedDevice() { return acceptSysConnectedDevice; }

    public void setAcceptSysConnectedDevice(boolean accept) { acceptSysConnectedDevice = accept; }
}
