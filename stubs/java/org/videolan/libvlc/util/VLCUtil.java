/*
 * Stand-in for the libVLC fork's machine probe (see org.videolan.libvlc.LibVLC): the specs of the
 * JVM's machine.
 */
package org.videolan.libvlc.util;

public class VLCUtil {

    public static class MachineSpecs {
        public boolean hasArmV6;
        public boolean hasArmV7;
        public boolean hasMips;
        public float frequency;
        public float bogoMIPS;
        public int processors;
    }

    public static MachineSpecs getMachineSpecs() {
        MachineSpecs specs = new MachineSpecs();
        String arch = System.getProperty("os.arch", "");
        // frequency and bogoMIPS stay 0 here, while libVLC reads them from the system.
        specs.hasArmV7 = arch.startsWith("arm") || arch.startsWith("aarch64");
        specs.hasArmV6 = specs.hasArmV7;
        specs.hasMips = arch.startsWith("mips");
        specs.processors = Runtime.getRuntime().availableProcessors();
        return specs;
    }
}
