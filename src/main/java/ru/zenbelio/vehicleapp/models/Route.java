/*
 * Plain holder with no checks. The list setters keep the lists they are given, so points, time and
 * speed line up by index only as far as the caller builds them that way. maxSpeed is a separate
 * field and is not recomputed from the speed list.
 */
package ru.zenbelio.vehicleapp.models;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * One recorded route: its row in the routes table and, when loaded by RouteLab.getRoute, its
 * points with their times and speeds (same index in each list).
 */
public class Route {

    private int id;
    private String name;
    /**
     * 0 means the route belongs to no group; deleting a group resets its routes to 0.
     */
    private int groupId;
    private List<LatLng> points;
    private int maxSpeed;
    /**
     * Fix times in epoch milliseconds, one per point.
     */
    private List<Long> time;
    private List<Integer> speed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public List<Long> getTime() {
        return time;
    }

    public void setTime(List<Long> time) {
        this.time = time;
    }

    public List<Integer> getSpeed() {
        return speed;
    }

    public void setSpeed(List<Integer> speed) {
        this.speed = speed;
    }
}
