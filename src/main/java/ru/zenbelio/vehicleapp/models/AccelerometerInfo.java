package ru.zenbelio.vehicleapp.models;

/**
 * One accelerometer reading; time is in epoch milliseconds and route is the route id as text.
 */
public class AccelerometerInfo {

    private float x;
    private float y;
    private float z;
    private long time;
    private String route;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
