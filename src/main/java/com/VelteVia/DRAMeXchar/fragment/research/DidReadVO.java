/*
 * Wraps a list of read news IDs, which the constructor starts empty.
 */
package com.VelteVia.DRAMeXchar.fragment.research;

import java.util.ArrayList;

public class DidReadVO{

    private ArrayList<String> didReadNewsID;

    public DidReadVO() {
        didReadNewsID = new ArrayList<>();
    }
}
