/*
 * A mutable list row with public fields: a type code (SECTION is 1), an _id and content.
 */
package com.VelteVia.DRAMeXchar.entity;

public class ItemEntity {

    public static final int SECTION = 1;

    public int type;
    public int _id;
    public String content;
}
