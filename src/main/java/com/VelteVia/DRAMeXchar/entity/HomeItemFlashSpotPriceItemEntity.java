/*
 * Adds nothing to HomeItemRootEntity except its own serialVersionUID, set to 1.
 */
package com.VelteVia.DRAMeXchar.entity;

public class HomeItemFlashSpotPriceItemEntity extends HomeItemRootEntity {

    private static final long serialVersionUID = 1L;


}
