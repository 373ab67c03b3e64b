// Stand-in for the host climate mod's humidity sample: the accessors this mod reads.
package com.naturaltemperature;

public record HumidityContext(double x, double y, double z, double random_u, boolean randomize_underground,
        double underground_line, double f1, double f2) {
}
