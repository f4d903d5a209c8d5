// Stand-in for KingPlayer's data source (com.king.player.kingplayer.source.DataSource), written for
// this project: the address the player plays.
package com.king.player.kingplayer.source;

public class DataSource {
    private String path;

    public DataSource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
