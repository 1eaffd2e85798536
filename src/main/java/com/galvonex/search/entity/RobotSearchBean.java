package com.galvonex.search.entity;

import java.io.Serializable;

/** A chat robot a search found: its name and picture. */
public class RobotSearchBean implements Serializable {
    public String robotName;
    public String robotImg;
}
