// Stand-in for the host climate mod's temperature sample: the accessors this mod reads.
package com.naturaltemperature;

public record TemperatureContext(double x, double y, double z, double globalMitigation,
        double globalTemperatureModifier, double random_t, boolean randomize_underground,
        double underground_line, double f1, double f2) {
}
