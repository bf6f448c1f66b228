/*
 * Pairs an id with a plate name, both held as strings.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class BlockInfo implements Serializable {
    private static final long serialVersionUID = -7512543733057726188L;

    public String id;
    public String plateName;
}
