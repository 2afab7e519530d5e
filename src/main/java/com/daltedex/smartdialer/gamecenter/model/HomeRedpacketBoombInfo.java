package com.daltedex.smartdialer.gamecenter.model;

import java.util.List;

public class HomeRedpacketBoombInfo {
    public List<HomeRedpacketBoombItem> list;

    /**
     * Valid when there is at least one bubble.
     */
    public static boolean isValid(HomeRedpacketBoombInfo info) {
        return info != null && info.list != null && !info.list.isEmpty();
    }
}
