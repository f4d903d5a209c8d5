package com.lanvalor.fee.parkdata.bean;

import java.io.Serializable;

/**
 * Serializable holder of a plate, park name, colour, picture, type and a remaining count.
 */
public class CarNoInfo implements Serializable {
    public int remainCarNum;
    public String carNo;
    public String parkName;
    public String carColor;
    public String picture;
    public String type;
}
