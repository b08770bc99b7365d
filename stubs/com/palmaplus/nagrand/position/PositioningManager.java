// Stand-in for the Palmap Nagrand SDK: base of the indoor positioning services.
package com.palmaplus.nagrand.position;

public abstract class PositioningManager {

    public enum LocationStatus {
        MOVE
    }

    public abstract void start();

    public abstract void stop();

    public abstract void close();

    public abstract void drop();
}
