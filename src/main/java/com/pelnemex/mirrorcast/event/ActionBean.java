/*
 * Holds a gesture as plain mutable data: the two times start at 0 until set, the point list is
 * null until setPoints is called, and each Point is immutable once built.
 */
package com.pelnemex.mirrorcast.event;

import java.util.List;

/**
 * One reverse-control gesture from a peer: a path of screen points from startTime to endTime.
 */
public class ActionBean {
    private long startTime;
    private long endTime;
    private List<Point> points;

    public static class Point {
        private final int x;
        private final int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<Point> getPoints() {
        return points;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through getPoints.
     */
    public void setPoints(List<Point> points) {
        this.points = points;
    }
}
