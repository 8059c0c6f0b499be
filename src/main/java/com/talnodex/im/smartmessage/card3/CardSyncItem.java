package com.talnodex.im.smartmessage.card3;

/**
 * One card in the server's card list: the card JSON, its read status ("1" once the detail was
 * read) and an optional ext JSON with the action taken on it.
 */
public class CardSyncItem {

    private String cardJson;
    private String status;
    private String ext;

    public String getCardJson() {
        return cardJson;
    }

    public String getStatus() {
        return status;
    }

    public String getExt() {
        return ext;
    }

    /**
     * The ext payload: the action taken, the revoke flag and the delete flag ("1" when deleted).
     */
    public static class ActionPayload {
        private String action;
        private String revoke;
        private String deleteFlag;

        public String getAction() {
            return action;
        }

        public String getRevoke() {
            return revoke;
        }

        public String getDeleteFlag() {
            return deleteFlag;
        }
    }
}
