/*
 * Mutable holder for one server's name, group, map, status and current and maximum player counts;
 * the fields are private, so they are read and written only through the getters and setters.
 */
package com.syvoto.models;

public class ServerModel {

    private String name, group, map, status;
    /**
     * Both counts start at zero, and the setters accept any int, including negatives; nothing
     * keeps nowPlayer at or below maxPlayers.
     */
    private int nowPlayer, maxPlayers;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getNowPlayer() {
        return nowPlayer;
    }

    public void setNowPlayer(int nowPlayer) {
        this.nowPlayer = nowPlayer;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }
}
