/*
 * Stand-in for Nokia's UI API com.nokia.mid.ui.DeviceControl, which no registry serves.
 * The vibra motor is a device: this stand-in prints the call, so a run shows it.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    private DeviceControl() {
    }

    public static void startVibra(int frequency, long duration) {
        System.out.println("vibra " + frequency + " " + duration);
    }
}
