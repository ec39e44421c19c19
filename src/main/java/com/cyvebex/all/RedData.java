package com.cyvebex.all;

import com.belvalix.returned.Return;

import java.util.UUID;

import common.platform;

public class RedData {
    /** A stable id per install, kept where Return keeps it ("RandomUUID"). */
    public static synchronized String getRandomUUID() {
        String uuid = Return.getRandomUUID();
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            Return.setRandomUUID(uuid);
        }
        return uuid;
    }

    /**
     * The forced update: "1" in the first argument asks for the update dialog of packageName, and
     * "1" in the last makes it one that closes the game.
     */
    public static void checkQiangTuiUpgrade(String isUpgrade, String packageName, String isMust) {
        if ("1".equals(isUpgrade)) {
            platform.showUpdateGameDialog(packageName, "1".equals(isMust));
        }
    }
}
